// Stand-in for Google Play services (not available here): hears the Result of a PendingResult.
package com.google.android.gms.common.api

fun interface ResultCallback<R : Result> {
    fun onResult(result: R)
}
