// Stand-in for the Google Cast SDK (not available here): the id of the default media receiver.
package com.google.android.gms.cast

object CastMediaControlIntent {
    const val DEFAULT_MEDIA_RECEIVER_APPLICATION_ID = "default-media-receiver"
}
