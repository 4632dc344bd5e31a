/*
 * Runs on demand to cast the owner's placeholder image while a cast session is active, sending any
 * exception to Crashlytics instead of throwing.
 */
package app.ads

import com.google.firebase.crashlytics.FirebaseCrashlytics

class CastSessionTask( val owner: CastManager, val index: Int) : Runnable {
    override fun run() {
        try {
            if ( owner.mCastContext.sessionManager.currentCastSession != null ) {
                owner.castPlaceholderImage()
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}
