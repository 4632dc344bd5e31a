// Stand-in for the Google Cast SDK (not available here): there are no cast routes to offer, so
// setting up the route button does nothing visible.
package com.google.android.gms.cast.framework

import android.content.Context
import androidx.mediarouter.app.MediaRouteButton

object CastButtonFactory {
    @JvmStatic
    fun setUpMediaRouteButton(context: Context, mediaRouteButton: MediaRouteButton) {
    }
}
