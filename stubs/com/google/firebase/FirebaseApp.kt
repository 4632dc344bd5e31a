// Stand-in for Firebase (not available here): initializing the default app always works.
package com.google.firebase

import android.content.Context
import android.util.Log

class FirebaseApp private constructor(private val applicationContext: Context) {
    override fun toString() = "FirebaseApp(${applicationContext.packageName})"

    companion object {
        @Volatile
        private var instance: FirebaseApp? = null

        /** Creates the default app on the first call; later calls return it. */
        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp = synchronized(this) {
            instance ?: FirebaseApp(context.applicationContext ?: context).also {
                instance = it
                Log.i("FirebaseApp", "initialized $it")
            }
        }
    }
}
