/*
 * Defines the Room database for the download, online-video and server-response tables. It keeps
 * one lazily built instance in the companion, created by the first call to getDatabase or
 * initialize.
 */
package com.dordavex.velnetec.data.repositories.local.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.dordavex.velnetec.data.repositories.local.entities.DownloadEntity
import com.dordavex.velnetec.data.repositories.local.entities.ServersResponseEntity
import com.dordavex.velnetec.data.repositories.local.entities.VideoOnlineEntity

@Database(entities = [DownloadEntity::class, VideoOnlineEntity::class, ServersResponseEntity::class], version = 4)
abstract class DatabaseService: RoomDatabase() {

    abstract fun getAppDao(): AppDao

    companion object instance {
        private var database: DatabaseService? = null
        private const val DATABASE_NAME = "velnetec.dbv1"

        /**
         * With destructive fallback, a version bump that has no migration drops and recreates the
         * tables, so stored rows are lost.
         */
        private fun create(context: Context) = Room.databaseBuilder(
            context,
            DatabaseService::class.java,
            DATABASE_NAME)
            .fallbackToDestructiveMigration()
            .build()

        fun initialize(context: Context) {
            getDatabase(context)
        }

        /**
         * Synchronized so that two threads making the first call at once cannot each build a
         * database.
         */
        @Synchronized
        fun getDatabase(context: Context) : DatabaseService {
            // The application context is used so that the singleton never keeps the caller's
            // activity alive.
            database = database ?: create(context.applicationContext)
            return database as DatabaseService
        }
    }
}
