/*
 * Runs one MP4 download as a foreground service. A start intent carries the url, name, image,
 * origin and referer extras, and startDownload passes these to PRDownloader as the request and its
 * headers. Progress callbacks are throttled to one per second; each one updates the injected
 * notification builder and broadcasts percent and byte counts through LocalBroadcastManager.
 * Completion, error and cancel each send their own action. On success the file is saved through
 * DownloadsViewModel and a separate tappable notification is posted before the service stops.
 * onCreate must run first, because it injects the builder and manager, creates the channel and
 * initializes PRDownloader.
 */
package com.dordavex.velnetec.presentation.service.download_service

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Environment
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleService
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.dordavex.velnetec.presentation.service.Constants
import com.downloader.Error
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.downloader.PRDownloaderConfig
import com.downloader.Progress
import com.downloader.httpclient.DefaultHttpClient

import com.dordavex.velnetec.R
import com.dordavex.velnetec.core.local.Download
import com.dordavex.velnetec.presentation.main_activity.ContextApp
import com.dordavex.velnetec.presentation.main_activity.MainActivity
import com.dordavex.velnetec.presentation.service.di.DaggerServiceMp4Component
import com.dordavex.velnetec.presentation.service.di.NotificationMp4Module

import java.io.File

import javax.inject.Inject

/**
 * LifecycleService needs super.onStartCommand so it can dispatch its start lifecycle event, which
 * is why onStartCommand calls it after handling the action.
 */
class DownloadMp4Service : LifecycleService() {

    /**
     * Holds the id returned by PRDownloader.download, which the cancel action passes to
     * PRDownloader.cancel. It stays 0 until a download starts in this instance.
     */
    private var currentIdDownload: Int = 0

    /**
     * addAction appends to the builder's action list, so this flag keeps the cancel button from
     * being added again on every progress update.
     */
    private var cancelActionAdded = false

    /**
     * Holds the wall-clock time of the last progress update that was passed on. It starts at 0, so
     * the first callback always gets through.
     */
    private var mLastProgressTimeStamp: Long = 0

    @Inject
    lateinit var notificationBuilder: NotificationCompat.Builder

    @Inject
    lateinit var notificationManager: NotificationManager

    private var isServiceStarted = false

    private lateinit var mDownloadsViewModel: DownloadsViewModel

    /**
     * These fields are set from the start intent's extras. Until a start action arrives they stay
     * uninitialized, which is why createNotification checks nameDownload with isInitialized.
     */
    private lateinit var nameDownload: String
    private lateinit var imageDownload: String
    private lateinit var urlDownload: String
    private lateinit var origin: String
    private lateinit var refer: String

    override fun onCreate() {
        super.onCreate()
        // Injection has to come first, because createNotificationChannel and every later
        // notification call use the injected manager and builder.
        DaggerServiceMp4Component.builder()
            .notificationMp4Module(NotificationMp4Module(application = ContextApp.instance))
            .build()
            .injectServiceDownloadMP4(this)

        createNotificationChannel()
        mDownloadsViewModel = DownloadsViewModel(ContextApp.instance)

        // With the database enabled, PRDownloader keeps download state so downloads can resume.
        // Both timeouts are 20 seconds.
        val config = PRDownloaderConfig.newBuilder()
            .setDatabaseEnabled(true)
            .setReadTimeout(20_000)
            .setConnectTimeout(20_000)
            .setUserAgent("PRDownloader")
            .setHttpClient(DefaultHttpClient())
            .build()
        PRDownloader.initialize(applicationContext, config)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Every start command promotes the service to the foreground before its action is handled,
        // including stop and cancel. If that throws, the service stops and the intent is ignored.
        try {
            val notification = createNotification()
            // From API 29 on, the service declares the data-sync foreground type through the
            // three-argument overload.
            if (Build.VERSION.SDK_INT >= 29) {
                startForeground(Constants.NOTIFICATION_DOWNLOAD_ID_MP4, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
            } else {
                startForeground(Constants.NOTIFICATION_DOWNLOAD_ID_MP4, notification)
            }
        } catch (e: Exception) {
            stopSelf()
            return START_NOT_STICKY
        }

        // A null intent or an unknown action matches no branch, so nothing is downloaded and the
        // service stays in the foreground.
        when (intent?.action) {
            "ACTION_SERVICE_START_MP4" -> {
                // The string template turns a missing extra into the text "null" instead of a null
                // value, so the non-null String fields can still be assigned.
                urlDownload = "${intent.getStringExtra("url_mp4")}"
                nameDownload = "${intent.getStringExtra("name_mp4")}"
                imageDownload = "${intent.getStringExtra("image_mp4")}"
                origin = "${intent.getStringExtra("origin_mp4")}"
                refer = "${intent.getStringExtra("refer_mp4")}"
                startDownload()
            }
            "ACTION_SERVICE_STOP_MP4" -> stopForegroundService()
            // This action comes from the cancel button added in updateNotification. It cancels the
            // tracked download id, then tears down the service.
            ACTION_CANCEL_DOWNLOAD_1 -> {
                PRDownloader.cancel(currentIdDownload)
                stopForegroundService()
            }
        }

        super.onStartCommand(intent, flags, startId)
        return START_NOT_STICKY
    }

    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This id matches the channel used by NotificationMp4Module's builder, so the
            // foreground notification has a channel to post to on Android 8 and later.
            val serviceChannel = NotificationChannel("inka_notification_mp4_id", "inka_notification_mp4", NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(serviceChannel)
        }
    }

