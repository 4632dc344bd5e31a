/*
 * Acts as a full-screen callback in two roles, fixed by which public constructor is used. Kind 0
 * follows the manager's rewarded interstitial: it clears the held ad, launches follow-up steps and
 * shows a toast. Kind 1 forwards open and close events to a mediation interstitial listener. The
 * owner and context fields hold different types in each kind, and every branch casts them back.
 */
package app.ads

import android.content.Context
import android.widget.Toast
import com.google.ads.mediation.AbstractAdViewAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.mediation.MediationInterstitialListener
import com.dordavex.velnetec.R
import kotlinx.coroutines.launch

/**
 * The constructor is private, so the kind always matches the types stored in owner and context.
 */
class MediationFullScreenCallback private constructor(
    val kind: Int,
    val owner: Any,
    val context: Any
) : FullScreenContentCallback() {

    constructor(manager: InterstitialAdManager, context: Context) : this(0, manager, context)

    constructor(adapter: AbstractAdViewAdapter, listener: MediationInterstitialListener) : this(1, adapter, listener)


    override fun onAdDismissedFullScreenContent() {
        when (kind) {
            0 -> {
                val manager = owner as InterstitialAdManager
                // Clearing the ad lets loadRewardedInterstitial, which returns early while an ad
                // is held, load a new one.
                manager.rewardedInterstitialAd = null
                manager.scope.launch {
                    fifthStepSuspend(manager)
                }
                // For kind 0 this is the activity passed to showRewardedInterstitial.
                val c = context as Context
                val msg = c.getString(R.string.intersticial_ad_dismissed)
                Toast.makeText(c, msg, Toast.LENGTH_SHORT).show()
            }

            1 -> {
                val adapter = owner as AbstractAdViewAdapter
                val listener = context as MediationInterstitialListener
                listener.onAdClosed(adapter)
            }
        }
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        when (kind) {
            0 -> {
                val manager = owner as InterstitialAdManager
                manager.rewardedInterstitialAd = null
                manager.scope.launch {
                    sixthStepSuspend(manager)
                }
            }

            // A failure to show in mediation mode runs only the base implementation, so the
            // listener hears nothing.
            1 -> super.onAdFailedToShowFullScreenContent(adError)
        }
    }

    override fun onAdShowedFullScreenContent() {
        when (kind) {
            0 -> { /* no-op */
            }
            1 -> {
                val listener = context as MediationInterstitialListener
                val adapter = owner as AbstractAdViewAdapter
                listener.onAdOpened(adapter)
            }
        }
    }

    private fun reset() { /* stub */
    }
}
