// Stand-in for Google Mobile Ads (not available here): every ad load ends in "no fill".
// MediationInterstitialListener: how a mediation adapter reports its interstitial's events.
package com.google.android.gms.ads.mediation

import com.google.ads.mediation.AbstractAdViewAdapter

interface MediationInterstitialListener {
    fun onAdOpened(adapter: AbstractAdViewAdapter)

    fun onAdClosed(adapter: AbstractAdViewAdapter)
}
