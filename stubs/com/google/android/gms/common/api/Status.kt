// Stand-in for Google Play services (not available here): a status code (0 is success) and message.
package com.google.android.gms.common.api

class Status(val statusCode: Int, val statusMessage: String? = null) {
    val isSuccess: Boolean get() = statusCode == 0
}
