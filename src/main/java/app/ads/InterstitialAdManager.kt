package app.ads

import android.app.Activity
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.dordavex.velnetec.core.local.VideoOnline
import app.velnetec.utils.ConsentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Inicializa el SDK, mantiene un interstitial
 * y gestiona un rewarded interstitial opcional.
 */
class InterstitialAdManager(context: Context) : DefaultLifecycleObserver {
    /**
     * Only the application context is held, and weakly. Loads and initialization are skipped once
     * it has been collected.
     */
    val contextRef = WeakReference(context.applicationContext)

    // Carga y gestion dentro del mismo Scope
    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    val initialized = AtomicBoolean(false) // Asegura una sola llamada concurrente a inicialización

    /** ad de video de interstitial */
    var interstitialAd: InterstitialAd? = null
    /** Rewarded Interstitial */
    var rewardedInterstitialAd: RewardedInterstitialAd? = null
    /**
     * Must be assigned before requestAdsIfConsented reads it, or an
     * UninitializedPropertyAccessException is thrown.
     */
    lateinit var googleMobileAdsConsentManager: ConsentManager

    /// interstitial flow control ///
    /** Indica si estamos cargando el rewarded interstitial */
    var rewardedLoading:Boolean = false
    /** Indica si estamos cargando el interstitial */
    var interstitialLoading:Boolean = false

    var onReady: (() -> Unit)? = null

    /** Callback con el video seleccionado */
    var onVideoSelected: ((VideoOnline?) -> Any?)? = null

    /** Callback cuando el interstitial está listo */
    var onInterstitialLoaded: (() -> Unit)? = null

    /** Callback cuando falla la carga del interstitial */
    var onInterstitialFailed: (() -> Unit)? = null

    /** Callback cuando el interstitial se muestra */
    var onAdShown: (() -> Unit)? = null

    /** Callback cuando el interstitial se dismissea */
    var onAdDismissed: (() -> Unit)? = null

    /**
     * Takes the consent state, then initializes the SDK (which starts the loads) when ads may be
     * requested.
     */
    fun init(activity: Activity) {
        googleMobileAdsConsentManager = ConsentManager.getInstance(activity.applicationContext)
        RewardEarnedListener(this).requestAdsIfConsented()
    }

    /**
     * Once ads may be requested: makes sure the SDK is initialized and loads the interstitial and
     * the rewarded interstitial that are not held or loading yet.
     */
    fun preloadAds() {
        if (!googleMobileAdsConsentManager.consentInformation.canRequestAds()) return
        scope.launch {
            secondStepSuspend(this@InterstitialAdManager)
            loadInterstitial()
            loadRewardedInterstitial()
        }
    }

    fun showInterstitial(activity: Activity, video: VideoOnline) {
        scope.launch { app.ads.showInterstitial(this@InterstitialAdManager, activity, video) }
    }

    /**
     * Shows a loaded rewarded interstitial; [onReward] runs when the user earns the reward. With
     * none loaded nothing is shown and no reward is given.
     */
    fun showRewardedInterstitial(activity: Activity, onReward: () -> Unit) {
        val ad = rewardedInterstitialAd ?: return
        onReady = onReward
        ad.fullScreenContentCallback = MediationFullScreenCallback(this, activity)
        ad.show(activity, RewardEarnedListener(this))
    }

    /**
     * If the context is gone the flag still stays set, so initialization is not retried.
     */
    fun initialize() {
        // Solo la primera llamada efectúa inicialización
        if (initialized.getAndSet(true)) return
        contextRef.get()?.let {
            MobileAds.initialize(it, AdInitListener(this,0))
        }
    }

    fun loadInterstitial() {
        // At most one interstitial is held or loading at a time. Calls made in either state do
        // nothing.
        if (interstitialLoading || interstitialAd != null) return
        interstitialLoading = true
        contextRef.get()?.let {
            try {
                val request = AdRequest.Builder().build()

                InterstitialAd.load(
                    it,
                    "YOUR_INTERSTITIAL_AD_UNIT_ID",
                    request,
                    InterstitialLoadCallback(this, 0)
                )
                // Once a load has started, the flag stays set until InterstitialLoadCallback
                // clears it. Only a missing context or an exception resets it below.
                return

            } catch (e: Exception) {
            }
        }
        interstitialLoading = false
    }

    fun loadRewardedInterstitial() {
        // Same single-load rule as loadInterstitial. The flag is reset here only when the context
        // is gone.
        if (rewardedInterstitialAd != null || rewardedLoading) return
        rewardedLoading = true

        contextRef.get()?.let {
            val adRequest = AdRequest.Builder().build()
            RewardedInterstitialAd.load(
                it,
                "YOUR_REWARDED_INTERSTITIAL_AD_UNIT_ID",
                adRequest,
                RewardedInterstitialLoadCallback(this)
            )
        } ?: run { rewardedLoading = false }
    }


    /// LIFE CYCLE ///
    override fun onDestroy(owner: LifecycleOwner) {
        // Releases the ads and every callback. The scope and the initialized flag are left
        // untouched, so launched coroutines keep running.
        interstitialAd = null
        rewardedInterstitialAd = null
        onReady = null
        onVideoSelected = null
        onInterstitialLoaded = null
        onInterstitialFailed = null
        onAdShown = null
        onAdDismissed = null
    }

    /**
     * Cada vez que tu Activity vuelva a estar en primer plano,
     * comprobamos si falta algún interstitial y lo cargamos.
     */
    override fun onResume(owner: LifecycleOwner) {
        // Lanza coroutine
        scope.launch {
            // 1) Pequeño delay
            delay(100)

            // 2) Pide nuevos ads si no hay ninguno ya precargado o cargando
            if (interstitialAd == null && !interstitialLoading) loadInterstitial()
            // These checks repeat the guards inside each load function. Both loads run on the main
            // dispatcher after the 100 ms delay.
            if (rewardedInterstitialAd == null && !rewardedLoading) loadRewardedInterstitial()
        }
    }

    /**
     * instance is volatile so that a write on one thread is seen by readers on other threads.
     */
    companion object {
        // Memoria entre hilos segura
        @Volatile
        @JvmField
        var instance: InterstitialAdManager? = null

        /** Only the first caller's context is used (as its application context). */
        @JvmStatic
        fun getInstance(context: Context): InterstitialAdManager =
            instance ?: synchronized(this) {
                instance ?: InterstitialAdManager(context).also { instance = it }
            }
    }
}
