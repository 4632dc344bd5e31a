package com.dordavex.velnetec.presentation.service.download_service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleService

import com.dordavex.velnetec.R
import com.dordavex.velnetec.presentation.main_activity.ContextApp
import com.dordavex.velnetec.presentation.service.Constants
import com.dordavex.velnetec.presentation.service.WebServerSingleton
import com.dordavex.velnetec.presentation.service.di.DaggerServiceComponent
import com.dordavex.velnetec.presentation.service.di.NotificationPrivateServerModule

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

import javax.inject.Inject

@androidx.annotation.RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
class ServerPrivateService : LifecycleService() {
    // Parte inyectable
    @Inject
    lateinit var notificationManager: NotificationManager

    @Inject
    lateinit var notificationBuilder: NotificationCompat.Builder

    private var cancelActionAdded = false

    // Variable para controlar si el servicio ya fue iniciado
    private var isServiceStarted = false

    companion object {
        const val ACTION_CANCEL_DOWNLOAD_2 = "com.example.inkavideoplayer.ACTION_CANCEL_DOWNLOAD_2"
        const val ACTION_DISCONNECT_CHROMECAST =
            "com.example.inkavideoplayer.ACTION_DISCONNECT_CHROMECAST"
    }

    /**
     * Creamos la notificación que se mostrará en la barra de notificaciones
     * @return Notification
     */
    private fun createNotification(): Notification {
        // The injected builder is reused on every call, so the cancel action is added only once;
        // otherwise each rebuild would append another button.
        if (!cancelActionAdded) {
            val cancelIntent = Intent(this, ServerPrivateService::class.java).apply {
                action = ACTION_CANCEL_DOWNLOAD_2
            }

            // The intent targets this service with ACTION_CANCEL_DOWNLOAD_2, which onStartCommand
            // treats as a stop. Request code 0 with FLAG_UPDATE_CURRENT reuses the same
            // PendingIntent.
            val cancelPendingIntent = PendingIntent.getService(
                this,
                0,
                cancelIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            notificationBuilder.addAction(
                R.drawable.close,
                getString(R.string.cancel_broadcast),
                cancelPendingIntent
            )
            cancelActionAdded = true
        }

        // Alerts only once and has no sound, so rebuilding the notification stays silent.
        notificationBuilder
            .setContentTitle(getString(R.string.server_running_title))
            .setSmallIcon(R.drawable.close)
            .setOnlyAlertOnce(true)
            .setSound(null)
            .setContentText(getString(R.string.server_running_text))

        return notificationBuilder.build()
    }

    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                WebServerSingleton.SERVICE_CHANNEL_ID,
                WebServerSingleton.WEB_SERVER_CHANNEL_NAME,
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = WebServerSingleton.CHANNEL_DESCRIPTION
                enableLights(false)
                enableVibration(false)
            }
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun startForeground() {
        // Solo iniciar foreground si no ha sido iniciado previamente
        if (isServiceStarted) {
            return
        }

        try {
            // Notification id 5 must match the cancel(5) calls in stopForegroundService and
            // onTimeout. If startForeground throws, the flag stays false and the service stops
            // itself.
            startForeground(
                Constants.NOTIFICATION_ID_PRIVATE_SERVER,
                createNotification()
            )
            isServiceStarted = true
        } catch (e: Exception) {
            // En caso de error, detener el servicio
            isServiceStarted = false
            stopSelf()
        }
    }

    // Función para iniciar el servidor
    private fun startServerWeb(filePath: String) {
        try {
            val videoFile = File(filePath)
            // The server on port 8085 serves the folder that holds the file, so sibling files in
            // that folder are reachable too.
            val path = videoFile.parentFile?.absolutePath
            if (path != null) {
                WebServerSingleton.startServer(
                    Constants.SERVER_WEB_VELNETEC,
                    path
                )
            }
        } catch (e: IllegalArgumentException) {
            Toast.makeText(
                this,
                getString(R.string.error_file_path),
                Toast.LENGTH_SHORT
            ).show()
        } catch (e: FileNotFoundException) {
            // FileNotFoundException is caught before IOException because it is a subclass of it.
            Toast.makeText(
                this,
                getString(R.string.video_file_path),
                Toast.LENGTH_SHORT
            ).show()
        } catch (e: IOException) {
            Toast.makeText(
                this,
                getString(R.string.web_server_already_start, e.message),
                Toast.LENGTH_SHORT
            ).show()
        } catch (e: Exception) {
            Toast.makeText(
                this,
                getString(R.string.error_unexpected),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Detenemos el servicio
     */
    private fun stopForegroundService() {
        // Steps run in this order: Chromecast disconnect broadcast, server stop, notification
        // cancel, foreground stop. stopSelf runs on every path, even when a step throws.
        try {
            // Enviar broadcast para desconectar Chromecast
            sendBroadcast(Intent(ACTION_DISCONNECT_CHROMECAST))

            // Detener el servidor web primero
            WebServerSingleton.stopServer()

            // Cancelar la notificación
            notificationManager.cancel(Constants.NOTIFICATION_ID_PRIVATE_SERVER)

            // Detener el foreground service con manejo de versiones API
            if (isServiceStarted) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                        stopForeground(STOP_FOREGROUND_REMOVE)
                    } else {
                        @Suppress("DEPRECATION")
                        stopForeground(true)
                    }
                    isServiceStarted = false
                } catch (e: IllegalArgumentException) {
                    // El servicio podría haberse detenido ya
                } catch (e: Exception) {
                    // Error al detener el servicio (no debería afectar la funcionalidad)
                }
            }

            // Detener el servicio
            stopSelf()

        } catch (e: Exception) {
            // Incluso si hay error, asegurarse de que el servicio se detenga
            stopSelf()
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Realizar la inyección de dependencia
        DaggerServiceComponent.builder()
            .notificationPrivateServerModule(NotificationPrivateServerModule(ContextApp.instance))
            .build().injectServicePrivateService(this)

        // Crear el canal de notificación
        createNotificationChannel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Iniciar foreground service solo si no ha sido iniciado
        if (!isServiceStarted) {
            startForeground()
        }

        // Verificar si el servicio fue iniciado correctamente
        if (!isServiceStarted) {
            return START_NOT_STICKY
        }

        when (intent?.action) {
            "ACTION_SERVICE_STOP_PRIVATE_SERVER" -> {
                stopForegroundService()
            }

            ACTION_CANCEL_DOWNLOAD_2 -> {
                stopForegroundService()
            }

            "ACTION_SERVICE_START_PRIVATE_SERVER" -> {
                // A missing extra becomes "", which has no parent folder, so no server is started.
                val filePath = intent.getStringExtra("path_file").orEmpty()
                startServerWeb(filePath)
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    // Manejar timeout en versiones recientes
    override fun onTimeout(startId: Int, fgsType: Int) {
        // Called when the foreground time limit is reached; the service must stop soon after, so
        // every path here ends in stopSelf.
        super.onTimeout(startId, fgsType)
        try {
            sendBroadcast(Intent(ACTION_DISCONNECT_CHROMECAST))

            notificationManager.cancel(Constants.NOTIFICATION_ID_PRIVATE_SERVER)

            // Solo intentar detener el foreground si fue iniciado
            if (isServiceStarted) {
                WebServerSingleton.stopServer()
                stopForeground(STOP_FOREGROUND_REMOVE)
                isServiceStarted = false
            }

            stopSelf()
        } catch (e: Exception) {
            stopSelf()
        }
    }
}
