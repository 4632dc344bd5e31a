/*
 * Provides, through Dagger, notification pieces for the private server feature. These are a
 * NotificationManager, a PendingIntent that opens MainActivity, and an ongoing builder on the
 * "inka_notification_server_web_id" channel. The builder's tap action comes from that
 * PendingIntent. It follows the same shape as the MP4 module but uses its own channel id, icon and
 * request code.
 */
package com.dordavex.velnetec.presentation.service.di

import android.app.Application
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat

import com.dordavex.velnetec.R
import com.dordavex.velnetec.presentation.main_activity.MainActivity

import com.dordavex.velnetec.presentation.service.Constants
import dagger.Module
import dagger.Provides

@Module
class NotificationPrivateServerModule(private val application: Application) {

    @Provides
    fun provideNotificationBuilder(pendingIntent: PendingIntent): NotificationCompat.Builder {
        return NotificationCompat.Builder(application.applicationContext, "inka_notification_server_web_id").apply {
            setAutoCancel(false)
            setOngoing(true)
            setSmallIcon(R.drawable.batgpt)
            setContentIntent(pendingIntent)
        }
    }

    @Provides
    fun provideNotificationManager(): NotificationManager {
        return application.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    @Provides
    fun providePendingIntent() : PendingIntent {
        // This request code keeps the PendingIntent distinct from the MP4 module's, even though
        // both target activities in the same app.
        return PendingIntent.getActivity(application.applicationContext, Constants.PENDING_CONTENT_REQUEST_CODE_PRIVATE_SERVER,
            Intent(application.applicationContext, MainActivity::class.java),
            PendingIntent.FLAG_MUTABLE
        )
    }
}
