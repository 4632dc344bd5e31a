/*
 * Creates the app's Room database once at process start and exposes it through a static field for
 * the rest of the code.
 */
package com.example.inkavideoplayer.common

import android.app.Application

import androidx.room.Room

import com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.OnlineModule.repository.VideoDatabase

class VideoAplication: Application() {
    override fun onCreate() {
        super.onCreate()

        // Application.onCreate runs before any activity or service, so the database exists before
        // they read it.
        instanceDatabase= Room.databaseBuilder(
            this,
            VideoDatabase::class.java,
            "RecentDatabase"
        ).build()
    }
    companion object {
        /**
         * Reading this field before onCreate assigns it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instanceDatabase: VideoDatabase
    }
}
