// Stand-in for Google Play services (not available here): the outcome of a call, its Status.
package com.google.android.gms.common.api

interface Result {
    val status: Status
}
