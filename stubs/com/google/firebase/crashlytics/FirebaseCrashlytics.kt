// Stand-in for Firebase Crashlytics (not available here): recorded exceptions are kept in memory
// (see recordedExceptions) and written to the log, not sent anywhere.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    private val exceptions = mutableListOf<Throwable>()

    @Volatile
    private var userId: String? = null

    /** The exceptions recorded so far, oldest first. */
    val recordedExceptions: List<Throwable>
        get() = synchronized(exceptions) { exceptions.toList() }

    fun recordException(throwable: Throwable) {
        synchronized(exceptions) { exceptions += throwable }
        Log.w(TAG, "recorded exception (user ${userId ?: "unset"})", throwable)
    }

    fun setUserId(identifier: String) {
        userId = identifier
        Log.i(TAG, "user id set to $identifier")
    }

    companion object {
        private const val TAG = "FirebaseCrashlytics"

        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
