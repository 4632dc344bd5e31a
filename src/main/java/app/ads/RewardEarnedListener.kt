/*
 * Serves two roles for the manager. It checks consent before the first ad request, and it relays
 * the earned reward to the manager's onReady callback.
 */
package app.ads

import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RewardEarnedListener (val manager: InterstitialAdManager): OnUserEarnedRewardListener {
    fun requestAdsIfConsented() {
        // This reads the lateinit consent manager, so it throws if called before the manager's
        // init has assigned it.
        if (manager.googleMobileAdsConsentManager.consentInformation.canRequestAds()) {
            // The first step runs on the IO dispatcher, not on the scope's main dispatcher.
            manager.scope.launch(Dispatchers.IO) { firstStepSuspend(manager) }
        }
    }
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        manager.onReady?.invoke()
    }
}
