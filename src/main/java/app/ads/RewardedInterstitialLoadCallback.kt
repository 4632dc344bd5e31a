/*
 * Records the result of a rewarded interstitial load in the manager.
 */
package app.ads

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback

class RewardedInterstitialLoadCallback (val manager: InterstitialAdManager):
    RewardedInterstitialAdLoadCallback() {
    override fun onAdLoaded(rewardedAd: RewardedInterstitialAd) {
        super.onAdLoaded(rewardedAd)
        manager.rewardedInterstitialAd = rewardedAd
        // Resetting the loading flag on both success and failure lets later
        // loadRewardedInterstitial calls run. After a failure, the next onResume tries again.
        manager.rewardedLoading = false
    }
    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
        manager.rewardedLoading = false
        manager.rewardedInterstitialAd = null
    }
}
