// Stand-in for Google Mobile Ads (not available here): every ad load ends in "no fill".
// AdLoadCallback: base of every format's load callback, and the one place where loads end.
package com.google.android.gms.ads

import android.os.Handler
import android.os.Looper
import android.util.Log

abstract class AdLoadCallback<AdT> {
    open fun onAdLoaded(ad: AdT) {}

    open fun onAdFailedToLoad(adError: LoadAdError) {}
}

/** Ends a load of [adUnitId]: on the main looper, in [callback]'s failure method with "no fill". */
internal fun failWithNoFill(format: String, adUnitId: String, callback: AdLoadCallback<*>) {
    val error = LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.")
    Log.i(MobileAds.TAG, "$format ad for $adUnitId not loaded: $error")
    Handler(Looper.getMainLooper()).post { callback.onAdFailedToLoad(error) }
}