    private fun startDownload() {
        // A download starts only while a process named after this package has foreground
        // importance. Otherwise the user sees a toast and the service stops.
        if (!isAppInForeground()) {
            Toast.makeText(this@DownloadMp4Service, resources.getString(R.string.message_download_in_background), Toast.LENGTH_LONG).show()
            stopForegroundService()
            return
        }

        // getExternalFilesDir can return null, so mkdirs runs only for a directory that exists as
        // an object but is missing on disk.
        val downloadDirPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        if (downloadDirPath != null && !downloadDirPath.exists()) {
            downloadDirPath.mkdirs()
        }

        val destinationPath = downloadDirPath?.absolutePath ?: ""
        val fileName = "${nameDownload}${".mp4"}"

        // This is the same location as destinationPath plus fileName, kept for the saved record.
        // For example, folder ".../Download" and name "clip" give ".../Download/clip.mp4".
        val completePath = "$destinationPath${File.separator}$nameDownload${".mp4"}"

        // Both paths are canonicalized, which resolves any ".." segments in the name. A name such
        // as "../x" that lands outside the download folder is rejected with an error broadcast
        // before any request is made.
        if (!isInsideFolder(File(destinationPath), File(destinationPath, fileName))) {
            sendBroadcast(intentName = ACTION_MP4_ERROR)
            stopForegroundService()
            return
        }

        // The download is sent with the given referer and origin headers and a fixed user-agent.
        // The returned id is kept so the cancel action can stop it.
        currentIdDownload = PRDownloader.download(urlDownload, destinationPath, fileName)
            .setHeader("Referer", refer)
            .setHeader("Origin", origin)
            .setHeader("user-agent", "Mozilla")
            .build()
            .setOnStartOrResumeListener { }
            .setOnPauseListener { }
            .setOnCancelListener {
                sendBroadcast(intentName = ACTION_MP4_ERROR)
                stopForegroundService()
            }
            .setOnProgressListener { onDownloadProgress(this@DownloadMp4Service, it) }
            .start(object : OnDownloadListener {
                // The size is recorded as 0 here and then set from the file's real length inside
                // createSuccessNotification.
                override fun onDownloadComplete() {
                    sendBroadcast(intentName = ACTION_MP4_COMPLETE)
                    createSuccessNotification(
                        download = Download(
                            title = nameDownload,
                            url = completePath,
                            type = "mp4",
                            image = imageDownload,
                            size = 0L,
                            currentMilliseconds = 0L,
                            creationTime = System.currentTimeMillis(),
                            duration = 0L
                        )
                    )
                }

                override fun onError(error: Error?) {
                    sendBroadcast(intentName = ACTION_MP4_ERROR)
                    stopForegroundService()
                }
            })
    }

