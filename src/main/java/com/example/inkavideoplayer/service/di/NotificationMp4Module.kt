/*
 * Dagger module that supplies the MP4 download notification parts: a PendingIntent opening
 * URLVideoPlayer, a builder on the MP4 download channel, and the system NotificationManager.
 * Dagger passes the provided PendingIntent into provideNotificationBuilder, so every injected
 * builder already opens the player when tapped. No provider has a scope annotation, so each
 * injection gets a newly built object.
 */
package com.example.inkavideoplayer.service.di

import android.app.Application
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat

import com.example.inkavideoplayer.R
import com.example.inkavideoplayer.URLVideoPlayer
import com.example.inkavideoplayer.services.Constants.NOTIFICATION_DOWNLOAD_CHANNEL_ID_MP4
import com.example.inkavideoplayer.services.Constants.PENDING_CONTENT_REQUEST_CODE_MP4

import dagger.Module
import dagger.Provides

/**
 * The module takes the Application as a constructor argument, so Dagger cannot create it and the
 * component builder must be given an instance.
 */
@Module
class NotificationMp4Module(private val application: Application) {
    @Provides
    fun providePendingIntent(): PendingIntent {
        val context = application.applicationContext
        val notificationIntent = Intent(context, URLVideoPlayer::class.java)
        return PendingIntent.getActivity(
            context,
            PENDING_CONTENT_REQUEST_CODE_MP4,
            notificationIntent,
            PendingIntent.FLAG_MUTABLE
        )
    }

    @Provides
    fun provideNotificationBuilder(pendingIntent: PendingIntent): NotificationCompat.Builder {
        val context = application.applicationContext
        return NotificationCompat.Builder(context, NOTIFICATION_DOWNLOAD_CHANNEL_ID_MP4)
            .setAutoCancel(false)
            .setOngoing(true)
            .setSmallIcon(R.drawable.ic_download)
            .setContentIntent(pendingIntent)
    }

    @Provides
    fun provideNotificationManager(): NotificationManager {
        return application.applicationContext.getSystemService(
            Context.NOTIFICATION_SERVICE,
        ) as NotificationManager
    }
}
