// Stand-in for Google Mobile Ads (not available here): every ad load ends in "no fill".
package com.google.android.gms.ads

open class AdError(val code: Int, val message: String) {
    override fun toString() = "${javaClass.simpleName}(code=$code, message=$message)"
}
