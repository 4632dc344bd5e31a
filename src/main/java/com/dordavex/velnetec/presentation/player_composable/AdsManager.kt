/*
 * Keeps at most one loaded interstitial ad and one loaded rewarded ad in a process-wide singleton.
 * Loads fill the two fields from the SDK's asynchronous callbacks, and the ready checks test them
 * for null. Showing needs an Activity and clears the field on dismissal or on a failed show, so a
 * new load is needed afterwards. Every show path is set up to end in onAdDismissed, so callers can
 * resume their flow there.
 */
package com.dordavex.velnetec.presentation.player_composable

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.dordavex.velnetec.R

/**
 * Administrador de anuncios intersticiales y con recompensa para la capa hacia los fragmentos o actividades.
 */
object AdsManager {

	/**
	 * Null means no interstitial ad is loaded.
	 */
	var interstitialAd: InterstitialAd?	= null
	var rewardedAd: RewardedAd?			= null

	// =========================================
	// == FUNCTIONS: Cargado de los anuncios	==
	// =========================================

	fun isInterstitialReady(): Boolean	= interstitialAd != null

	fun isRewardedReady(): Boolean		= rewardedAd != null

	/**
	 * Returns at once and has no caller callback, so readiness must be polled with
	 * isInterstitialReady.
	 */
	fun loadInterstitial(context: Context, adUnitId: String) {
		val linkAdRequest = AdRequest.Builder().build()

		InterstitialAd.load(context, adUnitId, linkAdRequest, object: InterstitialAdLoadCallback() {
			/** Éxito. */
			override fun onAdLoaded(ad: InterstitialAd) { interstitialAd = ad }
			/** Error. */
			override fun onAdFailedToLoad(error: LoadAdError) { interstitialAd = null }
		})
	}

	/**
	 * The optional lambdas run after rewardedAd is updated, so onLoaded can call showRewarded
	 * directly.
	 */
	fun loadRewarded(
		context		: Context,
		adUnitId	: String,
		onLoaded	: (() -> Unit)?	= null,
		onFailed	: ((LoadAdError) -> Unit)?	= null,
	) {
		// === Construir la petición ===
		val linkAdRequest = AdRequest.Builder().build()

		RewardedAd.load(context, adUnitId, linkAdRequest, object: RewardedAdLoadCallback() {
			/** Éxito. */
			override fun onAdLoaded(ad: RewardedAd) {
				rewardedAd	= ad
				onLoaded?.invoke()
			}

			/** Error. */
			override fun onAdFailedToLoad(adError: LoadAdError) {
				rewardedAd	= null
				onFailed?.invoke(adError)
			}
		})
	}

	// =========================================
	// == FUNCTIONS: Mostrar los anuncios	==
	// =========================================

	fun showInterstitial(context: Context, onAdDismissed: () -> Unit) {
		// A non-Activity context makes this null, and the method goes straight to onAdDismissed.
		val activity = context as? Activity

		if (interstitialAd != null && activity != null) {
			// The callback is replaced before each show, so only the latest caller's onAdDismissed
			// runs.
			interstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {

				override fun onAdDismissedFullScreenContent() {
					interstitialAd = null
					onAdDismissed()
				}

				override fun onAdFailedToShowFullScreenContent(error: AdError) {
					interstitialAd = null
					onAdDismissed()
				}
			}
			interstitialAd!!.show(activity)
		} else {
			// Runs synchronously, before the method returns, unlike the ad path, where it runs
			// later from the SDK callback.
			onAdDismissed()
		}
	}

	fun showRewarded(
		context				: Context,
		onAdDismissed		: () -> Unit,
		onUserEarnedReward	: (RewardItem) -> Unit,
	) {
		val activity = context as? Activity

		if (rewardedAd != null && activity != null) {

			rewardedAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {

				override fun onAdDismissedFullScreenContent() {
					rewardedAd = null
					onAdDismissed()
				}

				override fun onAdFailedToShowFullScreenContent(error: AdError) {
					rewardedAd = null
					onAdDismissed()
				}
			}

			// The reward lambda is separate from dismissal, and onAdDismissed still runs when the
			// ad closes.
			rewardedAd!!.show(activity) { reward ->
				onUserEarnedReward(reward)
			}
		} else {
			onAdDismissed()
		}
	}

	/**
	 * With rewardedAd null, this loads first; success shows the ad from onLoaded, and failure
	 * leads to the toast and onAdDismissed.
	 */
	fun preloadAndShowRewarded(
		context: Context,
		adUnitId: String,
		onAdDismissed: () -> Unit,
		onUserEarnedReward: (RewardItem) -> Unit
	) {
		if (isRewardedReady()) {
			showRewarded(context, onAdDismissed, onUserEarnedReward)
		} else {
			loadRewarded(context, adUnitId,
				onLoaded = { showRewarded(context, onAdDismissed, onUserEarnedReward) },
				onFailed = {
					if (isRewardedReady()) {
						showRewarded(context, onAdDismissed, onUserEarnedReward)
					} else {
						// The caller's flow still continues without a reward.
						Toast.makeText(context, R.string.error_ads_failed_load, Toast.LENGTH_LONG).show()
						onAdDismissed()
					}
				}
			)
		}
	}

	// =========================================
	// == FUNCTIONS: Limpieza en todas partes 	==
	// =========================================

	fun removeInterstitial() {
		// Detaching the callback first stops a pending onAdDismissed from being invoked by this
		// ad.
		interstitialAd?.fullScreenContentCallback = null
		interstitialAd = null
	}

	/**
	 * Same cleanup for the rewarded ad.
	 */
	fun removeRewarded() {
		rewardedAd?.fullScreenContentCallback = null
		rewardedAd = null
	}
}
