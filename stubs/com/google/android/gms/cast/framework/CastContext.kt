// Stand-in for the Google Cast SDK (not available here): one cast context per application, with the
// SessionManager through which cast sessions to the stand-in receiver start and end.
package com.google.android.gms.cast.framework

import android.content.Context
import android.content.pm.PackageManager

class CastContext private constructor(private val appContext: Context) {

    val sessionManager: SessionManager = SessionManager()

    /** The app's options, from the provider that its manifest names, as the SDK reads them. */
    val castOptions: CastOptions = appContext.packageManager
        .getApplicationInfo(appContext.packageName, PackageManager.GET_META_DATA).metaData
        ?.getString("com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME")
        ?.let { (Class.forName(it).getDeclaredConstructor().newInstance() as OptionsProvider).getCastOptions(appContext) }
        ?: throw IllegalStateException("The manifest names no OPTIONS_PROVIDER_CLASS_NAME")

    companion object {
        private var shared: CastContext? = null

        @JvmStatic
        fun getSharedInstance(context: Context): CastContext = synchronized(this) {
            val app = context.applicationContext ?: context
            shared?.takeIf { it.appContext === app } ?: CastContext(app).also { shared = it }
        }
    }
}
