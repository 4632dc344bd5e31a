package com.dordavex.telvofen.framework.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.dordavex.telvofen.framework.db.entities.DownloadEntity

@Database(entities = [DownloadEntity::class], version = 1)
abstract class DatabaseService: RoomDatabase() {

    abstract fun getDao(): AppDao

    companion object {
        private var instance: DatabaseService? = null
        private const val DATABASE_NAME = "velnetec.dbv1"

        /**
         * With no migration path, a schema version change drops and recreates the tables, losing
         * stored downloads.
         */
        private fun create(context: Context) = Room.databaseBuilder(
            context,
            DatabaseService::class.java,
            DATABASE_NAME)
            .fallbackToDestructiveMigration()
            .build()

        fun getInstance(context: Context) : DatabaseService {
            // Builds the database on the first call only; later calls reuse it and ignore their
            // context.
            instance = instance ?: create(context)
            return instance as DatabaseService
        }
    }
}
