/*
 * Runs the app's home screen: it builds the view binding, then the cast, billing, ad, update and
 * deep-link helpers, then the view models, and finally reads the launch intent. A tap on a video
 * goes through onPlayVideo, which either opens a local player, routes web links through the
 * decoding screen, or, when casting, starts the private server service and hands the file to the
 * Cast receiver after an interstitial. The companion fields hold the video that is currently being
 * opened, and other screens can read them. SharedPreferences flags on ContextApp carry one-shot
 * requests between launches, such as going to the downloads or media tab, premium expiry and the
 * review prompt. onDestroy releases each helper and callback that was set up in onCreate.
 */
package com.dordavex.velnetec.presentation.main_activity

import app.ads.BillingManager
import app.ads.CastListener
import app.ads.CastManager
import app.ads.VideoData as CastVideoData
import app.ads.LocalVideoScanner as DeepLinkManager
import app.ads.InterstitialAdManager
import app.ads.VideoListener as LocalVideoListener
import managers.PermissionManager
import app.ads.IxviRio
import app.ads.VideoStatusCallback
import app.velnetec.utils.isNetworkAvailable
import app.velnetec.utils.showInfoDialog
import app.velnetec.utils.showConfirmDialog
import app.velnetec.utils.showVideoOptionsDialog
import app.ui.binding.MainScreenBinding

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.mediarouter.app.MediaRouteButton
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.images.WebImage
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dordavex.velnetec.R
import com.dordavex.velnetec.core.local.VideoOnline
import com.dordavex.velnetec.presentation.cast_activity.CastActivity
import com.dordavex.velnetec.presentation.config_activity.ConfigActivity
import com.dordavex.velnetec.presentation.decoding_embed.DecodingEmbed
import com.dordavex.velnetec.presentation.direct_fragment.viewModel.DirectViewModel
import com.dordavex.velnetec.presentation.folder_fragment.model.Folder
import com.dordavex.velnetec.presentation.main_activity.adapter.RecentAdapter
import com.dordavex.velnetec.presentation.main_activity.adapter.onClickListener
import com.dordavex.velnetec.presentation.main_activity.viewModel.RecentViewModel
import com.dordavex.velnetec.presentation.onboarding_screen.OnBoardingActivity
import com.dordavex.velnetec.presentation.online_fragment.viewModel.VideoViewModel
import com.dordavex.velnetec.presentation.player_composable.VideoPlayerActivity
import com.dordavex.velnetec.presentation.service.Constants
import com.dordavex.velnetec.presentation.premiun_activity.PremiumActivity
import com.dordavex.velnetec.presentation.service.download_service.ServerPrivateService

import java.util.Locale

import org.json.JSONObject

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Also acts as the click listener for RecentAdapter, so taps on the horizontal recent list arrive
 * in onPlayVideo and onDeleteVideo.
 */
class MainActivity : BaseActivity(), onClickListener {

    /**
     * These fields live in the companion, so they outlive this instance and every MainActivity
     * instance in the process shares the same values.
     */
    companion object {
        var remoteMediaClient: RemoteMediaClient? = null
        var folderList: MutableList<Folder> = ArrayList()
        /**
         * The current_* fields describe the video being opened. launchDecodeActivity, playWithCast
         * and handleIntentDeepScheme fill them, and resetCurrentVideoValues clears them on each
         * resume, except current_position.
         */
        var current_url: String = ""
        var current_name: String = ""
        var current_image: String = ""
        var current_id: String = ""
        var current_server: String = ""
        var current_position: String = ""
    }

    /**
     * Internal so that other code in the module can reach the update manager. It is created in
     * setupAppUpdate and its install listener is unregistered in cleanupAppUpdate.
     */
    internal var appUpdateManager: AppUpdateManager? = null
    private var mVideoViewModel: VideoViewModel? = null
    private var mediaRouteButton: MediaRouteButton? = null
    private var mAdapter: RecentAdapter? = null
    /**
     * Other classes can read this, but only this activity assigns it. It is created in
     * setupGlobalVariables before setupCastFeatures attaches chromecastCallback to it.
     */
    var chromecastManager: CastManager? = null
        private set
    private var mBinding: MainScreenBinding? = null
    private var firebaseAnalytics: FirebaseAnalytics? = null
    private var recentViewModel: RecentViewModel? = null
    private var directViewModel: DirectViewModel? = null
    private var permissionManager: PermissionManager? = null

    /**
     * Guards onDestroy so the cleanup chain runs at most once. isActivityDestroying also reads it
     * to skip dialogs.
     */
    private var isDestroyed = false
    /**
     * Restored from the saved state in onCreate, so the noads, restore and noadsalert extras are
     * acted on only once, even when the activity is recreated with the same intent.
     */
    private var hasProcessedBillingIntent = false
    private var billingManager: BillingManager? = null
    private var adManager: InterstitialAdManager? = null
    private var deepLinkManager: DeepLinkManager? = null

    /**
     * Milliseconds since the epoch, also written to prefs. setupBilling compares the stored copy
     * against a 90-minute window.
     */
    private var premiumActivatedTime = 0L

    override val applyBottomPadding: Boolean = true

    /**
     * The cast manager calls these methods as the cast state changes. Each one touches mBinding,
     * so they rely on setupBasicUI having run before setupCastFeatures registers this object.
     */
    private val chromecastCallback = object : CastListener {
        override fun showCastButton(show: Boolean) {
            // The Cast availability flag switches the visibility of adContainerView.
            mBinding!!.adContainerView.visibility = if (show) View.VISIBLE else View.GONE
        }

        override fun showRemoteButton(show: Boolean) {
            // INVISIBLE rather than GONE keeps the fab's space in the layout.
            mBinding!!.fab.visibility = if (show) View.VISIBLE else View.INVISIBLE

        }

        override fun onStartPrivateServer() {
            // Called with no path, so the service intent carries a null path_file extra.
            sendActionCommandServer4Service()
        }

        // Records the video that is playing as a VideoOnline in the view model. The type is
        // "direct" when the title contains "directVideo" and "online" otherwise.
        override fun onVideoPlaying(videoData: CastVideoData) {
            mVideoViewModel!!.addVideo(
                VideoOnline(
                    videoData.title, videoData.embebed,
                    videoData.img, videoData.duration, videoData.server,
                    false, 0L,
                    if (videoData.title.contains("directVideo")) "direct" else "online",
                    videoData.position, videoData.id
                )
            )
        }

        override fun onCastConnected() {
            // A new session re-runs the manager's init so it can bind to the connected device.
            chromecastManager?.init()
        }

        override fun onCastDisconnected() {
            // When casting ends, the remote button is hidden and the local file server is stopped.
            dismissRemoteButton()
            stopPrivateServer()
        }
    }

