// Stand-in for the Google Cast SDK (not available here): a session with the stand-in receiver; its
// RemoteMediaClient is there while the session is connected.
package com.google.android.gms.cast.framework

import com.google.android.gms.cast.framework.media.RemoteMediaClient

class CastSession internal constructor(val sessionId: String) {
    private val client = RemoteMediaClient()

    @Volatile
    private var connected = true

    val remoteMediaClient: RemoteMediaClient? get() = if (connected) client else null

    internal fun disconnect() {
        connected = false
    }
}
