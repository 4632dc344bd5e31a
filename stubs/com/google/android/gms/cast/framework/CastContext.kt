// Stand-in for the Google Cast SDK (not available here): one cast context per application, with the
// SessionManager through which cast sessions to the stand-in receiver start and end.
package com.google.android.gms.cast.framework

import android.content.Context

class CastContext private constructor(private val appContext: Context) {

    val sessionManager: SessionManager = SessionManager()

    companion object {
        private var shared: CastContext? = null

        @JvmStatic
        fun getSharedInstance(context: Context): CastContext = synchronized(this) {
            val app = context.applicationContext ?: context
            shared?.takeIf { it.appContext === app } ?: CastContext(app).also { shared = it }
        }
    }
}
