// Stand-in for Google Mobile Ads (not available here): every ad load ends in "no fill".
package com.google.android.gms.ads

class RequestConfiguration private constructor() {
    class Builder {
        fun build(): RequestConfiguration = RequestConfiguration()
    }
}