    private fun updateNotification(progress: Int) {
        if (!cancelActionAdded) {
            val cancelIntent = Intent(this, DownloadMp4Service::class.java).apply {
                action = ACTION_CANCEL_DOWNLOAD_1
            }
            // Request code 3 with FLAG_UPDATE_CURRENT means repeated calls reuse a single cancel
            // PendingIntent for this service.
            val cancelPending = PendingIntent.getService(this, 3, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            notificationBuilder.addAction(R.drawable.clear_icon, getString(R.string.video_download_cancel), cancelPending)
            cancelActionAdded = true
        }

        // This reuses the foreground notification id, so the progress display replaces the
        // foreground notification in place. setOnlyAlertOnce keeps later updates silent.
        notificationManager.notify(
            Constants.NOTIFICATION_DOWNLOAD_ID_MP4,
            notificationBuilder.apply {
                setContentTitle(getString(R.string.video_download_message, nameDownload))
                setSmallIcon(R.drawable.ic_download)
                setProgress(100, progress, false)
                setOnlyAlertOnce(true)
                setSound(null)
                setContentText(getString(R.string.video_download_message2, progress))
            }.build()
        )
    }

    /**
     * Saves the finished download with its real size, posts a separate tappable success
     * notification, and then stops the service.
     */
    private fun createSuccessNotification(download: Download) {
        val filePath = download.url
        // Only the file name after the last '/' is kept, and colons are swapped for display. For
        // example, ".../Download/a:b.mp4" becomes "a-b.mp4".
        val fileNameRaw = download.url.substring(filePath.lastIndexOf('/') + 1)
        val fileName = fileNameRaw.replace(":", "-")
        // File.length returns 0 if the file is missing, so the saved size is then 0.
        download.size = File(download.url).length()
        mDownloadsViewModel.addDownload(download)
        // CLEAR_TOP together with SINGLE_TOP lets an existing MainActivity receive this intent
        // instead of a new instance being stacked.
        val openIntent = Intent(this, MainActivity::class.java).apply {
            action = "com.dordavex.velnetec.ACTION_M3U8_OPEN"
            putExtra("extra_name", nameDownload)
            putExtra("extra_url", urlDownload)
            putExtra("extra_file_path", filePath)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }

        val openPendingIntent = PendingIntent.getActivity(
            this,
            34,
            openIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // The success notification uses its own channel, separate from the progress channel.
        // Creating it on every success is allowed for an id that already exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("download_channel_mp4", "DownloadsMp4", NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(channel)
        }
        val builderSuccessNotification = NotificationCompat.Builder(this, "download_channel_mp4")
            .apply {
                setContentTitle(getString(R.string.video_download_success))
                setContentText(getString(R.string.video_download_success2, fileName))
                setSmallIcon(R.drawable.ic_download)
                setContentIntent(openPendingIntent)
                setOnlyAlertOnce(true)
                // This priority only matters before Android 8. On later versions the channel's
                // importance decides instead.
                priority = NotificationCompat.PRIORITY_HIGH
                setSound(null)
                // The pattern waits 0 ms, then alternates 1000 ms of vibration and 1000 ms of
                // pause.
                setVibrate(longArrayOf(0, 1000, 1000, 1000, 1000))
                setAutoCancel(true)
                // The notification dismisses itself after 180,000 ms, which is three minutes.
                setTimeoutAfter(180_000)
            }
        // A different id keeps this notification in place when stopForegroundService cancels the
        // progress id.
        notificationManager.notify(Constants.NOTIFICATION_DOWNLOAD_ID_MP4_COMPLETED, builderSuccessNotification.build())
        stopForegroundService()
    }

    /**
     * This runs before the start extras are read on each command, so the first start of an
     * instance uses the fallback title.
     */
    private fun createNotification() : Notification {
        val title = if (::nameDownload.isInitialized) {
            getString(R.string.video_download_message, nameDownload)
        } else {
            getString(R.string.video_download_message4)
        }
        // This replaces the injected player PendingIntent with one that opens MainActivity.
        val pendingIntent = PendingIntent.getActivity(this, Constants.PENDING_CONTENT_REQUEST_CODE_MP4,
            Intent(this, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE
        )
        // It changes the shared injected builder, so later updateNotification calls inherit these
        // settings.
        return notificationBuilder.apply {
            setContentTitle(title)
            setContentText(getString(R.string.video_download_message3))
            setSmallIcon(R.drawable.ic_download)
            setPriority(NotificationCompat.PRIORITY_MAX)
            setContentIntent(pendingIntent)
            setOngoing(true)
        }.build()
    }

    /**
     * Clears both the MP4 and the M3U8 progress ids, takes the service out of the foreground, and
     * ends it.
     */
    private fun stopForegroundService() {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(Constants.NOTIFICATION_DOWNLOAD_ID_MP4)
        notificationManager.cancel(Constants.NOTIFICATION_DOWNLOAD_ID_M3U8)
        // API 24 added the flag-based overload. Older versions use the boolean form, which also
        // removes the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE)
        } else {
            stopForeground(true)
        }
        stopSelf()
    }

    companion object {
        const val ACTION_MP4_PROGRESS = "com.dordavex.velnetec.ACTION_MP4_PROGRESS"
        const val ACTION_MP4_COMPLETE = "com.dordavex.velnetec.ACTION_MP4_COMPLETE"
        const val ACTION_MP4_ERROR = "com.dordavex.velnetec.ACTION_MP4_ERROR"

        const val EXTRA_PROGRESS = "extra_progress"
        const val EXTRA_TOTAL = "extra_total"
        const val EXTRA_CURRENT = "extra_current"
        const val EXTRA_NAME = "extra_name"
        const val EXTRA_URL = "extra_url"

        const val ACTION_CANCEL_DOWNLOAD_1 = "com.dordavex.velnetec.ACTION_CANCEL_DOWNLOAD_1"

        // Updates the notification and broadcasts progress at most once per second
        private fun onDownloadProgress(service: DownloadMp4Service, progress: Progress){
            // The multiplication is done in Long, so large files don't overflow; for example,
            // 2,500,000 of 10,000,000 bytes gives 25. A totalBytes of 0 or less gives 0.
            val btProgress: Int = if (progress.totalBytes > 0) (progress.currentBytes * 100 / progress.totalBytes).toInt() else 0
            // Updates are passed on only when more than 1000 ms have passed since the last one.
            // Updates in between are dropped, not queued.
            if (System.currentTimeMillis() - service.mLastProgressTimeStamp > 1000) {
                service.mLastProgressTimeStamp = System.currentTimeMillis()
                service.updateNotification(btProgress)
                service.sendBroadcast(
                    intentName = ACTION_MP4_PROGRESS,
                    percent = btProgress,
                    total = progress.totalBytes,
                    current = progress.currentBytes)
            }
        }
    }

    /**
     * Adding a trailing separator stops "/dl" from matching "/dl2/x". Any exception while
     * resolving paths counts as outside.
     */
    private fun isInsideFolder(base: File, file: File): Boolean {
        return runCatching {
            val basePath = base.canonicalPath.removeSuffix(File.separator) + File.separator
            file.canonicalPath.startsWith(basePath)
        }.getOrDefault(false)
    }

    private fun isAppInForeground(): Boolean {
        val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        // When runningAppProcesses is null, the app is treated as not in the foreground.
        val processes = activityManager.runningAppProcesses ?: return false

        for (process in processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                && process.processName == packageName) {
                return true
            }
        }
        return false
    }

    /**
     * This takes different parameters from Context.sendBroadcast and only sends within the process
     * through LocalBroadcastManager. It reads nameDownload and urlDownload, so it must run after a
     * start action has set them.
     */
    private fun sendBroadcast(
        intentName: String,
        percent: Int = 0,
        total: Long = 0L,
        current: Long = 0L) {
        val intent = Intent(intentName).apply {
            putExtra(EXTRA_NAME, nameDownload)
            putExtra(EXTRA_URL, urlDownload)
            // Progress values are only attached to progress updates
            if (intentName == ACTION_MP4_PROGRESS) {
                putExtra(EXTRA_PROGRESS, percent)
                putExtra(EXTRA_TOTAL, total)
                putExtra(EXTRA_CURRENT, current)
            }
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

}
