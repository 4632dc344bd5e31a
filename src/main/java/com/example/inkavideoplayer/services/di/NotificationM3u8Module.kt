/*
 * Dagger module that builds an ongoing download notification from the module's Application. Dagger
 * calls providePendingIntent first to fill the builder's parameter, so a tap on the notification
 * opens URLVideoPlayer. The notification manager is supplied separately for posting it.
 */
package com.example.inkavideoplayer.services.di

import android.app.Application
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat

import com.example.inkavideoplayer.R
import com.example.inkavideoplayer.URLVideoPlayer

import dagger.Module
import dagger.Provides

@Module
class NotificationM3u8Module(private val application: Application) {

    @Provides
    fun provideNotificationBuilder(pendingIntent: PendingIntent): NotificationCompat.Builder {
        // Ongoing and not auto-cancelled, so the notification stays until code cancels it. On
        // Android 8 and later it shows only if a channel with this id exists.
        return NotificationCompat.Builder(application.applicationContext, "inka_notification_m3u8_id")
            .setAutoCancel(false)
            .setOngoing(true)
            .setSmallIcon(R.drawable.ic_download)
            .setContentIntent(pendingIntent)
    }

    @Provides
    fun providePendingIntent(): PendingIntent {
        val context = application.applicationContext
        // FLAG_MUTABLE lets the intent be filled in when it is sent, and the request code keeps it
        // apart from other pending intents.
        return PendingIntent.getActivity(
            context, 0x22,
            Intent(context, URLVideoPlayer::class.java),
            PendingIntent.FLAG_MUTABLE
        )
    }


    @Provides
    fun provideNotificationManager() : NotificationManager {
        return application.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }
}
