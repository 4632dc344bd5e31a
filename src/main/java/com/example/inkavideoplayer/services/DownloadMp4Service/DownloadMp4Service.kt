/*
 * Runs MP4 downloads inside a foreground service. A start intent carries a URL, name and image;
 * the service queues the transfer with PRDownloader into the app's external Downloads folder and
 * shows one progress notification, refreshed at most once a second. Several downloads may run at
 * once, and a shared counter decides when the service removes its notification and stops itself.
 * On success the file size is read, a Download record is passed to DownloadsViewModel and a
 * separate completion notice is posted. onCreate must run first, because it injects the
 * notification objects and initializes PRDownloader, which onStartCommand relies on.
 */
package com.example.inkavideoplayer.services.DownloadMp4Service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleService
import com.downloader.OnCancelListener
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.downloader.PRDownloaderConfig
import com.example.inkavideoplayer.ContextApp
import com.example.inkavideoplayer.R
import com.example.inkavideoplayer.core.data.Download
import com.example.inkavideoplayer.menuModule.MenuActivity
import com.example.inkavideoplayer.service.DownloadService.CancelMp4DownloadReceiver
import com.example.inkavideoplayer.service.DownloadService.DownloadsViewModel
import com.example.inkavideoplayer.service.di.DaggerServiceMp4Component
import com.example.inkavideoplayer.service.di.NotificationMp4Module
import java.io.File
import javax.inject.Inject

class DownloadMp4Service : LifecycleService() {

    private lateinit var mDownloadsViewModel: DownloadsViewModel
    private lateinit var urlDownload : String
    private lateinit var nameDownload : String
    private lateinit var imageDownload : String
    /**
     * Holds the id of the most recently started download only, because each start overwrites it.
     * The cancel branch therefore cancels the latest transfer.
     */
    private var currentIdDownload : Int = 0
    /**
     * Raised on each start and lowered once in the complete, error or cancel callback. Stopping
     * the service waits until it reaches zero or below.
     */
    private var activeDownloads = 0

    /**
     * Shared by all downloads, so the one-second throttle applies to their combined progress
     * events rather than to each download.
     */
    private var mLastProgressTimeStamp = 0L
    private var cancelActionAdded = false // Banderas para controlar si se han agregado acciones a la notificación

    /**
     * The same builder instance serves the first foreground notification and every progress
     * update, so settings and actions added to it carry over between builds.
     */
    @Inject lateinit var notificationBuilder: NotificationCompat.Builder
    @Inject lateinit var notificationManager: NotificationManager

    override fun onCreate() {
        super.onCreate()
        val serviceMp4Component = DaggerServiceMp4Component.builder()
            .notificationMp4Module(NotificationMp4Module(ContextApp.instance))
            .build()
        serviceMp4Component.injectServiceDownloadMP4(this)
        createNotificationChannel()
        mDownloadsViewModel = DownloadsViewModel()
        // Habilitar la base de datos y personalizar las configuraciones
        val config = PRDownloaderConfig.newBuilder()
            .setDatabaseEnabled(true)
            .build()
        // Must run before any PRDownloader.download call in onStartCommand.
        PRDownloader.initialize(applicationContext, config)
    }

