/*
 * Runs a foreground Android service that downloads an m3u8 URL into app storage through the shared
 * DownloadManager, and reports progress, errors and completion. A start intent carries the URL,
 * name, image, origin and referer as extras, and is accepted only while the app's own process is
 * in the foreground. Once accepted, the service makes a folder from the name, promotes itself to
 * foreground with a progress notification that has a cancel action, and hands a DownloadTask plus
 * request headers to DownloadManager. The listener registered in onCreate turns progress and
 * errors into updates of that same notification and into local broadcasts. notifyDownloadComplete
 * saves a Download record and posts a separate tappable notification. The cancel, stop, error and
 * completion paths all end in stopForegroundService.
 */
package com.dordavex.velnetec.services.DownloadM3u8Service

import app.wrapper.MultiTypeWrapper

import com.dordavex.velnetec.presentation.service.Constants
import downloader.DownloadManager

import downloadlistener.DownloadListener

import downloadtask.DownloadTask

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.StatFs
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleService
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.dordavex.velnetec.R
import com.dordavex.velnetec.core.local.Download
import com.dordavex.velnetec.presentation.main_activity.ContextApp
import com.dordavex.velnetec.presentation.main_activity.MainActivity
import com.dordavex.velnetec.presentation.player_composable.VideoPlayerActivity
import com.dordavex.velnetec.presentation.service.download_service.DownloadsViewModel

import java.io.File
import java.net.InetAddress
import java.util.regex.Pattern

class DownloadM3u8Service : LifecycleService() {


    /**
     * Taken from the application context in onCreate and used for the progress and completion
     * notifications; it must be set before any notify call.
     */
    lateinit var notificationManager: NotificationManager

    private lateinit var mDownloadsViewModel: DownloadsViewModel

    /**
     * Builder shared by onCreate, the start branch and progressListener, so every progress update
     * keeps the title, colour and cancel action set when the download started.
     */
    lateinit var notificationBuilder: NotificationCompat.Builder
    private var downloadStartTime: Long = 0
    private var isRunning = false

    private var isForegroundStarted = false

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * Set from the start intent and copied into every progress and error broadcast so receivers
     * can tell which download the event belongs to.
     */
    var videoName: String? = null
    var videoUrl: String? = null
    private var imageUrl: String? = null
    private var originUrl: String? = null
    private var refererUrl: String? = null

    /**
     * Only the most recent task is kept, so a second start in the same instance replaces the
     * reference, and cancel or stop then reaches only that newer task.
     */
    private var currentDownload: DownloadTask? = null

    /**
     * Reset to false at each start.
     */
    var hasStorageError = false

    /**
     * Installed in onCreate as DownloadManager's single listener property, which is separate from
     * the listeners list that progressListener joins.
     */
    private val multiTypeWrapper: MultiTypeWrapper =
        MultiTypeWrapper(this@DownloadM3u8Service, 18)

    // Progress goes to the notification and the downloads screen; an error is reported as a cancel
    // is, and the service stops.
    private val progressListener = object : DownloadListener() {
        // Posts under the same ID as the foreground notification, so the bar is updated in place;
        // setOnlyAlertOnce keeps repeated updates from sounding again, and the percent is
        // converted with toInt before use as both bar position and broadcast extra.
        override fun notifyDownloadProgress(task: DownloadTask) {
            notificationManager.notify(Constants.NOTIFICATION_DOWNLOAD_ID_M3U8, notificationBuilder.setOnlyAlertOnce(true).setProgress(100, task.percent.toInt(), false).build())
            LocalBroadcastManager.getInstance(this@DownloadM3u8Service).sendBroadcast(Intent("com.dordavex.velnetec.ACTION_M3U8_PROGRESS")
                .putExtra("extra_name", videoName).putExtra("extra_url", videoUrl).putExtra("extra_progress", task.percent.toInt()))
        }

        // Unlike the cancel branch, this sends the error broadcast even when videoName or videoUrl
        // is null.
        override fun notifyDownloadError(task: DownloadTask) {
            LocalBroadcastManager.getInstance(this@DownloadM3u8Service).sendBroadcast(Intent("com.dordavex.velnetec.ACTION_M3U8_ERROR")
                .putExtra("extra_name", videoName).putExtra("extra_url", videoUrl))
            stopForegroundService()
        }
    }


    private fun checkNetworkCapabilities() {
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network)

        // The transport and capability results are queried but not acted on
        if (capabilities != null) {
            val hasWiFi = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
            val hasCellular = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
            val hasEthernet = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            val hasInternet = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
    }


