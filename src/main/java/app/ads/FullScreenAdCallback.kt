/*
 * Handles full-screen events for the manager's interstitial in two modes. In kind 0, both
 * dismissal and a failure to show clear the ad and notify onAdDismissed. In kind 1, which is the
 * mode installed after a normal load, the flow continues by calling follow-up suspend steps on the
 * manager's scope.
 */
package app.ads

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import kotlinx.coroutines.launch

class FullScreenAdCallback (val manager: InterstitialAdManager, val kind: Int)
    : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        when (kind) {
            0 -> {
                manager.interstitialAd = null
                manager.onAdDismissed?.invoke()
            }
            else -> {
                // The selection callback gets null, not a video, once the ad is closed.
                manager.onVideoSelected?.invoke(null)
                manager.interstitialAd = null
                manager.scope.launch { thirdStepSuspend(manager) }
            }
        }
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        when (kind) {
            0 -> {
                manager.interstitialAd = null
                manager.onAdDismissed?.invoke()
            }
            else -> {
                manager.interstitialAd = null
                manager.scope.launch { fourthStepSuspend(manager) }
            }
        }
    }

    override fun onAdShowedFullScreenContent() {
        when (kind) {
            // In kind 1 the held ad is cleared as soon as it shows, so loadInterstitial, which
            // returns early while an ad is held, can request the next one.
            0 -> manager.onAdShown?.invoke()
            else -> manager.interstitialAd = null
        }
    }
}