    private fun startForegroundService() {
        // Id 3 is shared with updateNotification, so progress updates replace this foreground
        // notification instead of adding another.
        startForeground(3, createNotification())
    }
    private fun stopForegroundService() {
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Only id 3 is cancelled, so a completion notice posted under id 7 stays visible after the
        // service stops.
        notificationManager.cancel(3)
        stopForeground(true)
        stopSelf()
    }
    /**
     * Dispatches on the intent action. A null intent or an unknown action does nothing beyond the
     * superclass call.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val notificationService = "com.example.inkavideoplayer.ACTION_CANCEL_DOWNLOAD_1"
        intent?.let {
            when (it.action) {
                "ACTION_SERVICE_START_MP4" -> {
                    // Obtener información para la siguiente descarga
                    urlDownload = it.getStringExtra("url_mp4").toString()
                    // As with the URL above, a missing extra becomes the literal text "null"
                    // through toString, not a null value.
                    nameDownload = it.getStringExtra("name_mp4").toString()
                    imageDownload = it.getStringExtra("image_mp4").toString()

                    // Inicia la descarga

                    val dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                    dir?.let {downloadDir ->
                        if (!downloadDir.exists()) {
                            downloadDir.mkdirs()
                        }
                    }
                    // If the external directory is unavailable the path is empty, so completePath
                    // starts with the separator, e.g. "/Movie.mp4" for the name "Movie".
                    val dirPath = dir?.absolutePath ?: ""
                    val completePath =  dirPath + File.separator + nameDownload + ".mp4"
                    // Copied into locals so the completion callback records this download's name
                    // and image even if a later start overwrites the fields.
                    val nameForRecord = nameDownload
                    val imageForRecord = imageDownload
                    // Counted before the download starts, so that the single decrement in
                    // whichever callback fires keeps the total balanced.
                    activeDownloads++

                    currentIdDownload = PRDownloader.download( // Inicializamos y construimos la descarga (esto nos permite iniciar la descarga)
                        //(Url, rutaAlmacenamiento, nameFile)
                        urlDownload,  dirPath, "${nameDownload}.mp4"
                    )
                        .setHeader("Referer", MenuActivity.refer)
                        .setHeader("Origin", MenuActivity.origin)
                        .setHeader("user-agent", "Mozilla")
                        .build()
                        .setOnStartOrResumeListener {
                            // Se llama cuando la descarga se inicia o se reanuda
                        }
                        .setOnPauseListener {
                            // Se llama cuando la descarga se pausa
                        }
                        .setOnCancelListener(object : OnCancelListener {
                            // Lowers the count, and the service stops only when no download
                            // remains active.
                            override fun onCancel() {
                                // Se llama cuando la descarga se cancela
                                activeDownloads--
                                if (activeDownloads <= 0) stopForegroundService()
                            }
                        })
                        .setOnProgressListener {progress ->
                            val progressPercent = if (progress.totalBytes > 0) (progress.currentBytes * 100 / progress.totalBytes).toInt() else 0
                            // The percent comes from the bytes: 50 of 200 gives 25, and an unknown
                            // total gives 0. With the throttle, an event 800 ms after the last
                            // refresh is dropped, while one at 1200 ms updates the notification.
                            val currentTimeStamp = System.currentTimeMillis()
                            if (currentTimeStamp - mLastProgressTimeStamp > 1000) {
                                this@DownloadMp4Service.mLastProgressTimeStamp = currentTimeStamp
                                updateNotification(progressPercent)
                            }
                        }
                        .start(object : OnDownloadListener {
                            // The counter drops before createSuccessNotification runs, so that
                            // method's final check already treats this download as finished.
                            override fun onDownloadComplete() {
                                // Aquí puedes realizar acciones cuando la descarga se completa correctamente
                                activeDownloads--
                                val download = Download(
                                    nameForRecord, completePath, imageForRecord, "mp4" , 0L, 0L, System.currentTimeMillis()
                                )
                                createSuccessNotification(download)
                            }

                            // A failed download posts no notice and saves no record.
                            override fun onError(error: com.downloader.Error?) {
                                // En caso de error durante la descarga
                                activeDownloads--
                                if (activeDownloads <= 0) stopForegroundService()
                            }
                        })
                    // Runs after each download is queued. startForeground reposts id 3 with the
                    // builder's current state.
                    startForegroundService()
                }
                "ACTION_SERVICE_STOP_MP4" -> {
                    stopForegroundService()
                }
                // The matched string equals ACTION_CANCEL_DOWNLOAD_1, the action the
                // notification's cancel button sends to CancelMp4DownloadReceiver. The service
                // stops first, and then only currentIdDownload is cancelled.
                notificationService -> {
                    stopForegroundService()
                    PRDownloader.cancel(currentIdDownload)
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Builds the initial foreground notification, which opens MenuActivity when tapped. Its text
     * shows a fixed 1% until the first progress update.
     */
    private fun createNotification(): Notification {
        val notificationIntent = Intent(this, MenuActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(this, 33  ,notificationIntent,
            PendingIntent.FLAG_IMMUTABLE)
        val newNotification = notificationBuilder
            .setContentTitle("Descargando $nameDownload")
            .setContentText("Descarga en progreso 1%")
            .setSmallIcon(R.drawable.ic_download)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setContentIntent(pendingIntent)
            .build()
        return newNotification
    }

    /**
     * Notification channels exist only from API 26, so older versions skip this step.
     */
    private fun createNotificationChannel() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "inka_notification_mp4_id",
                "inka_notification_mp4",
                NotificationManager.IMPORTANCE_DEFAULT
            )
                notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Adds the progress bar, and the cancel button on first use, to the shared builder, then
     * reposts under id 3.
     */
    private fun updateNotification(progressPercent: Int) {
        // addAction appends to the builder, so this flag keeps the button from being added on
        // every refresh. It is never reset, so later downloads in the same service reuse that one
        // button.
        if (!cancelActionAdded) {
            val cancelIntent = Intent(this@DownloadMp4Service, CancelMp4DownloadReceiver::class.java)
            cancelIntent.action = ACTION_CANCEL_DOWNLOAD_1
            val cancelPendingIntent = PendingIntent.getBroadcast(
                this@DownloadMp4Service,
                0,
                cancelIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            notificationBuilder.addAction(
                R.drawable.ic_launcher_foreground, // Ícono de la acción (puedes personalizarlo)
                "Cancelar", // Texto de la acción
                cancelPendingIntent // PendingIntent para la acción
            )
            cancelActionAdded = true // Marcar la acción como agregada
        }
        // setOnlyAlertOnce and the null sound stop frequent updates from sounding or vibrating
        // each time.
        val updatedNotification = notificationBuilder
            .setContentTitle("Descargando $nameDownload")
            .setSmallIcon(R.drawable.ic_download)
            .setProgress(100, progressPercent, false)
            .setOnlyAlertOnce(true)
            .setSound(null)
            .setContentText("Descarga en progreso: $progressPercent %")
            .build()
        notificationManager!!.notify(3, updatedNotification)
    }

    private fun createSuccessNotification(download: Download) {
        // Takes the file name after the last '/' and swaps ':' for '-', so "/x/Downloads/Ep:1.mp4"
        // becomes "Ep-1.mp4". The result is used only for display.
        val dataRutaArchive = download.url.substring(download.url.lastIndexOf('/') + 1).replace(":", "-")
        // Obtén el tamaño del archivo en bytes
        val fileSizeInBytes = File(download.url).length()
       //Guardar en el Room-Database _____________________________
        download.size = fileSizeInBytes
        // The size is set before the record is stored. File.length returns 0 if the file does not
        // exist.
        mDownloadsViewModel.addDownload(download)
        ContextApp.getContext().isDownload = true


        val pendingIntent = PendingIntent.getActivity(this, 34, Intent(this, MenuActivity::class.java), PendingIntent.FLAG_IMMUTABLE)
        // Uses a channel separate from the progress notification. Recreating an existing channel
        // with the same values has no effect.
        val channel = NotificationChannel("download_channel_mp4", "DownloadsMp4", NotificationManager.IMPORTANCE_DEFAULT)
        notificationManager.createNotificationChannel(channel)
        val pitina = NotificationCompat.Builder(this@DownloadMp4Service, "download_channel_mp4")
            .setContentTitle("Descarga completada !")
            .setContentText("El archivo $dataRutaArchive se ha descargado correctamente.")
            .setSmallIcon(R.drawable.ic_download)
            .setContentIntent(pendingIntent)
            .setOnlyAlertOnce(true)
            .setSound(null)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setVibrate(longArrayOf(0, 1000, 1000, 1000, 1000)) // Patrón de vibración
            .setAutoCancel(true) // Cierra la notificación al tocarla
            .setTimeoutAfter(180000) // Cierra la notificación después de 3 minutos (180,000 milisegundos)
            .build()

        // Id 7 differs from the progress id 3, so stopping the service leaves this notice in
        // place. Each new completion replaces the previous one.
        notificationManager.notify(7, pitina)
        // The service stops only after the record is saved and the success notice is posted, and
        // only when no other download is still running.
        if (activeDownloads <= 0) stopForegroundService()
    }

    companion object {
        /**
         * Same string as the cancel action matched in onStartCommand.
         */
        const val ACTION_CANCEL_DOWNLOAD_1 = "com.example.inkavideoplayer.ACTION_CANCEL_DOWNLOAD_1"
    }
}
