package com.example.inkavideoplayer.service.DownloadService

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
import com.example.inkavideoplayer.HostLayer.MediaLayer.FolderModule.WebServer
import com.example.inkavideoplayer.R
import com.example.inkavideoplayer.service.di.DaggerServiceComponent
import com.example.inkavideoplayer.service.di.NotificationPrivateServerModule

import javax.inject.Inject

class ServerPrivateService : LifecycleService() {

    companion object {
        const val ACTION_CANCEL_DOWNLOAD_2 = "com.example.inkavideoplayer.ACTION_CANCEL_DOWNLOAD_2"
    }

    @Inject
    lateinit var notificationManager: NotificationManager

    var serverWeb : WebServer ?= null
    // Notificación y servicio
    @Inject
    lateinit var notificationBuilder: NotificationCompat.Builder

    private var cancelActionAdded = false

    /**
     * Injection has to come first, because the channel and notification below use the injected
     * manager and builder. Going foreground here with id 5 ties the notification to the service
     * from creation.
     */
    override fun onCreate() {
        super.onCreate()
        // Asignar el contexto de la aplicación a través de Dagger

        DaggerServiceComponent.builder()
            .notificationPrivateServerModule(
                NotificationPrivateServerModule(
                    context = ContextApp.getInstance() as Application
                )
            )
            .build()
            .injectServicePrivateService(this)
        // Crear el canal de notificación si es necesario (Android 8.0 o superior)
        createNotificationChannel()
        // Iniciar el servicio en primer plano con la notificación
        startForeground(5, createNotification())
    }

    private fun startForegroundService() {
        // Si el servidor ya existe y está corriendo en el mismo puerto, no lo crees de nuevo
        if (serverWeb == null || serverWeb?.listeningPort != 8081) {
            serverWeb = WebServer(8081)
            serverWeb?.start()
        }
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        when (intent?.action) {
            "ACTION_SERVICE_START_PRIVATE_SERVER" -> {
                startForegroundService() // Manejar la lógica de inicio de tu servidor
            }
            "ACTION_SERVICE_STOP_PRIVATE_SERVER" -> {
                stopForegroundService()
            }
            // Sent by the notification's cancel action and handled like a stop.
            ServerPrivateService.ACTION_CANCEL_DOWNLOAD_2 -> {
                stopForegroundService()
            }
            "ACTION_SERVICE_UPDATE_PRIVATE_SERVER" -> {
                // Aquí manejamos la actualización si el servidor ya está en ejecución
                val filePath = intent.getStringExtra("path_file").toString()
                // Uses the serverWeb set by an earlier start action; the path is ignored while
                // the server is unset or not alive.
                if (serverWeb?.isAlive == true) {
                    serverWeb?.setFilePath(filePath) // Llama a la función en la instancia existente
                }

            }
        }
        return super.onStartCommand(intent, flags, startId)
    }


    private fun stopForegroundService() {
        serverWeb?.stop()
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Same id 5 as startForeground, so this removes the service notification.
        notificationManager.cancel(5)
        // Detener el servicio en primer plano
        stopForeground(true)
        stopSelf()
    }


    // Añadir acción de cancelación a la notificación existente
    // Configuración de la notificación
    private fun createNotification(): Notification {
        // The injected builder is reused, so this flag keeps the "Cerrar servidor" action from
        // being added again on later calls.
        if (!cancelActionAdded) {
            val intentCancel = Intent(this, CancelServerDownloadReceiver::class.java).apply {
                action = ServerPrivateService.ACTION_CANCEL_DOWNLOAD_2
            }
            // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later. With request
            // code 0 and FLAG_UPDATE_CURRENT, a repeat call updates the same PendingIntent.
            val pendingIntentCancel = PendingIntent.getBroadcast(
                this, 0, intentCancel, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            notificationBuilder.addAction(R.drawable.ic_link, "Cerrar servidor", pendingIntentCancel)
            cancelActionAdded = true
        }

        val notification = notificationBuilder
            .setContentTitle("Servidor privado iniciado ")
            .setSmallIcon(R.drawable.ic_link)
            .setOnlyAlertOnce(true)
            .setSound(null)
            .setContentText("Servidor privado en el puerto: 8081")
            .build()

        // Actualiza la notificación
        notificationManager.notify(5, notification)

        return notification
    }


    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "inka_notification_server_web_id",
                "inka_notification_server_web",
                NotificationManager.IMPORTANCE_LOW
            )
            notificationManager.createNotificationChannel(channel)
        }
    }

}
