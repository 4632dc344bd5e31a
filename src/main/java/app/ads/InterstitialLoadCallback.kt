/*
 * Receives the result of an interstitial load. It stores the ad in the manager and attaches a
 * full-screen callback whose mode is the opposite of this callback's kind. Kind 0 is the mode used
 * by loadInterstitial.
 */
package app.ads

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class InterstitialLoadCallback(
    val manager: InterstitialAdManager,
    val kind: Int
) : InterstitialAdLoadCallback() {

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        when (kind) {
            0 -> {
                manager.interstitialAd = interstitialAd
                // Clearing the loading flag lets later loadInterstitial and onResume calls go
                // ahead. While it stays set, every new load is skipped.
                manager.interstitialLoading = false
                interstitialAd.fullScreenContentCallback = FullScreenAdCallback(manager, 1)
            }
            else -> {
                // This mode attaches the kind 0 full-screen callback and reports the load through
                // onInterstitialLoaded.
                manager.interstitialAd = interstitialAd
                interstitialAd.fullScreenContentCallback = FullScreenAdCallback(manager, 0)
                manager.onInterstitialLoaded?.invoke()
            }
        }
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        when (kind) {
            0 -> {
                // A failed load leaves no ad and resets the flag, so the next onResume or
                // loadInterstitial call tries again.
                manager.interstitialAd = null
                manager.interstitialLoading = false
            }
            else -> {
                manager.interstitialAd = null
                manager.onInterstitialFailed?.invoke()
            }
        }
    }
}
