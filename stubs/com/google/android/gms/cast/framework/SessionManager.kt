// Stand-in for the Google Cast SDK (not available here): no device can be picked here, so a test or
// a run starts a session to the stand-in receiver with startSession() and ends it with
// endCurrentSession(); the registered SessionManagerListeners hear onSessionStarting/Started and
// onSessionEnding/Ended, on the calling thread (call these on the main thread).
package com.google.android.gms.cast.framework

import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class SessionManager internal constructor() {
    private class Registration(val listener: SessionManagerListener<*>, val sessionClass: Class<*>)

    private val registrations = CopyOnWriteArrayList<Registration>()

    var currentCastSession: CastSession? = null
        private set

    fun <T : Any> addSessionManagerListener(listener: SessionManagerListener<T>, sessionClass: Class<T>) {
        if (registrations.none { it.listener === listener && it.sessionClass == sessionClass }) {
            registrations.add(Registration(listener, sessionClass))
        }
    }

    fun <T : Any> removeSessionManagerListener(listener: SessionManagerListener<T>, sessionClass: Class<T>) {
        registrations.removeAll { it.listener === listener && it.sessionClass == sessionClass }
    }

    /** Connects to the stand-in receiver; returns the current session if one is already running. */
    fun startSession(): CastSession {
        currentCastSession?.let { return it }
        val session = CastSession(UUID.randomUUID().toString())
        forEachListener { it.onSessionStarting(session) }
        currentCastSession = session
        forEachListener { it.onSessionStarted(session, session.sessionId) }
        return session
    }

    /** Ends the current session; with stopCasting the receiver's media is stopped first. */
    fun endCurrentSession(stopCasting: Boolean) {
        val session = currentCastSession ?: return
        forEachListener { it.onSessionEnding(session) }
        if (stopCasting) session.remoteMediaClient?.stop()
        session.disconnect()
        currentCastSession = null
        forEachListener { it.onSessionEnded(session, 0) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun forEachListener(action: (SessionManagerListener<CastSession>) -> Unit) {
        registrations.filter { it.sessionClass.isAssignableFrom(CastSession::class.java) }
            .forEach { action(it.listener as SessionManagerListener<CastSession>) }
    }
}