    /**
     * Builds the shared notification builder and registers the download listeners before any start
     * command is handled, so the lateinit fields are ready when onStartCommand runs.
     */
    override fun onCreate() {
        super.onCreate()
        val context = ContextApp.instance

        notificationManager = context.applicationContext.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager


        context.applicationContext.let {
            val intent = Intent(it, VideoPlayerActivity::class.java)

            val pendingIntent =
                PendingIntent.getActivity(it, Constants.PENDING_CONTENT_REQUEST_CODE_M3U8, intent, PendingIntent.FLAG_MUTABLE)

            val builder = context.applicationContext.let {
                NotificationCompat.Builder(
                    it, "inka_notification_m3u8_id"
                )
            }


            builder.setAutoCancel(false)

            builder.setOngoing(true)

            builder.setSmallIcon(R.drawable.new_logo)
            builder.setContentIntent(pendingIntent)

            notificationBuilder = builder
        }

        // On API 26 and above, notifications on this channel ID appear only once the channel
        // exists; calling createNotificationChannel again with the same ID keeps the settings the
        // system already holds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "inka_notification_m3u8_id",
                "Descargas",
                NotificationManager.IMPORTANCE_HIGH
            )

            notificationManager.createNotificationChannel(channel)
        }

        mDownloadsViewModel = DownloadsViewModel(ContextApp.instance)

        // Both registrations act on the process-wide singleton, so they last until removed;
        // onDestroy and stopForegroundService detach progressListener.
        DownloadManager.getInstance().listener = multiTypeWrapper
        DownloadManager.getInstance().listeners.add(progressListener)

    }

    override fun onDestroy() {
        DownloadManager.getInstance().listeners.remove(progressListener)
        super.onDestroy()
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // A null intent, such as a restarted sticky service receives, is passed straight to the
        // superclass without starting or cancelling anything.
        if (intent == null) return super.onStartCommand(intent, flags, startId)

        // Cancel is handled before the foreground check, so the notification's cancel button works
        // even while the app is in the background.
        if (intent.action == "com.dordavex.velnetec.service.ACTION_CANCEL_DOWNLOAD") {

            currentDownload?.let { task ->
                DownloadManager.getInstance().cancel(task)
            }

            // The broadcast is skipped when no start has run in this instance, because both fields
            // are still null.
            if (videoName != null && videoUrl != null) {
                LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(
                        Intent("com.dordavex.velnetec.ACTION_M3U8_ERROR")
                            .apply {
                                putExtra("extra_name", videoName)
                                putExtra("extra_url", videoUrl)
                            }
                    )
            }

            DownloadManager.getInstance().listeners.apply {
                val mn = DownloadListener()

                remove(mn)
            }

            stopForegroundService()
            stopSelf()
            return Service.START_NOT_STICKY
        }

        // Verificar si la app está activa antes de permitir iniciar la descarga
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null process list makes the safe call yield null, and null == true is false, so the
        // request is rejected.
        val isAppInForeground =
            activityManager.runningAppProcesses?.any { it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && it.processName == packageName } == true

        if (!isAppInForeground) {
            // La app no está activa, rechazar la ejecución
            Toast.makeText(
                this,
                getString(R.string.operation_not_allowed),
                Toast.LENGTH_LONG
            ).show()
            // Rejection returns without calling startForeground or stopSelf.
            return super.onStartCommand(intent, flags, startId)
        }

        when (intent.action) {

            "ACTION_SERVICE_START_M3U8" -> {

                // toString on a missing extra gives the text "null", so videoUrl, videoName and
                // imageUrl are never null after this branch.
                videoUrl = intent.getStringExtra("url_m3u8").toString()

                videoName = intent.getStringExtra("name_m3u8").toString()

                imageUrl = intent.getStringExtra("image_m3u8").toString()

                // Origin and referer stay nullable; when absent they become empty header values
                // below and are then dropped.
                originUrl = intent.getStringExtra("origin_m3u8")

                refererUrl = intent.getStringExtra("referer_m3u8")

                checkNetworkCapabilities()

                resolveHost(videoUrl)

                val rootDir = getExternalFilesDir(null)?.absolutePath
                    ?: filesDir.absolutePath

                val stat = StatFs(rootDir)

                hasStorageError = false

                val parentPath = getExternalFilesDir(null) ?: filesDir

                // Every character outside letters, digits, dot, underscore and hyphen becomes an
                // underscore, e.g. "My Video:1" becomes "My_Video_1", so the name is usable as a
                // single folder name.
                val safeFileName = videoName?.let {
                    Pattern.compile("[^A-Za-z0-9._-]").matcher(it).replaceAll("_")
                }

                val newParentPathStr = "Video/Download/${safeFileName}"

                val downloadDir = File(parentPath, newParentPathStr)
                // mkdirs also creates the intermediate Video/Download folders, and the folder is
                // reused when the same name is downloaded again.
                if (!downloadDir.exists()) downloadDir.mkdirs()

                // Within one instance this block runs once, so a later start keeps the first title
                // and cancel action on the notification.
                if (!isForegroundStarted) {
                    val mainActivityIntent = Intent(
                        this@DownloadM3u8Service, MainActivity::class.java
                    )

                    val pendingIntent = PendingIntent.getActivity(
                        this@DownloadM3u8Service, Constants.PENDING_CONTENT_REQUEST_CODE_M3U8, mainActivityIntent, PendingIntent.FLAG_IMMUTABLE
                    )

                    val cancelIntent = Intent(
                        this@DownloadM3u8Service, DownloadM3u8Service::class.java
                    ).apply {
                        action = "com.dordavex.velnetec.service.ACTION_CANCEL_DOWNLOAD"
                    }

                    // FLAG_UPDATE_CURRENT lets repeated starts reuse the same PendingIntent for
                    // request code 0 with the current intent data.
                    val cancelPendingIntent = PendingIntent.getService(
                        this@DownloadM3u8Service,
                        0,
                        cancelIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )

                    notificationBuilder.apply {
                        setContentTitle(
                            getString(R.string.downloading_text, videoName)
                        )
                        setSmallIcon(R.drawable.new_logo)
                        setColor(
                            ContextApp.instance.resources.getColor(R.color.button_primary_dark)
                        )
                        setContentText(getString(R.string.progress_message))
                        setPriority(NotificationCompat.PRIORITY_MAX)
                        setOngoing(true)
                        setAutoCancel(false)
                        setContentIntent(
                            pendingIntent
                        )
                        // clearActions stops the cancel button from being added a second time to
                        // the shared builder.
                        clearActions()
                        addAction(
                            R.drawable.new_logo,
                            getString(R.string.cancel_download),
                            cancelPendingIntent
                        )
                    }


                    val initialNotification: Notification = notificationBuilder.build()
                    // The notification is posted before startForeground with the same ID, so the
                    // foreground call takes over an already visible notification.
                    notificationManager.notify(Constants.NOTIFICATION_DOWNLOAD_ID_M3U8, initialNotification)

                    // From API 29 the foreground service type is passed explicitly as data sync.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        @Suppress("DEPRECATION") startForeground(
                            Constants.NOTIFICATION_DOWNLOAD_ID_M3U8, initialNotification, FOREGROUND_SERVICE_TYPE_DATA_SYNC
                        )
                    } else {
                        startForeground(Constants.NOTIFICATION_DOWNLOAD_ID_M3U8, initialNotification)
                    }

                    isForegroundStarted = true
                }

                // The task saves into the sanitized folder made above.
                val task = DownloadTask(videoUrl, videoName, "group-1").apply {
                    this.saveDirPath = downloadDir.absolutePath
                }

                currentDownload = task

                // A parse failure or URL without a host gives an empty string, which the header
                // filter then removes.
                val host = try {
                    Uri.parse(videoUrl).host
                } catch (e: Throwable) {
                    null
                } ?: ""

                // filterValues drops any header whose value is empty, e.g. with no referer, origin
                // or parsable host, only User-Agent, Accept, Accept-Language and Connection are
                // sent.
                val headersMap = mapOf(
                    "User-Agent" to "Mozilla/5.0 (Linux; Android ${Build.VERSION.RELEASE}; ${Build.MODEL}) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0 Mobile Safari/537.36",
                    "Accept" to "*/*",
                    "Accept-Language" to "es-PE,es;q=0.9,en;q=0.8",
                    "Connection" to "keep-alive",
                    "Referer" to (refererUrl ?: ""),
                    "Origin" to (originUrl ?: ""),
                    "Host" to host
                ).filterValues { it.isNotEmpty() }

                DownloadManager.getInstance().startDownload(
                    task, headersMap
                )
            }

            "ACTION_SERVICE_STOP_M3U8" -> {
                // Unlike the cancel action, this branch passes the foreground check first and
                // sends the error broadcast even when name and URL are still null.
                currentDownload?.let { task ->
                    DownloadManager.getInstance().cancel(task)
                }

                LocalBroadcastManager.getInstance(this@DownloadM3u8Service)
                    .sendBroadcast(
                        Intent("com.dordavex.velnetec.ACTION_M3U8_ERROR")
                            .apply {
                                putExtra("extra_name", videoName)
                                putExtra("extra_url", videoUrl)

                            })

                DownloadManager.getInstance().listeners.apply {
                    val mn = DownloadListener()

                    remove(mn)
                }

                stopForegroundService()
            }
        }

        return super.onStartCommand(intent, flags, startId)
    }

    // Resolves the URL's host in advance; the result is not used
    private fun resolveHost(url: String?) {
        // A blank or unparsable URL returns here, and a failed lookup is ignored in onFailure, so
        // the start branch always continues.
        val host = runCatching { Uri.parse(url ?: "").host }.getOrNull()
        if (host.isNullOrEmpty()) return
        runCatching {
            val inet = InetAddress.getByName(host)
        }.onFailure { }
    }

    /**
     * Uses a freshly fetched NotificationManager, so it works even if onCreate has not set the
     * field; it removes the progress notification and progressListener, then leaves foreground and
     * stops the service.
     */
    fun stopForegroundService() {
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(Constants.NOTIFICATION_DOWNLOAD_ID_M3U8)
        DownloadManager.getInstance().listeners.remove(progressListener)
        stopForeground(true)
        stopSelf()
    }


    /**
     * Saves the finished task through DownloadsViewModel with the file path as its URL and zero
     * duration and position, then replaces the progress notification with a completion
     * notification that opens MainActivity.
     */
    fun notifyDownloadComplete(currentDownload: DownloadTask) {
        var databaseM3u8 = Download(
            title = currentDownload.title,
            url = currentDownload.filePath,
            image = imageUrl ?: "",
            type = "m3u8",
            size = currentDownload.fileSize,
            duration = 0L,
            creationTime = System.currentTimeMillis(),
            currentMilliseconds = 0L
        )

        mDownloadsViewModel.addDownload(databaseM3u8)

        val intent = Intent(this, MainActivity::class.java).apply {
            action = "com.dordavex.velnetec.ACTION_M3U8_OPEN"
            putExtra("extra_name", currentDownload.title)
            putExtra("extra_url", videoUrl)
            putExtra("extra_file_path", currentDownload.filePath)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }

        // The explicit action separates this PendingIntent from the start notification's intent,
        // which shares the same request code, and FLAG_UPDATE_CURRENT puts the latest file path
        // into it.
        val pendingIntent = PendingIntent.getActivity(
            this, Constants.PENDING_CONTENT_REQUEST_CODE_M3U8, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val finalChannel = NotificationChannel(
                "download_channel_m3u8",
                "Descargas Especiales",
                NotificationManager.IMPORTANCE_HIGH
            )

            notificationManager.createNotificationChannel(finalChannel)
        }

        val clickableMessage = NotificationCompat.Builder(this@DownloadM3u8Service, "download_channel_m3u8")

        clickableMessage.apply {
            setContentTitle(getString(R.string.download_notification_title))
            setColor(
                ContextApp.instance.resources.getColor(R.color.button_primary_dark)
            )
            setContentText(getString(R.string.download_notification_text, currentDownload.title))
            setSmallIcon(R.drawable.new_logo)
            setContentIntent(pendingIntent)
            setOnlyAlertOnce(true)
            setSound(null)
            setPriority(NotificationCompat.PRIORITY_HIGH)
            // The pattern starts with no delay, then alternates 1000 ms of vibration with 1000 ms
            // of pause, twice; on API 26 and above the channel's own settings control alerting.
            setVibrate(longArrayOf(0, 1000, 1000, 1000, 1000))
            setAutoCancel(true)
            // The completion notification removes itself after 180000 ms, which is three minutes.
            setTimeoutAfter(180000)
        }

        // A separate notification ID keeps this message from being removed when
        // stopForegroundService cancels the progress notification.
        notificationManager.notify(Constants.NOTIFICATION_DOWNLOAD_ID_M3U8_COMPLETED, clickableMessage.build())

        stopForegroundService()
    }


    /**
     * Reads each listed name as a declared field of DownloadTask through reflection and forms
     * "name=value" entries; a name that DownloadTask does not declare throws inside runCatching
     * and is skipped, e.g. if only state and filePath exist, lines holds two entries.
     */
    fun logTaskFields(task: DownloadTask) {
        val names = listOf(
            "httpCode",
            "mHttpCode",
            "errorCode",
            "errCode",
            "errorMsg",
            "errMsg",
            "exception",
            "throwable",
            "state",
            "status",
            "saveDirPath",
            "filePath"
        )
        val lines = ArrayList<String>()
        names.forEach { n ->
            runCatching {
                val f = DownloadTask::class.java.getDeclaredField(n).apply { isAccessible = true }
                lines.add("$n=${f.get(task)}")
            }.onFailure {
                /* ignore */
            }
        }

    }

}
