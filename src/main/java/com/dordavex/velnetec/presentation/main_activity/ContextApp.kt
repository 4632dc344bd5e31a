/*
 * Sets up process-wide services at startup and drives app-open ads from foreground transitions.
 * onCreate initializes Firebase, publishes the singleton and preferences in the companion object,
 * and applies night mode. It then registers itself for activity and process lifecycle events and
 * launches background setup of the ANR watchdog, ad manager, database and download manager.
 * Activity callbacks keep a weak reference to the last started activity; each process start either
 * initializes Mobile Ads or posts a delayed attempt to show an ad on that activity. The inner
 * AppOpenAdManager holds one loaded ad and gates loading and showing with flags, a one-hour
 * freshness window and a one-minute gap between shows.
 */
package com.dordavex.velnetec.presentation.main_activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import com.github.anrwatchdog.ANRWatchDog
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.initialization.InitializationStatus
import app.ads.AdInitListener
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dordavex.velnetec.data.repositories.local.db.DatabaseService
import com.dordavex.velnetec.presentation.decoding_embed.DecodingEmbed
import com.dordavex.velnetec.presentation.onboarding_screen.OnBoardingActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import downloader.DownloadConfig
import downloader.DownloadManager
import downloadutils.ContextHolder
import app.velnetec.utils.AppPreferences
import app.velnetec.utils.ConsentManager
import java.io.File
import java.lang.ref.WeakReference
import java.util.Date
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class ContextApp : MultiDexApplication(),
    Application.ActivityLifecycleCallbacks,
    DefaultLifecycleObserver {

    /**
     * SupervisorJob keeps a failing child from cancelling the scope or its siblings, so later
     * launches from onStart still run; the scope is cancelled only in onTerminate.
     */
    private val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Main-thread handler used for AdMob initialization and the delayed ad show; onTerminate drops
     * any still-pending posts.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Stays null until the background setup has created it, and until then showAppOpenAdIfNeeded
     * and loadAd do nothing.
     */
    private var appOpenAdManager: AppOpenAdManager? = null
    /**
     * A weak reference keeps the tracked activity from being held in memory by the application; it
     * is empty until the first onActivityStarted.
     */
    private var currentActivity: WeakReference<Activity> = WeakReference(null)

    /**
     * onStart reads this flag to choose between initializing Mobile Ads and trying to show an ad.
     */
    private var isAdMobInitialized = false
    /**
     * compareAndSet lets the watchdog start once, even though initializeBackgroundComponents runs
     * from onCreate and again on every onStart.
     */
    private val anrWatchdogStarted = AtomicBoolean(false)
    var loadOnlineVideos = false
    /**
     * Plain shared flags kept on the application singleton; this class only stores them and hands
     * them back.
     */
    private var isDownload = false
    private var isVideoDowloand = false
    private var isDirectVideo = false

    companion object {
        /**
         * Set in onCreate; as a lateinit, reading it earlier throws
         * UninitializedPropertyAccessException. The getter is synchronized.
         */
        @SuppressLint("StaticFieldLeak")
        @get:Synchronized
        lateinit var instance: ContextApp

        /**
         * Holds AppPreferences despite its name; the theme and premium checks read from it, so it
         * must be assigned before they run.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var context: AppPreferences
    }

    override fun onCreate() {
        super<MultiDexApplication>.onCreate()

        // Firebase init failures are swallowed so the rest of startup still runs.
        try {
            FirebaseApp.initializeApp(this)
        } catch (e: Exception) {

        }

        // Both companion fields must be set before applyThemeFromPrefs, which reads preferences
        // through context.
        instance = this
        context = AppPreferences(applicationContext)

        // From API 28 a WebView data directory cannot be shared by two processes, so every process
        // other than the main one gets its own suffix before any WebView is used there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            val processName = Application.getProcessName()
            if (processName != packageName) {
                try {
                    WebView.setDataDirectorySuffix("webview_data_$processName")
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }

        applyThemeFromPrefs()
        registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        // Work is launched asynchronously, so onCreate returns before the database and download
        // manager are ready.
        initializeBackgroundComponents()
    }
    /**
     * Android does not call onTerminate on production devices, so this teardown is not part of
     * normal process death.
     */
    override fun onTerminate() {
        super.onTerminate()

        try {
            applicationScope.cancel()
            mainHandler.removeCallbacksAndMessages(null)
            appOpenAdManager?.cleanup()
            currentActivity.clear()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Maps the stored dark-theme preference to MODE_NIGHT_YES or MODE_NIGHT_NO; any failure is
     * reported and the default mode stays.
     */
    private fun applyThemeFromPrefs() {
        try {
            AppCompatDelegate.setDefaultNightMode(if (context.isDarkTheme()) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO)
        } catch (e: Exception) {

            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * The steps share one try block. If DatabaseService.initialize throws,
     * setupVideoDownloadManager is skipped in that run; the other steps catch their own
     * exceptions.
     */
    private fun initializeBackgroundComponents() {
        applicationScope.launch {
            try {
                initializeANRWatchdog()
                initializeAppOpenAdManager()

                DatabaseService.initialize(applicationContext)

                setupVideoDownloadManager()
            } catch (e: Exception) {

                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * ANRWatchDog runs on its own thread; each ANR it detects is sent to Crashlytics as a
     * non-fatal.
     */
    private suspend fun initializeANRWatchdog() {
        withContext(Dispatchers.IO) {
            try {
                // The return leaves only the withContext block, so a second call does nothing.
                if (!anrWatchdogStarted.compareAndSet(false, true)) return@withContext
                val watchdog = ANRWatchDog()
                watchdog.setANRListener { error ->
                    FirebaseCrashlytics.getInstance().recordException(error)
                }
                watchdog.start()
            } catch (e: Exception) {

                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * The null check and the assignment run together on the single main thread with no suspension
     * between them, so concurrent runs cannot create two managers.
     */
    private suspend fun initializeAppOpenAdManager() {
        withContext(Dispatchers.IO) {
            try {
                withContext(Dispatchers.Main) {
                    if (appOpenAdManager == null) appOpenAdManager = AppOpenAdManager()
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    private suspend fun setupVideoDownloadManager() {
        withContext(Dispatchers.IO) {
            try {
                // Download files go to a Download folder inside the app's external Video
                // directory.
                val downloadPath = File(getExternalFilesDir("Video"), "Download")
                if (!downloadPath.exists()) {
                    downloadPath.mkdir()
                }

                ContextHolder.init(this@ContextApp)

                val config = DownloadConfig().apply {
                    downloadDir = downloadPath.absolutePath
                    // 120000 ms gives two minutes each for connecting and for reading.
                    connectTimeoutMs = 120000
                    readTimeoutMs = 120000
                    framesPerKey = false
                    concurrentReaders = 1
                    position = false
                }

                // Because onStart calls this again on every foreground, init receives the same
                // config repeatedly.
                DownloadManager.getInstance().init(config)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    fun getIsDownload(): Boolean {
        return isDownload
    }

    fun getIsVideoDowloand(): Boolean {
        return isVideoDowloand
    }

    fun setIsDirectVideo(isDirect: Boolean) {
        this.isDirectVideo = isDirect
    }

    fun setIsDownload(isDownload: Boolean) {
        this.isDownload = isDownload
    }

    fun setIsVideoDowloand(isVideoDowloand: Boolean) {
        this.isVideoDowloand = isVideoDowloand
    }

    /**
     * An ad is shown only when a live activity is tracked, it is neither DecodingEmbed nor
     * OnBoardingActivity, the user is not premium, and the manager exists. The completion listener
     * ignores the result.
     */
    private fun showAppOpenAdIfNeeded() {
        val activity = currentActivity.get() ?: return

        val isExcluded = activity is DecodingEmbed || activity is OnBoardingActivity
        val isPremium = context.isPremium()

        if (!isExcluded && !isPremium && appOpenAdManager != null) {
            appOpenAdManager?.showAdIfAvailable(activity, object : OnShowAdCompleteListener {
                override fun onShowAdComplete() {

                }
            })
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    /**
     * The most recently started activity becomes the ad target: if A starts and then B, ads are
     * shown on B.
     */
    override fun onActivityStarted(activity: Activity) {
        currentActivity = WeakReference(activity)
    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    /**
     * Clears isShowingAd when an activity saves state, for example when the app is backgrounded
     * during an ad, so a stale flag cannot block later shows.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        appOpenAdManager?.isShowingAd = false
    }

    /**
     * The identity check clears the reference only when the destroyed activity is the tracked one,
     * so destroying an older activity keeps a newer target.
     */
    override fun onActivityDestroyed(activity: Activity) {
        if (currentActivity.get() === activity) {
            currentActivity.clear()
        }
        appOpenAdManager?.isShowingAd = false
    }

    /**
     * The process-level onStart runs when the app comes to the foreground. The first time it
     * initializes Mobile Ads and shows nothing; later starts try to show an ad.
     */
    override fun onStart(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStart(owner)
        applicationScope.launch {
            // This runs on every return to the foreground, so each setup step here repeats; the
            // watchdog and the app-open ad manager are made only once.
            setupVideoDownloadManager()
            initializeBackgroundComponents()
        }
        mainHandler.post {
            if (!isAdMobInitialized) {
                initializeAdMob()
            } else {
                // The show attempt runs 800 ms later on the main thread and uses whichever
                // activity was last started by then.
                mainHandler.postDelayed({
                    showAppOpenAdIfNeeded()
                }, 800)
            }
        }
    }

    private fun initializeAdMob() {
        try {
            val requestConfiguration = RequestConfiguration.Builder().build()
            MobileAds.setRequestConfiguration(requestConfiguration)

            MobileAds.initialize(this, AdInitListener(this, 1))
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            isAdMobInitialized = true
        }
    }

    /**
     * Marks Mobile Ads as ready and preloads an ad for the current activity so one can be
     * available at the next foreground.
     */
    fun onAdMobInitialized(initializationStatus: InitializationStatus) {
        isAdMobInitialized = true
        val activity = currentActivity.get()
        if (activity != null && appOpenAdManager != null) {
            loadAd(activity)
        }
    }

    /**
     * Both checks must pass; AppOpenAdManager.loadAd checks isAdMobInitialized again on the main
     * thread before requesting.
     */
    fun loadAd(activity: Activity) {
        if (appOpenAdManager != null && isAdMobInitialized) {
            appOpenAdManager?.loadAd(activity)
        }
    }

    /**
     * Inner class, so it can read the outer isAdMobInitialized and applicationContext.
     */
    inner class AppOpenAdManager {
        private var appOpenAd: AppOpenAd? = null
        /**
         * Blocks overlapping requests and is reset on every load outcome, including exceptions.
         */
        private var isLoadingAd = false
        /**
         * Public so the outer activity callbacks can reset it.
         */
        var isShowingAd = false
        private val googleMobileAdsConsentManager = ConsentManager.getInstance(applicationContext)
        private val adExecutor = Executors.newSingleThreadExecutor { r ->
            Thread(r, "AdManager-Thread").apply {
                isDaemon = true
            }
        }
        private val backgroundExecutor = Executors.newSingleThreadExecutor { r ->
            Thread(r, "AdBackground-Thread").apply {
                isDaemon = true
            }
        }

        /**
         * Epoch milliseconds. lastShowTime starts at 0, so the first show always passes the
         * one-minute check.
         */
        private var loadTime: Long = 0
        private var lastShowTime: Long = 0

        /**
         * Returns early while a load is pending or a fresh ad is held: two quick calls send one
         * request, because the second sees isLoadingAd set. The request goes out 200 ms later on
         * the main thread.
         */
        fun loadAd(context: Context) {
            if (isLoadingAd || isAdAvailable()) return

            isLoadingAd = true

            CoroutineScope(Dispatchers.IO).launch {
                try {
                    delay(200)

                    val adRequest = AdRequest.Builder().build()

                    withContext(Dispatchers.Main) {
                        if (isAdMobInitialized) {
                            AppOpenAd.load(
                                context,
                                "YOUR_APP_OPEN_AD_UNIT_ID",
                                adRequest,
                                object : AppOpenAd.AppOpenAdLoadCallback() {
                                    override fun onAdLoaded(ad: AppOpenAd) {
                                        appOpenAd = ad
                                        isLoadingAd = false
                                        loadTime = Date().time
                                    }

                                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                        isLoadingAd = false
                                    }
                                },
                            )
                        } else {
                            isLoadingAd = false
                        }
                    }
                } catch (e: Exception) {
                    isLoadingAd = false
                }
            }

        }

        /**
         * Checks run in order: throttle, already showing, then no ad. If the last show was at
         * 10:00:00, a call at 10:00:45 gives 45000 < 60000, so the listener is called and nothing
         * is shown.
         */
        fun showAdIfAvailable(
            activity: Activity,
            onShowAdCompleteListener: OnShowAdCompleteListener,
        ) {
            // Evitar mostrar anuncios con demasiada frecuencia (mínimo 1 minuto entre anuncios)
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastShowTime < 60000) {
                onShowAdCompleteListener.onShowAdComplete()
                return
            }

            // This path returns without calling the listener.
            if (isShowingAd) return

            // With no fresh ad, the caller is released at once and a reload starts only if consent
            // allows ad requests.
            if (!isAdAvailable()) {
                onShowAdCompleteListener.onShowAdComplete()
                if (googleMobileAdsConsentManager.consentInformation.canRequestAds()) {
                    loadAd(activity)
                }
                return
            }

            // The callback is attached before show so every outcome clears the ad and the flag.
            appOpenAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    appOpenAd = null
                    isShowingAd = false
                    // Dismissal overwrites the time set when the ad appeared, so the one-minute
                    // gap counts from dismissal.
                    lastShowTime = System.currentTimeMillis()
                    onShowAdCompleteListener.onShowAdComplete()
                    if (googleMobileAdsConsentManager.consentInformation.canRequestAds()) {
                        // The reload is handed to the background executor; loadAd itself only
                        // launches a coroutine that hops to the main thread.
                        backgroundExecutor.execute {
                            loadAd(activity)
                        }
                    }
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    appOpenAd = null
                    isShowingAd = false
                    onShowAdCompleteListener.onShowAdComplete()

                    if (googleMobileAdsConsentManager.consentInformation.canRequestAds()) {
                        backgroundExecutor.execute {
                            loadAd(activity)
                        }
                    }
                }

                override fun onAdShowedFullScreenContent() {
                    lastShowTime = System.currentTimeMillis()
                }
            }

            // Set before show, so a second call while the ad is on screen returns at the
            // isShowingAd check.
            isShowingAd = true
            try {
                appOpenAd?.show(activity)
            } catch (e: Exception) {
                isShowingAd = false
                onShowAdCompleteListener.onShowAdComplete()
            }
        }

        /**
         * For an ad loaded at time t, a check at t+59 minutes returns true; at t+61 minutes it
         * returns false, and showAdIfAvailable then reloads.
         */
        private fun isAdAvailable(): Boolean {
            return appOpenAd != null && wasLoadTimeLessThanNHoursAgo()
        }

        /**
         * The window is fixed at 3,600,000 ms, one hour.
         */
        private fun wasLoadTimeLessThanNHoursAgo(): Boolean {
            val dateDifference = Date().time - loadTime
            val numMilliSecondsPerHour = 3600000

            return dateDifference < numMilliSecondsPerHour
        }

        /**
         * shutdown lets queued tasks finish, then waits up to one second per executor before
         * forcing a stop; if the wait is interrupted, the catch forces both to stop.
         */
        fun cleanup() {
            try {
                adExecutor.shutdown()
                backgroundExecutor.shutdown()

                if (!adExecutor.awaitTermination(1, TimeUnit.SECONDS)) {
                    adExecutor.shutdownNow()
                }
                if (!backgroundExecutor.awaitTermination(1, TimeUnit.SECONDS)) {
                    backgroundExecutor.shutdownNow()
                }
            } catch (e: Exception) {
                adExecutor.shutdownNow()
                backgroundExecutor.shutdownNow()
            }
        }

    }

    /**
     * Called when the ad flow ends or is skipped: on throttle, no ad, dismissal, show failure and
     * show exception, but not when an ad is already showing.
     */
    interface OnShowAdCompleteListener {
        fun onShowAdComplete()
    }
}
