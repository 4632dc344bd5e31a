/*
 * Foreground service that runs an M3U8 download through the VideoDownloadManager singleton and
 * shows its progress in notifications. onCreate injects the NotificationManager and a shared
 * builder, creates the channel and registers mListener; onStartCommand then starts, stops or
 * cancels the task according to the intent action. Progress is redrawn about once a second, errors
 * stop the service, and success stores a Download record, posts a completion notice and stops.
 * Callbacks from the process-wide manager can arrive after onDestroy, and isServiceDestroyed drops
 * them.
 */
package com.example.inkavideoplayer.services.DownloadM3u8Service

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleService

import com.example.inkavideoplayer.ContextApp
import com.example.inkavideoplayer.R
import com.example.inkavideoplayer.core.data.Download
import com.example.inkavideoplayer.downloader.VideoDownloadManager
import com.example.inkavideoplayer.downloader.listener.DownloadListener
import com.example.inkavideoplayer.downloader.model.VideoTaskItem
import com.example.inkavideoplayer.menuModule.MenuActivity
import com.example.inkavideoplayer.service.DownloadService.CancelM3u8DownloadReceiver
import com.example.inkavideoplayer.service.DownloadService.DownloadsViewModel
import com.example.inkavideoplayer.services.Constants
import com.example.inkavideoplayer.services.di.DaggerServiceM3u8Component
import com.example.inkavideoplayer.services.di.NotificationM3u8Module

import javax.inject.Inject

class DownloadM3u8Service : LifecycleService() {

    companion object {
        /**
         * Action on the broadcast that the Cancelar button sends to CancelM3u8DownloadReceiver;
         * onStartCommand also handles it and then behaves like the stop action.
         */
        const val ACTION_CANCEL_DOWNLOAD = "com.example.inkavideoplayer.ACTION_CANCEL_DOWNLOAD"
    }

    /**
     * These fields are set only by ACTION_SERVICE_START_M3U8. Notifications read nameDownload and
     * the success path reads imageDownload, so reading either before a start throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var urlDownload: String
    private lateinit var nameDownload: String
    lateinit var videoTask: VideoTaskItem
    private lateinit var mDownloadsViewModel: DownloadsViewModel
    /**
     * The injected builder is reused for every notification, and addAction appends each time it is
     * called, so this flag stops the Cancelar button from being added more than once.
     */
    private var cancelActionAdded = false
    private lateinit var imageDownload: String

    private var mLastProgressTimeStamp = 0L
    private var mLastSpeedTimeStamp = 0L
    private var isServiceDestroyed = false
    private val mListener: DownloadListener = object : DownloadListener {
        override fun onDownloadDefault(item: VideoTaskItem) {
        }

        override fun onDownloadPrepare(item: VideoTaskItem) {
        }

        override fun onDownloadPending(item: VideoTaskItem) {
        }

        override fun onDownloadPause(item: VideoTaskItem) {
        }

        override fun onDownloadStart(item: VideoTaskItem) {
            if (isServiceDestroyed) return
            startForegroundService()
        }

        override fun onDownloadProgress(item: VideoTaskItem) {
            if (isServiceDestroyed) return
            val curTime = System.currentTimeMillis()
            // Throttle example: if the last mark was 5000, a callback at 5800 is dropped (800 is
            // not above 1000), and one at 6200 redraws and becomes the new mark.
            if (curTime - mLastProgressTimeStamp > 1000) {
                mLastProgressTimeStamp = curTime
                updateNotification(item.percent)
            }
        }

        override fun onDownloadSpeed(item: VideoTaskItem) {
            val curTime = System.currentTimeMillis()
            if (curTime - mLastSpeedTimeStamp > 1000) {
                mLastSpeedTimeStamp = curTime
            }
        }

        // On an error the progress notification is removed and the service stops; no error notice
        // is shown.
        override fun onDownloadError(item: VideoTaskItem) {
            if (isServiceDestroyed) return
            stopForegroundService()
        }

        override fun onDownloadSuccess(item: VideoTaskItem) {
            if (isServiceDestroyed) return

            createSuccessNotification(item)

        }
    }

