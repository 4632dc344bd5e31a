/*
 * Dagger module with the same three providers as the MP4 module, set up for the private-server
 * notification. Its PendingIntent opens MenuActivity, its builder uses the private-server channel
 * and link icon, and the NotificationManager comes from the application context. The builder's
 * content intent is the PendingIntent provided above it. The ongoing, non-auto-cancel settings
 * keep the notification showing until code removes it.
 */
package com.example.inkavideoplayer.service.di

import android.app.Application
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat

import com.example.inkavideoplayer.R
import com.example.inkavideoplayer.menuModule.MenuActivity
import com.example.inkavideoplayer.services.Constants.NOTIFICATION_CHANNEL_ID_PRIVATE_SERVER
import com.example.inkavideoplayer.services.Constants.PENDING_CONTENT_REQUEST_CODE_PRIVATE_SERVER

import dagger.Module
import dagger.Provides

@Module
class NotificationPrivateServerModule(private val application: Application) {
    @Provides
    fun providePendingIntent(): PendingIntent {
        val context = application.applicationContext
        val notificationIntent = Intent(context, MenuActivity::class.java)
        return PendingIntent.getActivity(
            context,
            PENDING_CONTENT_REQUEST_CODE_PRIVATE_SERVER,
            notificationIntent,
            PendingIntent.FLAG_MUTABLE
        )
    }

    @Provides
    fun provideNotificationBuilder(pendingIntent: PendingIntent): NotificationCompat.Builder {
        val context = application.applicationContext
        // On Android O and later, a channel with this ID has to exist before a notification built
        // here is posted.
        return NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID_PRIVATE_SERVER)
            .setAutoCancel(false)
            .setOngoing(true)
            .setSmallIcon(R.drawable.ic_link)
            .setContentIntent(pendingIntent)
    }

    @Provides
    fun provideNotificationManager(): NotificationManager {
        return application.applicationContext.getSystemService(
            Context.NOTIFICATION_SERVICE,
        ) as NotificationManager
    }
}
