/*
 * Passes the Mobile Ads SDK's initialization-complete event to one of two observers, chosen by
 * kind. Kind 0 starts the manager's ad loads, and any other kind hands the status to the app.
 */
package app.ads

import androidx.lifecycle.DefaultLifecycleObserver
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.dordavex.velnetec.presentation.main_activity.ContextApp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AdInitListener(
    val observer: DefaultLifecycleObserver,
    val kind: Int
) : OnInitializationCompleteListener {

    override fun onInitializationComplete(initializationStatus: InitializationStatus) {
        when (kind) {
            0 -> {
                val manager = observer as InterstitialAdManager
                // The loads wait 2 seconds on the manager's main scope. The rewarded load starts
                // first, and each load returns early if its ad is already held or loading.
                manager.scope.launch {
                    delay(2000)
                    manager.loadRewardedInterstitial()
                    manager.loadInterstitial()
                }
            }
            else -> (observer as ContextApp).onAdMobInitialized(initializationStatus)
        }
    }
}