    @Inject
    lateinit var notificationManager: NotificationManager

    @Inject
    lateinit var notificationBuilder: NotificationCompat.Builder
    override fun onCreate() {
        super.onCreate()
        // Injection must come first, because createNotificationChannel and every notification
        // method use the injected manager and builder.
        DaggerServiceM3u8Component.builder().notificationM3u8Module(
            NotificationM3u8Module(
                ContextApp.instance as Application
            )
        ).build().injectServiceDownloadM3U8(this)
        createNotificationChannel()
        mDownloadsViewModel = DownloadsViewModel()
        // The listener is registered before any start command, so it is in place before
        // startDownload can report events.
        VideoDownloadManager.getInstance().setGlobalDownloadListener(mListener)
    }

    override fun onDestroy() {
        isServiceDestroyed = true
        super.onDestroy()
    }
    private fun startForegroundService() {
        // -1 takes the foreground service types declared in the manifest
        startForeground(
            4, createNotification(),
            -1
        )
    }

    /**
     * Cancels notification ID 4, removes the foreground notification and stops the service.
     * Completion notices use ID 6, so they stay visible after this call.
     */
    private fun stopForegroundService() {
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        notificationManager!!.cancel(4)
        stopForeground(true)
        stopSelf()
    }
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.action?.let { action ->
            when (action) {
                Constants.ACTION_SERVICE_START_M3U8 -> {
                    // A missing extra turns into the text "null" through toString instead of
                    // failing.
                    urlDownload = intent.getStringExtra("url_m3u8").toString()
                    nameDownload = intent.getStringExtra("name_m3u8").toString()
                    imageDownload = intent.getStringExtra("image_m3u8").toString()
                    videoTask =  VideoTaskItem(urlDownload, nameDownload,"group-1")
                    VideoDownloadManager.getInstance().startDownload(videoTask)
                    startForegroundService()
                }

                Constants.ACTION_SERVICE_STOP_M3U8 -> {
                    // The isInitialized check lets a stop arrive before any start without
                    // throwing.
                    if (::videoTask.isInitialized) {
                        VideoDownloadManager.getInstance().deleteVideoTask(videoTask,true)

                    }
                    VideoDownloadManager.getInstance()
                        .removeDownloadInfosCallback { item -> {} }

                    stopForegroundService()
                }
                ACTION_CANCEL_DOWNLOAD -> {
                    if (::videoTask.isInitialized) {
                        VideoDownloadManager.getInstance().deleteVideoTask(videoTask,true)

                    }
                    VideoDownloadManager.getInstance()
                        .removeDownloadInfosCallback { item -> {} }
                    stopForegroundService()
                    stopSelf()
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }
    /**
     * Builds the first notification on the shared builder, adds Cancelar once, posts it as ID 4
     * and returns it for startForeground. setContentIntent replaces the injected content intent
     * with one that opens MenuActivity, and later updates keep it because the builder is shared.
     */
    private fun createNotification(): Notification {
        val intent =
            Intent(this, MenuActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(this, 34, intent, PendingIntent.FLAG_IMMUTABLE)
        if (!cancelActionAdded) {
            val cancelIntent = Intent(this, CancelM3u8DownloadReceiver::class.java).apply {
                action = ACTION_CANCEL_DOWNLOAD
            }
            // Request code 0 with FLAG_UPDATE_CURRENT gives a single reusable broadcast
            // PendingIntent for cancelling.
            val cancelPendingIntent = PendingIntent.getBroadcast(this, 0, cancelIntent,  PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            notificationBuilder.addAction(R.drawable.ic_launcher_foreground, "Cancelar", cancelPendingIntent)
            cancelActionAdded = true
        }
        val notification = notificationBuilder.setContentTitle("Descargando $nameDownload")
            .setSmallIcon(R.drawable.ic_download)
            .setColor(ContextApp.instance.resources.getColor(R.color.orange))
            .setContentText("Descarga en progreso 1%")
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setContentIntent(pendingIntent)
            .build()

        notificationManager.notify(Constants.NOTIFICATION_DOWNLOAD_ID_M3U8, notification)
        return notification
    }
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                Constants.NOTIFICATION_DOWNLOAD_CHANNEL_ID_M3U8,
                Constants.NOTIFICATION_DOWNLOAD_CHANNEL_NAME_M3U8,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)
        }
    }
        /**
         * Redraws the shared builder with the percent cut down by toInt, so 42.9 shows as 42%.
         * setOnlyAlertOnce and the null sound keep repeated updates silent. It also adds Cancelar
         * if createNotification never ran.
         */
        private fun updateNotification(progress: Float) {
            if (!cancelActionAdded) {
                val cancelIntent = Intent(this, CancelM3u8DownloadReceiver::class.java).apply {
                    action = ACTION_CANCEL_DOWNLOAD
                }
                val cancelPendingIntent = PendingIntent.getBroadcast(this, 0, cancelIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

                notificationBuilder.addAction(R.drawable.ic_launcher_foreground, "Cancelar", cancelPendingIntent)

                cancelActionAdded = true
            }

        val updatedNotification = notificationBuilder.setContentTitle("Descargando $nameDownload")
            .setSmallIcon(R.drawable.ic_download)
            .setColor(ContextApp.instance.resources.getColor(R.color.orange))
            .setProgress(100, progress.toInt(), false)
            .setContentText("Descarga en progreso: ${progress.toInt()}%")
            .setOnlyAlertOnce(true)
            .setSound(null)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .build()

        notificationManager.notify(Constants.NOTIFICATION_DOWNLOAD_ID_M3U8, updatedNotification)
    }
    /**
     * filePath!! throws before anything is saved if no path was reported. Otherwise the record
     * gets the title, path, the image string from the start intent, type "m3u8", the downloaded
     * size and the current time in milliseconds.
     */
    private fun createSuccessNotification(videoTaskItem: VideoTaskItem) {

        val title = videoTaskItem.title
        val filePath = videoTaskItem.filePath
        val filePathSixe = videoTaskItem.downloadSize
        val downloadDate = System.currentTimeMillis()

        val download =
            filePath!!.let { Download(title,it, imageDownload, "m3u8", filePathSixe, 0L, downloadDate) }
        mDownloadsViewModel.addDownload(download)
        ContextApp.context.setIsDownload(true)

        val intent = Intent(this, MenuActivity::class.java)
            val pendingIntent = PendingIntent.getActivity(
                this, 34, intent, PendingIntent.FLAG_IMMUTABLE
            )
            // This completion channel is separate from the progress channel, so it keeps its own
            // settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    "download_channel_m3u8",
                    "DownloadsM3u8",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                notificationManager.createNotificationChannel(channel)
            }
            // A new builder, not the shared one, so the notice has no progress bar or Cancelar
            // button. setTimeoutAfter removes it after 3 * 60 * 1000 = 180000 ms.
            val successNotification = NotificationCompat.Builder(this, "download_channel_m3u8")
                .setContentTitle("Descarga completada !")
                .setColor(ContextApp.instance.resources.getColor(R.color.orange))
                .setContentText("El archivo ${videoTaskItem.title} se ha descargado correctamente.")
                .setSmallIcon(R.drawable.ic_download)
                .setContentIntent(pendingIntent)
                .setOnlyAlertOnce(true)
                .setSound(null)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setVibrate(longArrayOf(0, 1000, 1000, 1000, 1000))
                .setAutoCancel(true)
                .setTimeoutAfter(3 * 60 * 1000L)
                .build()

            notificationManager.notify(Constants.NOTIFICATION_DOWNLOAD_ID_M3U8_COMPLETED, successNotification)
            stopForegroundService()
        }
    }
