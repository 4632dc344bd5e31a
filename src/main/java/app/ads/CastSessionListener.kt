/*
 * Keeps the app-wide casting flags and the CastManager's listeners in step with Cast session
 * events. On start, it sets both flags to true and notifies the listeners. On end, it clears both
 * flags and reports disconnection. On resume, it sends the same two notifications as start but
 * leaves the flags unchanged. A failed start shows a short error toast, and the other callbacks do
 * nothing.
 */
package app.ads

import android.widget.Toast
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.dordavex.velnetec.R
import com.dordavex.velnetec.presentation.main_activity.ContextApp

class CastSessionListener(val presenter: CastManager) : SessionManagerListener<CastSession> {
    override fun onSessionEnded(session: CastSession, error: Int) {
        ContextApp.context.setCasting(false)
        ContextApp.context.setCastConnected(false)
        presenter.listeners.forEach {
            it.onCastDisconnected()
        }
    }
    override fun onSessionEnding(session: CastSession) {
    }
    override fun onSessionResumeFailed(session: CastSession, error: Int) {
    }
    /**
     * The flags are not set here, so they keep whatever value they held before the resume.
     */
    override fun onSessionResumed(castSession: CastSession, wasSuspended: Boolean) {
        presenter.listeners.forEach {
            it.onCastConnected()
        }
        // This is a second pass, so every listener receives onCastConnected before any listener
        // receives onStartPrivateServer.
        presenter.listeners.forEach {
            it.onStartPrivateServer()
        }
    }
    override fun onSessionResuming(session: CastSession, sessionId: String) {
    }
    override fun onSessionStartFailed(session: CastSession, error: Int) {
        Toast.makeText(presenter.context, presenter.context.getString(R.string.error_app), Toast.LENGTH_SHORT).show()
    }
    override fun onSessionStarted(castSession: CastSession, sessionId: String) {
        ContextApp.context.setCasting(true)
        ContextApp.context.setCastConnected(true)
        presenter.listeners.forEach {
            it.onCastConnected()
        }
        presenter.listeners.forEach {
            it.onStartPrivateServer()
        }
    }
    override fun onSessionStarting(session: CastSession) {
    }
    override fun onSessionSuspended(session: CastSession, reason: Int) {
    }
}
