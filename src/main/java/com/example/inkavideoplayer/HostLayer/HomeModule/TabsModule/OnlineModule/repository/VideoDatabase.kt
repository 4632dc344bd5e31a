/*
 * Room database at schema version 1 with one table, videos, reached through VideoDao.
 */
package com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.OnlineModule.repository

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [VideoOnlineEntity::class],version = 1)
public abstract class VideoDatabase :RoomDatabase(){
    abstract fun videoDao():VideoDao
}
