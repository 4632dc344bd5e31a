// Stand-in for Google Mobile Ads (not available here): every ad load ends in "no fill".
package com.google.android.gms.ads

class LoadAdError(code: Int, message: String) : AdError(code, message)
