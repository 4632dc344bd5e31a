// Stand-in for the Google Cast SDK (not available here): hears a cast session's life, from the
// SessionManager.
package com.google.android.gms.cast.framework

interface SessionManagerListener<T : Any> {
    fun onSessionStarting(session: T)

    fun onSessionStarted(session: T, sessionId: String)

    fun onSessionStartFailed(session: T, error: Int)

    fun onSessionEnding(session: T)

    fun onSessionEnded(session: T, error: Int)

    fun onSessionResuming(session: T, sessionId: String)

    fun onSessionResumed(session: T, wasSuspended: Boolean)

    fun onSessionResumeFailed(session: T, error: Int)

    fun onSessionSuspended(session: T, reason: Int)
}