    /**
     * Public, so code outside this class can hide the fab that opens CastActivity.
     */
    public fun dismissRemoteButton() {
        mBinding!!.fab.visibility = View.INVISIBLE
    }

    public fun showRemoteButton(show: Boolean) {
        mBinding!!.fab.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    //region Update
    private val installStateUpdateListener: InstallStateUpdatedListener =
        InstallStateUpdatedListener { state ->
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                // Once the update has downloaded, the user is told, and completeUpdate installs it
                // and restarts the app.
                Toast.makeText(this@MainActivity, getString(R.string.update_ready_to_install), Toast.LENGTH_SHORT)
                    .show()
                lifecycleScope.launch { appUpdateManager?.completeUpdate() }
            }
        }
    //endregion

    //region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        // A failure while installing the splash screen is only recorded. A second catch keeps a
        // Crashlytics failure from stopping onCreate. The keep condition returns false, so the
        // splash is removed at the first frame.
        try {
            val splashScreen = installSplashScreen()
            splashScreen.setKeepOnScreenCondition { false }
        } catch (e: Exception) {
            try {
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e2: Exception) {
            }
        }

        // The order below matters. setupBasicUI creates mBinding, which setupGlobalVariables reads
        // for the cast button. initializeManagers creates the view models that setupViewModel
        // observes and the billing manager that handleIntentData uses.
        super.onCreate(savedInstanceState)
        // Defaults to false on a fresh start, when savedInstanceState is null.
        hasProcessedBillingIntent = savedInstanceState?.getBoolean("billing_processed", false) ?: false
        setupBasicUI()
        initializeManagers()
        setupViewModel()
        handleIntentData()
        // Stores the Wi-Fi IPv4 address on ContextApp once per creation.
        handleIpAddress()
        handleIntentNotification(intent)
    }

    private fun initializeManagers() {
        // setupGlobalVariables must come first. The three calls after it use chromecastManager,
        // mediaRouteButton and the view models that it assigns.
        setupGlobalVariables()
        setupBilling()
        setupAppUpdate()
        setupCastFeatures()
    }

    private fun setupViewModel(){
        // The recent list is loaded one second after creation. The observer below is registered
        // right away, so it receives the result when it arrives.
        lifecycleScope.launch {
            delay(1000)
            recentViewModel!!.loadRecentVideos()
        }
        recentViewModel!!.listRecentVideos.observe(this) { videoEntities ->
            mAdapter!!.updateData(videoEntities)
            // The header text only shows while the recent list has entries. It is INVISIBLE, not
            // GONE, when the list is empty.
            mBinding!!.textviewName.visibility = if (videoEntities.isNotEmpty()) View.VISIBLE else View.INVISIBLE
        }
        // Deletions made through onDeleteVideo come back through these LiveData, and the handlers
        // remove the item from the adapter.
        mVideoViewModel!!.videoDeleted.observe(this) { videoOnline -> deleteVideoList(videoOnline) }
        directViewModel!!.videoDirectDeleted.observe(this) { videoOnline -> deleteVideoDirectList(videoOnline) }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen. It clears the current video, acts on one-shot flags
        // left by other screens and re-reads the deep link.
        resetCurrentVideoValues()
        handleDownloadRequest()
        handleMediaNavigation()
        setControlVisibility()
        // Re-attaches the Cast session manager on each resume.
        chromecastManager?.initSessionManager()
        // The deep-link listener is reassigned here because cleanupDeepLink clears it, and
        // handleIntentDeepScheme, called from setupBasicConfig, relies on it.
        setupDeepLinkCallback()
        setupBasicConfig()
    }

    override fun onStart() {
        super.onStart()
        // A first-time flag that is missing or false sends the user to onboarding and closes this
        // screen. onCreate has already run by then.
        if(!ContextApp.context.prefs.getBoolean(ContextApp.context.isFirstTime, false)){
            startActivity(Intent(this, OnBoardingActivity::class.java))
            finish()
        }
    }

    override fun onDestroy() {
        // An early return keeps a second call from repeating super.onDestroy and the cleanup.
        if (isDestroyed) return
        isDestroyed = true
        super.onDestroy()

        // The cleanups share one try, so an exception in one step skips the steps after it. The
        // exception is recorded.
        try {
            cleanupBillingManager()
            cleanupAdsConfig()
            cleanupAppUpdate()
            cleanupDeepLink()
            cleanupViewModel()
            cleanupUiReferences()
            cleanupChromecastManager()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent, so later reads of intent, such as the deep link in onResume,
        // see the new one.
        setIntent(intent)
        handleIntent(intent)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebuilds the layout manager after a configuration change and keeps the existing adapter
        // and its data.
        setupRecyclerView()
    }
    //endregion

    //region Main Setup
    private fun setupGlobalVariables(){
        // The application context is used, so the cast manager does not hold this activity.
        chromecastManager = CastManager(applicationContext)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        mediaRouteButton = mBinding!!.castButton
        mVideoViewModel = ViewModelProvider(this)[VideoViewModel::class.java]
        recentViewModel = ViewModelProvider(this)[RecentViewModel::class.java]
        directViewModel = ViewModelProvider(this)[DirectViewModel::class.java]
        adManager = InterstitialAdManager.getInstance(this)
        // requests ad consent and starts loading ads when they may be requested
        adManager!!.init(this)
        adManager?.let { lifecycle.addObserver(it) }
        Handler(Looper.getMainLooper()).postDelayed({ adManager?.preloadAds() }, 1500)
        permissionManager = PermissionManager(this)
        deepLinkManager = DeepLinkManager(this, firebaseAnalytics!!)
        try {
            // The device's Android ID is set as the Crashlytics user id. Any failure is ignored.
            val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
            FirebaseCrashlytics.getInstance().setUserId(androidId)
        } catch (e: Exception) {
        }

        setupDeepLinkCallback()
        // The download channel must exist before the download service posts notifications on
        // Android 8 and later.
        createNotificationChannel()
    }

    private fun setupUiInteractions(){
        // The premium thumbnail and the settings button finish this activity after opening their
        // screen, so returning means a fresh MainActivity. The fab leaves this activity in place.
        mBinding!!.thumbnail.setOnClickListener {
            startActivity(
                Intent(this, PremiumActivity::class.java),
                ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle()
            )
            finish()
        }
        mBinding!!.backButton.setOnClickListener {
            startActivity(
                Intent(this, ConfigActivity::class.java),
                ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle()
            )
            finish()
        }
        mBinding!!.fab.setOnClickListener {
            startActivity(
                Intent(this, CastActivity::class.java),
                ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle()
            )
        }
    }

    private fun setupBasicUI() {
        mBinding = MainScreenBinding.inflate(layoutInflater)
        setContentView(mBinding!!.root)

        // Adds a 36 bottom inset to the bottom navigation bar through BaseActivity's helper.
        applyBottomInset(mBinding!!.bnvMain, 36)

        setupBackPressedHandler()
        setupUiInteractions()
        setupRecyclerView()
    }

    private fun setupRecyclerView(){
        // Keeps the same adapter across calls, so the recent items survive the rebuild in
        // onConfigurationChanged.
        mAdapter = mAdapter ?: RecentAdapter(ArrayList(), this)
        val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        mBinding!!.list.layoutManager = layoutManager
        mBinding!!.list.adapter = mAdapter
    }

    private fun setupAppUpdate() {
        appUpdateManager = AppUpdateManagerFactory.create(applicationContext)
        val data = intent.data
        // Checks for a new version only when the launch counter is a multiple of ten and the
        // intent has no deep-link data. The counter is incremented after the check, so counts 0,
        // 10, 20 check, which is the 1st, 11th and 21st launch.
        if (isDecena(ContextApp.context.prefs.getInt(ContextApp.context.updateTime, 0)) && data == null) {
            // Up to and including API 33, the install listener is registered as well, so a
            // downloaded update is installed through installStateUpdateListener.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
                appUpdateManager!!.registerListener(installStateUpdateListener)
                if (intent.data == null) checkVersion()
            } else checkVersion()
        }
        ContextApp.context.prefs.edit().putInt(ContextApp.context.updateTime, ContextApp.context.prefs.getInt(ContextApp.context.updateTime, 0) + 1).apply()
        // The appReview flag requests the in-app review. showFeedbackDialog clears it once the
        // review flow is obtained.
        if (ContextApp.context.prefs.getBoolean(ContextApp.context.appReview, false)) {
            showFeedbackDialog()
        }
    }

    private fun setupCastFeatures() {
        chromecastManager?.addListener(chromecastCallback)
        // Non-null because setupGlobalVariables assigned it from the binding before this runs.
        chromecastManager?.setupMediaRouteButton(mediaRouteButton!!)
    }

    private fun setupBilling() {
        val manager = BillingManager(this@MainActivity)
        billingManager = manager
        // Every callback hides the shared progress bar that launchPurchase and the delayed
        // purchase paths showed.
        manager.onPurchaseSuccess = {
            mBinding!!.progress.visibility = View.GONE
            alertPremiumPurchase()
        }
        manager.onBillingError = { _, _ ->
            mBinding!!.progress.visibility = View.GONE
            showInfoDialog("Error", getString(R.string.billing_error_message), getString(R.string.billing_retry)) {
                mBinding!!.progress.visibility = View.VISIBLE
                Handler(Looper.getMainLooper()).postDelayed({
                    mBinding!!.progress.visibility = View.GONE
                    launchPurchase()
                }, 3000L)
            }
        }
        manager.onPurchaseAcknowledged = {}
        manager.onPurchaseRestored = {
            runOnUiThread {
                showInfoDialog(getString(R.string.purchase_restored_title), getString(R.string.purchase_restored_message), "Ok") {}
                handlePremiumUI()
            }
        }
        manager.onMessage = {
            runOnUiThread {
                mBinding!!.progress.visibility = View.GONE
                showInfoDialog(getString(R.string.billing_message_title), getString(R.string.billing_message_body), "Ok") {}
            }
        }
        manager.initialize()

        // Premium granted without a purchase token ends 90 minutes after the stored activation
        // time. Example: with the time stored 100 minutes ago and an empty token, premium is
        // switched off at the next creation. With no stored time (0), hasExpired is always true.
        if (ContextApp.context.isPremium() && hasExpired(ContextApp.context.prefs.getLong(ContextApp.context.premiumActivatedTime, 0)) && ContextApp.context.getTokenPremium().isEmpty()) {
            ContextApp.context.setIsPremium(false)
        }
    }

    private fun setupDeepLinkCallback() {
        // Replaces any earlier listener. handleIntentDeepScheme calls it for server links and for
        // local content URIs.
        deepLinkManager?.listener = object : LocalVideoListener {
            override fun onServerRedirect(ixviRio: IxviRio) {
                val intent = Intent(this@MainActivity, DecodingEmbed::class.java).apply {
                    putExtra("IxviRio", ixviRio)
                }
                startActivity(intent)
            }

            override fun onLocalVideo(videoPath: String, name: String, imageUri: String) {
                startActivity(Intent(this@MainActivity, VideoPlayerActivity::class.java).apply {
                    putExtra("path", videoPath)
                    putExtra("video_img", imageUri)
                    putExtra("name", name)
                    // Mode 1 is the value this class also uses for local files in playLocally.
                    // Direct videos use 0.
                    putExtra("mode", 1)
                })
            }

            override fun showLocalError() {
                Toast.makeText(this@MainActivity, getString(R.string.local_video_creating), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun createNotificationChannel() {
        // Notification channels exist only from Android 8. Creating a channel that already exists
        // does not change it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(Constants.NOTIFICATION_DOWNLOAD_CHANNEL_ID_M3U8,
                Constants.NOTIFICATION_DOWNLOAD_CHANNEL_NAME_M3U8, NotificationManager.IMPORTANCE_LOW)
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }
    //endregion

    //region App State & Navigation
    private fun resetCurrentVideoValues() {
        // current_position is not cleared here. Only the places that start playback set it.
        current_url = ""
        current_name = ""
        current_image = ""
        current_id = ""
        current_server = ""
    }

    private fun handleDownloadRequest() {
        // A one-shot flag set elsewhere. It is cleared before navigating, so the next resume does
        // not navigate again.
        if (ContextApp.instance.getIsDownload()) {
            ContextApp.instance.setIsDownload(false)
            goToDownload()
        }
    }

    private fun handleMediaNavigation() {
        // Set by navigateToMainActivity after storage permission is granted, so the restarted
        // activity opens the files tab once.
        if (ContextApp.context.prefs.getBoolean(ContextApp.context.goMedia, false)) {
            ContextApp.context.prefs.edit().putBoolean(ContextApp.context.goMedia, false).apply()
            goToMedia()
        }
    }

    private fun setControlVisibility() {
        // Only ever shows the fab. Hiding it is left to the cast callbacks and
        // dismissRemoteButton.
        if (ContextApp.context.prefs.getBoolean(ContextApp.context.showControl, false)) {
            mBinding!!.fab.visibility = View.VISIBLE
        }
    }

    private fun setupBasicConfig() {
        ContextApp.instance.setIsDirectVideo(false)
        ContextApp.instance.setIsVideoDowloand(false)
        System.gc()

        val bnvMain = mBinding!!.bnvMain
        val navController = findNavController(R.id.nav_host_fragment)
        // Binds the bottom bar to the nav host on each resume.
        bnvMain.setupWithNavController(navController)

        // The shared folder list is rebuilt from scratch on each resume. It stays empty when the
        // permission is missing.
        folderList.clear()

        // Loads the video folders only when the storage permission is granted
        if (permissionManager != null) {
            // Android 13 and later use the per-media video permission. Earlier versions check
            // external storage read access.
            val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_VIDEO else Manifest.permission.READ_EXTERNAL_STORAGE
            if (ContextCompat.checkSelfPermission(permissionManager!!.activity, permission) == PackageManager.PERMISSION_GRANTED) {
                folderList.addAll(permissionManager!!.loadFolders())
            }
        }

        // Deep links are read only after setupGlobalVariables has created the manager.
        if (deepLinkManager == null) return
        handleIntentDeepScheme()
    }
    //endregion

    //region Intent Handling
    private fun handleIntentDeepScheme() {
        val currentIntent = intent
        val uri = currentIntent.data
        if (uri != null) {
            // Query parameters that are missing become empty strings. The position is always "0"
            // and the duration 0 for links opened this way.
            val url = uri.getQueryParameter("url") ?: ""
            val name = uri.getQueryParameter("episode_name") ?: ""
            val img = uri.getQueryParameter("image_url") ?: ""
            val id = uri.getQueryParameter("id") ?: ""
            val server = uri.getQueryParameter("origin") ?: ""

            val ixviRio = IxviRio(url, name, img, id, server, "0", 0L)
            current_url = url
            current_name = name
            current_image = img
            current_id = id
            current_server = server
            current_position = "0"

            // A non-empty origin, other than the literal "null", marks a server link. It is logged
            // twice, as app_open and as an event named after the origin, then sent to
            // DecodingEmbed. Example: a link with origin=abc logs app_open and "abc", both with
            // the origin parameter.
            if (server != "null" && server.isNotEmpty()) {
                val analytics = deepLinkManager!!.firebaseAnalytics
                try {
                    val params = Bundle()
                    params.putString("origin", server)
                    analytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, params)
                    analytics.logEvent(server, params)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                deepLinkManager!!.listener?.onServerRedirect(ixviRio)
                // The data is cleared so later resumes, which call this method again, do not
                // reopen the same link.
                currentIntent.data = null
                return
            }

            // Any other URI is treated as a content URI. The data is cleared before the query, so
            // a failing query is not retried on the next resume.
            val contentUri = Uri.parse(currentIntent.data.toString())
            currentIntent.data = null
            if (contentUri != null) {

                val projection = arrayOf(MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA)
                try {
                    // A null cursor ends handling silently. Only the first row is passed to
                    // emitLocalVideo, and the use block closes the cursor.
                    val cursor = deepLinkManager!!.activity.contentResolver.query(contentUri, projection, null, null, null)
                        ?: return
                    cursor.use {
                        if (it.moveToFirst()) deepLinkManager!!.emitLocalVideo(it)
                    }
                } catch (e: SecurityException) {
                    // Content from another app that this app may not read ends with a toast rather
                    // than a crash.
                    deepLinkManager!!.listener?.showLocalError()
                }
            }
        }
    }

    private fun handleIntent(intent: Intent?) {
        // Both onCreate and onNewIntent route this custom action to the downloads tab.
        if (intent?.action == "com.dordavex.velnetec.ACTION_M3U8_OPEN") {
            goToDownload()
        }
    }

    private fun handleIntentNotification(extras: Intent?) {
        // Notifications that carry an action extra of "update" open the app's store listing in a
        // viewer.
        val action = extras?.extras?.getString("action")
        if (action == "update") {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = "https://play.google.com/store/apps/details?id=com.dordavex.velnetec&hl=es_PE".toUri()
            this.startActivity(intent)
        }
    }

    private fun handleDecodingActivityData() {
        // Only intents marked as coming from the decoding screen are read here. The extras are
        // copied into the Cast video type field by field, in its constructor's order.
        if (intent.getStringExtra("activity_from") == "decoding_activity") {
            val data = extractVideoDataFromIntent()

            val castVideoData = CastVideoData(
                data.id,
                data.title,
                data.server,
                data.ready,
                data.embebed,
                data.img,
                data.referer,
                data.origin,
                data.position,
                data.duration
            )
            val chromecastManager = this.chromecastManager
            if (chromecastManager != null) {
                // The video goes to the TV only for servers CastManager accepts and while the
                // play-cast pref is on. Otherwise the options dialog is shown. Nothing happens
                // when there is no cast manager.
                if (CastManager.isFilteredServer(data.server) && ContextApp.context.isPlayCast()) {
                    chromecastManager.castVideoData(castVideoData)
                } else {
                    serverUnavailable(this, data.id, data.title, data.embebed, data.img)
                }
            }
        }
    }

    private fun handleIpAddress() {
        val wifiManager = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiManager.connectionInfo
        // WifiManager returns the IPv4 address as an int with the first octet in the lowest byte.
        // Example: 0x0101A8C0 is formatted as 192.168.1.1. Without a Wi-Fi connection the value is
        // 0, which gives 0.0.0.0.
        val ip = wifiInfo.ipAddress

        // Locale.US keeps the digits ASCII whatever the device locale is.
        val ipAddress = String.format(
            Locale.US,
            "%d.%d.%d.%d",
            ip and 0xff,
            ip shr 8 and 0xff,
            ip shr 16 and 0xff,
            ip shr 24 and 0xff
        )

        ContextApp.context.setIpAddress(ipAddress)
    }

    private fun extractVideoDataFromIntent(): VideoData {
        // Missing string extras become empty strings, and a missing duration becomes 0.
        return VideoData(
            intent.getStringExtra("video_id") ?: "",
            intent.getStringExtra("video_title") ?: "",
            intent.getStringExtra("video_server") ?: "",
            intent.getStringExtra("video_ready") ?: "",
            intent.getStringExtra("video_embebed") ?: "",
            intent.getStringExtra("video_image") ?: "",
            intent.getStringExtra("video_referer") ?: "",
            intent.getStringExtra("video_origin") ?: "",
            intent.getStringExtra("position") ?: "",
            intent.getLongExtra("duration", 0L)
        )
    }

    private fun handleIntentData(){
        // Runs once from onCreate. The purchase intents come first, then the premium thumbnail,
        // then decoded video data and the download action.
        handleNoAdsIntent()
        handlePremiumUI()
        handleDecodingActivityData()
        handleIntent(intent)
    }

    /**
     * A plain holder for the decoding screen's extras. It mirrors the Cast video fields, so
     * handleDecodingActivityData can map them one to one.
     */
    data class VideoData(
        val id: String,
        val title: String,
        val server: String,
        val ready: String,
        val embebed: String,
        val img: String,
        val referer: String,
        val origin: String,
        val position: String,
        val duration: Long
    )
    //endregion

    //region Navigation Methods
    private fun goToDownload() {
        try {
            // The current destination is popped before navigating, so back from the downloads tab
            // does not return to it. A navigation IllegalStateException is ignored.
            val navController = findNavController(R.id.nav_host_fragment)
            navController.popBackStack()
            navController.navigate(
                R.id.btm_download,
                null,
                null
            )
        } catch (e: IllegalStateException) {
            // Navigation error handling
        }
    }

    private fun goToMedia() {
        // The same pop-then-navigate as goToDownload, with no catch, so a navigation error here is
        // not handled.
        val navController = findNavController(R.id.nav_host_fragment)
        navController.popBackStack()
        navController.navigate(
            R.id.btm_files,
            null,
            null
        )
    }

    private fun navigateToMainActivity() {
        // The flag is stored before restarting, so the new instance's onResume goes straight to
        // the files tab.
        ContextApp.context.prefs.edit().putBoolean(ContextApp.context.goMedia, true).apply()
        val intent = Intent(this@MainActivity, MainActivity::class.java)
        startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle())
        finish()
    }
    //endregion

    //region Player Methods
    private fun serverUnavailable(activity: Activity, id: String, title: String, url: String, img: String) {
        // The options dialog is skipped while the activity is finishing, recreating or destroyed.
        if (isActivityDestroying()) return
        activity.showVideoOptionsDialog(id, title, url, img)
    }

    private fun sendToChromecast(videoOnlineEntity: VideoOnline) {
        // The isLocalCast pref is set before loading, so other code can tell this local-file cast
        // from a web stream.
        val chromecastManager = this.chromecastManager ?: return
        ContextApp.context.prefs.edit().putBoolean(ContextApp.context.isLocalCast, true).apply()
        val mediaMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
        mediaMetadata.putString(MediaMetadata.KEY_TITLE, videoOnlineEntity.title)
        mediaMetadata.putString(MediaMetadata.KEY_SUBTITLE, videoOnlineEntity.url)
        mediaMetadata.addImage(WebImage("https://app-host.example/img/player_icon.png".toUri()))

        val name = videoOnlineEntity.url.replace("file:///", "/").replace("%20", " ")
        val connectivityManager = chromecastManager.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val linkProperties = connectivityManager.getLinkProperties(connectivityManager.activeNetwork)
        // The local server is reached through the first IPv4 address of the active network
        val ipAddress = linkProperties?.linkAddresses?.firstOrNull { linkAddress ->
            linkAddress.address.hostAddress?.contains(":") == false
        }?.address?.hostAddress ?: "0.0.0.0"

        // The receiver fetches the file over the LAN from the private server started in
        // playWithCast. The duration is declared as one billion milliseconds, and the content type
        // is fixed to video/mp4.
        val streamUrl = "http://$ipAddress:${Constants.SERVER_WEB_VELNETEC}/$name"
        val mediaInfo = MediaInfo.Builder(streamUrl)
            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            .setContentUrl(streamUrl)
            .setCustomData(JSONObject())
            .setStreamDuration(1000L * 1000 * 1000)
            .setContentType("video/mp4")
            .setMetadata(mediaMetadata)
            .build()

        // The remote client is taken from the current session each time. Without a session it is
        // null, and the load, seek and callback calls do nothing.
        val castSession = chromecastManager.mCastContext.sessionManager.currentCastSession
        chromecastManager.remoteMediaClient = castSession?.remoteMediaClient
        chromecastManager.remoteMediaClient?.load(MediaLoadRequestData.Builder().setMediaInfo(mediaInfo).build())

        if (videoOnlineEntity.position.isNotEmpty()) {
            // position is parsed as a Long in milliseconds. A non-numeric, non-empty value throws
            // NumberFormatException.
            chromecastManager.remoteMediaClient?.seek(videoOnlineEntity.position.toLong())
        }

        // The status callback receives the manager and the video, so it can follow this load.
        chromecastManager.remoteMediaClient?.registerCallback(VideoStatusCallback(chromecastManager, videoOnlineEntity))
    }

    override fun onPlayVideo(videoOnlineEntity: VideoOnline) {
        super.onPlayVideo(videoOnlineEntity)

        // Offline, a cast or a web URL cannot play, so the dialog explains this and playback
        // stops. Local files still play offline when not casting.
        if (!isNetworkAvailable() && (ContextApp.context.isPlayCast() || videoOnlineEntity.url.startsWith("http"))) {
            val title = getString(R.string.watch_documentary_confidence)
            val message = getString(R.string.device_not_in_wifi)
            val submessage = getString(R.string.got_it)
            showConfirmDialog(title, message, submessage, "")
            return
        }
        // Without casting, "directVideo" entries use the direct player intent. Everything else
        // goes through playLocally.
        if (!ContextApp.context.isPlayCast() ) {

            if(videoOnlineEntity.server == "directVideo"){
                launchVideoPlayer(videoOnlineEntity)
            }else{
                playLocally(videoOnlineEntity)
            }
            return
        }
        playWithCast(videoOnlineEntity)
    }

    private fun playWithCast(videoOnlineEntity: VideoOnline ){
        // Web videos are never streamed to the TV directly. An accepted server goes through the
        // decoding screen with play-cast on, and any other server gets the options dialog.
        if(videoOnlineEntity.url.startsWith("http")){
            if (chromecastManager != null) {
                if (CastManager.isFilteredServer(videoOnlineEntity.server)) {
                    ContextApp.context.setPlayCast(true)
                    current_url = videoOnlineEntity.url
                    current_name = videoOnlineEntity.title
                    current_image = videoOnlineEntity.img
                    current_id = videoOnlineEntity.uId
                    current_server = videoOnlineEntity.server
                    current_position = videoOnlineEntity.position
                    launchDecodeActivity(videoOnlineEntity)
                } else {
                    serverUnavailable(this, videoOnlineEntity.uId, videoOnlineEntity.title, videoOnlineEntity.url, videoOnlineEntity.img)
                }
            }
            return
        }
        // The private server gets the file's folder while the ad runs, before the TV asks for it
        sendActionCommandServer4Service(videoOnlineEntity.url.replace("file:///", "/").replace("%20", " "))
        showAdThenPlay(videoOnlineEntity)
    }

    /**
     * Web URLs need decoding first. Local paths open the player in mode 1 with the uId as
     * video_id.
     */
    private fun playLocally(videoOnlineEntity: VideoOnline ){
        if(videoOnlineEntity.url.startsWith("http")){
            launchDecodeActivity(videoOnlineEntity)
            return
        }

        startActivity(Intent(this, VideoPlayerActivity::class.java).apply {
            putExtra("path", videoOnlineEntity.url)
            putExtra("video_img", videoOnlineEntity.img)
            putExtra("name", videoOnlineEntity.title)
            putExtra("video_id", videoOnlineEntity.uId)
            putExtra("mode", 1)
        })
    }

    private fun launchVideoPlayer(videoData: VideoOnline) {
        startActivity(createVideoIntent(videoData, VideoPlayerActivity::class.java))
    }

    private fun launchDecodeActivity(videoData: VideoOnline) {
        // IxviRio is built in the same argument order as in handleIntentDeepScheme, and the same
        // values are mirrored into the companion fields.
        val ixviRio = IxviRio(
            videoData.url,
            videoData.title,
            videoData.img,
            videoData.uId,
            videoData.server,
            videoData.position,
            videoData.duration
        )

        current_url = videoData.url
        current_name = videoData.title
        current_image = videoData.img
        current_id = videoData.uId
        current_server = videoData.server
        current_position = videoData.position

        startActivity(Intent(this, DecodingEmbed::class.java).apply {
            putExtra("IxviRio", ixviRio)
        })
    }

    private fun createVideoIntent(videoData: VideoOnline, activityClass: Class<*>): Intent {
        // The companion fields are updated before the intent is built, so they describe this video
        // when the player starts.
        setMainActivityValues(videoData)

        return Intent(this, activityClass).apply {
            putExtra("url", videoData.url)
            putExtra("video_id", videoData.uId)
            putExtra("video_embebed", videoData.url)
            // Direct videos carry the fixed "directVideo" marker as image and server, and the url
            // twice, as url and as video_embebed, with mode 0.
            putExtra("video_image", "directVideo")
            putExtra("video_server", "directVideo")
            putExtra("server", "directVideo")
            putExtra("mode", 0)
            putExtra("position", videoData.position)
            putExtra("name", videoData.title)
        }
    }

    private fun setMainActivityValues(videoOnline: VideoOnline) {
        current_name = videoOnline.title
        current_url = videoOnline.url
        // A fixed marker stored in place of an image URL.
        current_image = "directDirect"
        current_id = videoOnline.uId
    }
    //endregion

    //region Permissions
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only results for request codes 13 and 14, with at least one result, are handled, and
        // only while the try count is at most 2. Only the first result decides the outcome.
        var permissionGranted = false
        permissionManager?.let { manager ->
            if (grantResults.size != 0 && (requestCode == 13 || requestCode == 14) &&
                ContextApp.context.prefs.getInt(ContextApp.context.tryNumberPermission, 0) <= 2) {

                when (grantResults[0]) {
                    PackageManager.PERMISSION_DENIED -> handlePermissionDeniedActivity(manager)
                    PackageManager.PERMISSION_GRANTED -> permissionGranted = true
                }
            }
        }

        // A grant restarts this activity, so the folder list is loaded with the permission in
        // place.
        if (permissionGranted) navigateToMainActivity()
    }

    private fun handlePermissionDeniedActivity(manager: PermissionManager) {
        val prefs = ContextApp.context.prefs
        var tryCount = prefs.getInt(ContextApp.context.tryNumberPermission, 0)
        // Each denial increments the stored counter. At exactly 2, when the system will no longer
        // show a rationale (the user chose not to be asked again), a toast explains and the app's
        // settings page opens. From 3 on, onRequestPermissionsResult ignores results.
        tryCount++
        prefs.edit().putInt(ContextApp.context.tryNumberPermission, tryCount).apply()

        if (tryCount == 2) {
            val permissionName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                Manifest.permission.READ_MEDIA_VIDEO else Manifest.permission.READ_EXTERNAL_STORAGE

            if (!ActivityCompat.shouldShowRequestPermissionRationale(manager.activity, permissionName)) {
                val message = manager.activity.getString(R.string.permission_device_topresentation)
                Toast.makeText(manager.activity, message, Toast.LENGTH_LONG).show()
                val intent = Intent().apply {
                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    data = Uri.fromParts("package", manager.activity.packageName, null)
                }
                manager.activity.startActivity(intent)
            }
        }
    }
    //endregion

    //region Premium & Billing
    private fun hasExpired(savedTime: Long): Boolean {
        // Returns true once 90 minutes or more have passed. Example: a time saved 89 minutes ago
        // gives false, and one saved 90 minutes ago gives true.
        val elapsedTime = System.currentTimeMillis() - savedTime
        val ninetyMinutesMillis = 90 * 60 * 1000L
        return elapsedTime >= ninetyMinutesMillis
    }

    private fun handleNoAdsIntent() {
        // The three extras are checked independently, so an intent carrying several triggers each
        // matching action. Any of them sets the flag, which onSaveInstanceState persists.
        if (hasProcessedBillingIntent) return

        if(intent.getBooleanExtra("noads", false)){
            hasProcessedBillingIntent = true
            mBinding!!.progress.visibility = View.VISIBLE
            // The purchase is delayed three seconds with the progress bar shown, which gives the
            // billing connection started in setupBilling time to become ready.
            Handler(Looper.getMainLooper()).postDelayed({
                mBinding!!.progress.visibility = View.GONE
                launchPurchase()
            }, 3000L)
        }
        if(intent.getBooleanExtra("restore", false)){
            hasProcessedBillingIntent = true
            mBinding!!.progress.visibility = View.VISIBLE
            Handler(Looper.getMainLooper()).postDelayed({
                mBinding!!.progress.visibility = View.GONE
                billingManager?.let { manager ->
                    if (manager.billingClient?.isReady == true) {
                        manager.checkUserPremiumStatus()
                    } else {
                        manager.connect()

                        Handler(Looper.getMainLooper()).postDelayed({
                            manager.checkUserPremiumStatus()
                        }, 2000L)
                    }
                }
            }, 3000L)
        }
        if(intent.getBooleanExtra("noadsalert", false)){
            hasProcessedBillingIntent = true
            alertPremium()
        }
    }

    private fun launchPurchase() {
        val manager = billingManager
        // A purchase needs a ready client and at least one loaded product. Otherwise only a toast
        // is shown and the progress bar is left unchanged.
        if (manager != null && manager.billingClient?.isReady == true && !manager.productDetailsList.isNullOrEmpty()) {
            mBinding!!.progress.visibility = View.VISIBLE
            manager.launchPurchaseFlow(this)
            return
        }
        Toast.makeText(this, getString(R.string.billing_unavailable), Toast.LENGTH_SHORT).show()
    }

    private fun handlePremiumUI(){
        // A stored purchase token hides the premium thumbnail. Premium granted through a rewarded
        // ad still leaves it visible, because that path stores no token.
        if (ContextApp.context.getTokenPremium().isNotEmpty()) {
            mBinding!!.thumbnail.visibility = View.GONE
        } else {
            mBinding!!.thumbnail.visibility = View.VISIBLE
        }
    }
    //endregion

    //region Alert Dialogs
    private fun alertPremium() {
        if (isActivityDestroying()) return

        val inflater = LayoutInflater.from(this)
        val dialogView = inflater.inflate(R.layout.layout_alert_with_ad, null)
        val dialogBuilder = AlertDialog.Builder(this).apply { setView(dialogView) }

        val btnWatchAd = dialogView.findViewById<Button>(R.id.btnWatchAd)
        val btnBuyPremium = dialogView.findViewById<Button>(R.id.btnBuyPremium)
        val progressBar = dialogView.findViewById<ProgressBar>(R.id.contentProgressBar)
        val alertDialog = dialogBuilder.show()

        // While premium is already active, the watch-ad button is greyed out and disabled, leaving
        // only the purchase path.
        if (ContextApp.context.isPremium()) {
            with(btnWatchAd) {
                isEnabled = false
                isClickable = false
                setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.gray))
                setTextColor(ContextCompat.getColor(this@MainActivity, R.color.gray_dark))
            }
        }

        btnWatchAd.setOnClickListener {
            progressBar.visibility = View.VISIBLE
            // The rewarded ad is shown three seconds after the tap. The dialog stays open with its
            // progress bar until then.
            Handler(Looper.getMainLooper()).postDelayed({
                progressBar.visibility = View.GONE
                alertDialog.dismiss()
                showRewardedVideo()
            }, 3000L)
        }
        btnBuyPremium.setOnClickListener {
            alertDialog.dismiss()
            mBinding!!.progress.visibility = View.VISIBLE

            Handler(Looper.getMainLooper()).postDelayed({
                mBinding!!.progress.visibility = View.GONE
                launchPurchase()
            }, 3000L)
        }
    }

    private fun alertPremiumPurchase() {
        val inflater = LayoutInflater.from(this)
        val dialogView = inflater.inflate(R.layout.layout_alert_premium_purchase, null)
        val dialogBuilder = AlertDialog.Builder(this).apply { setView(dialogView) }

        val dismissButton = dialogView.findViewById<ImageButton>(R.id.dismiss_button)
        val alertDialog = dialogBuilder.show()

        // A transparent window lets the custom layout's own shape show without the default dialog
        // frame.
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dismissButton.setOnClickListener { alertDialog.dismiss() }
    }

    private fun versionOld() {
        if (isActivityDestroying()) return

        val inflater = LayoutInflater.from(this)
        val dialogView = inflater.inflate(R.layout.layout_alert_update, null)
        val dialogBuilder = AlertDialog.Builder(this).apply { setView(dialogView) }

        val btnUpdate = dialogView.findViewById<Button>(R.id.btnUpdate)
        val btnDismiss = dialogView.findViewById<ImageButton>(R.id.dismiss_button)
        val alertDialog = dialogBuilder.show()

        // The update button opens the store listing but leaves the dialog open. Only the dismiss
        // button closes it.
        btnUpdate.setOnClickListener {
            val uri = Uri.parse("https://play.google.com/store/apps/details?id=com.dordavex.velnetec")
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
        btnDismiss.setOnClickListener { alertDialog.dismiss() }
    }
    //endregion

    //region Helper Methods
    private fun isTablet(): Boolean {
        return (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    private fun isDecena(version: Int): Boolean {
        // Example: 0, 10 and 20 give true, and 9 and 11 give false.
        return version % 10 == 0
    }

    private fun setupBackPressedHandler() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back closes every activity in this task instead of returning to an earlier
                // screen.
                finishAffinity()
            }
        })
    }

    private fun isActivityDestroying(): Boolean {
        // True once onDestroy has started, while finishing, or during a configuration-change
        // recreation. Dialogs are skipped in these states.
        return isDestroyed || isFinishing || isChangingConfigurations
    }

    private fun isAppInForeground(): Boolean {
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null process list counts as not in the foreground. Only this app's own process name at
        // foreground importance counts.
        val appProcesses = activityManager.runningAppProcesses ?: return false

        return appProcesses.any {
            it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                    it.processName == packageName
        }
    }
    //endregion

    //region ONLY CHROMECAST
    private fun sendActionCommandServer4Service(pathFile: String? = null) {
        // On Android 14 and later, the foreground check runs before the service start. From the
        // background it shows a toast and nothing is started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (!isAppInForeground()) {
                Toast.makeText(this, R.string.error_app_background, Toast.LENGTH_LONG).show()
                return
            }
        }
        val intent = Intent(this, ServerPrivateService::class.java)
        // The path is sent as the path_file extra and may be null. The service must call
        // startForeground soon after being started this way.
        intent.action = "ACTION_SERVICE_START_PRIVATE_SERVER"
        intent.putExtra("path_file", pathFile)
        ContextCompat.startForegroundService(this, intent)
    }

    fun stopPrivateServer() {
        try {
            val serviceIntent = Intent(this, ServerPrivateService::class.java)
            // The stop request is sent as this action string to the same service. A failure to
            // start the service is recorded rather than thrown.
            serviceIntent.action = "com.example.inkavideoplayer.ACTION_CANCEL_DOWNLOAD_2"
            startService(serviceIntent)

        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
    //endregion

    //region Application Update
    private fun checkVersion() {
        // A new observer is added on each call. It is called once per creation, from
        // setupAppUpdate, and the observer reacts to getVersion's result.
        mVideoViewModel!!.isVersionOld.observe(this) { isVersionOld ->
            if (isVersionOld) {
                versionOld()
            }
        }
        mVideoViewModel!!.getVersion()
    }
    //endregion

    //region InApp Purchase
    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets onCreate know after recreation that the purchase extras were already handled.
        outState.putBoolean("billing_processed", hasProcessedBillingIntent)
    }

    private fun showAdThenPlay(videoOnlineEntity: VideoOnline) {
        // The cast starts only when the ad manager invokes onVideoSelected. The private server was
        // started just before, in playWithCast.
        adManager?.onVideoSelected = { _ -> sendToChromecast(videoOnlineEntity) }
        adManager?.showInterstitial(this, videoOnlineEntity)
    }

    private fun showRewardedVideo() {
        // The premium grant runs only when the ad manager calls the completion lambda.
        adManager?.showRewardedInterstitial(this) { granted60MinutesPremium() }
    }

    private fun granted60MinutesPremium(){
        setPremiumFor2Minutes()
    }

    private fun setPremiumFor2Minutes() {
        // Sets the premium flag and stores the current time. setupBilling later clears the flag
        // once hasExpired sees 90 minutes have passed and there is no token.
        ContextApp.context.setIsPremium(true)
        premiumActivatedTime = System.currentTimeMillis()
        ContextApp.context.prefs.edit().putLong(ContextApp.context.premiumActivatedTime, premiumActivatedTime).apply()
    }
    //endregion

    //region Other

    private fun showFeedbackDialog() {
        val reviewManager = ReviewManagerFactory.create(this)
        val request = reviewManager.requestReviewFlow()

        // The review flag is cleared only when the flow request succeeds, so a failed request is
        // retried at the next creation that sees the flag.
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                ContextApp.context.prefs.edit().putBoolean(ContextApp.context.appReview, false).apply()
                val reviewInfo = task.result
                reviewManager.launchReviewFlow(this@MainActivity, reviewInfo)
            }
        }.exception
    }

    private fun cleanupBillingManager() {
        // Both blocks end the connection and null the client. The second also clears every
        // callback, so a late billing result does not touch this activity's views.
        billingManager?.let {
            it.billingClient?.endConnection()
            it.billingClient = null
        }
        billingManager?.let {
            it.billingClient?.endConnection()
            it.billingClient = null
            it.onPurchaseSuccess = null
            it.onBillingError = null
            it.onPurchaseAcknowledged = null
            it.onPurchaseRestored = null
            it.onMessage = null
        }
    }

    private fun cleanupAdsConfig(){
        // Hands this activity to the ad manager for its own teardown.
        adManager?.onDestroy(this)
    }

    private fun cleanupAppUpdate() {
        appUpdateManager?.unregisterListener(installStateUpdateListener)
    }

    private fun cleanupDeepLink() {
        // Dropping the listener stops deep-link callbacks from starting activities from a
        // destroyed screen.
        deepLinkManager?.listener = null
    }

    private fun cleanupViewModel() {
        // removeObservers limits removal to observers tied to this lifecycle owner, including the
        // update observer from checkVersion.
        mVideoViewModel?.let {
            it.videoDeleted.removeObservers(this)
        }

        recentViewModel?.let {
            it.listRecentVideos.removeObservers(this)
        }
        directViewModel?.let {
            it.videoDirectDeleted.removeObservers(this)
        }

    }

    private fun cleanupUiReferences() {
        mediaRouteButton = null
        // The adapter is emptied rather than dropped, and mBinding is kept.
        mAdapter?.updateData(ArrayList())
    }

    private fun cleanupChromecastManager() {
        chromecastManager?.removeListener(chromecastCallback)
        chromecastManager?.let {
            // The session listener is removed only when Cast is available, before the manager is
            // released.
            if (it.isCastAvailable()) {
                it.mSessionManager.removeSessionManagerListener(it.sessionListener, CastSession::class.java)
            }
            it.release()
        }
    }

    override fun onDeleteVideo(videoOnline: VideoOnline) {
        super.onDeleteVideo(videoOnline)
        val dialogTitle = getString(R.string.dialog_delete_title)
        val dialogMessage = getString(R.string.dialog_delete_message)
        val dialogMessage1 = getString(R.string.dialog_delete_message1)
        val dialogMessage2 = getString(R.string.dialog_delete_message2)
        // After confirmation, the view model deletes the entry. It comes back through
        // videoDeleted, and deleteVideoList removes it from the list.
        showConfirmDialog(dialogTitle, dialogMessage, dialogMessage1, dialogMessage2) {
            mVideoViewModel!!.deleteVideo(videoOnline)
        }
    }

    private fun deleteVideoList(videoOnline: VideoOnline) {
        // Removes the item. When the list becomes empty, the header is hidden, matching the
        // observer in setupViewModel.
        mAdapter!!.delete(videoOnline)
        if (mAdapter!!.itemCount == 0) {
            mBinding!!.textviewName.visibility = View.INVISIBLE
        }
    }

    private fun deleteVideoDirectList(videoOnline: VideoOnline) {
        // The same handling as deleteVideoList, for deletions reported by the direct view model.
        mAdapter!!.delete(videoOnline)
        if (mAdapter!!.itemCount == 0) {
            mBinding!!.textviewName.visibility = View.INVISIBLE
        }
    }
    //endregion
}
