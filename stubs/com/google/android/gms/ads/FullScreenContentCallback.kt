// Stand-in for Google Mobile Ads (not available here): every ad load ends in "no fill".
// FullScreenContentCallback: the app overrides what it needs; since no ad loads, none is called.
package com.google.android.gms.ads

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}

    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}

    open fun onAdShowedFullScreenContent() {}
}
