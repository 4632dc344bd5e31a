// Stand-in for ExoPlayer's cast extension (not available here): hears when a cast session becomes
// available or goes away (CastPlayer tells it).
package com.google.android.exoplayer2.ext.cast

interface SessionAvailabilityListener {
    fun onCastSessionAvailable()

    fun onCastSessionUnavailable()
}
