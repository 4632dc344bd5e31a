/*
 * Room row mapped to the videos table and read and written through VideoDao. The text in the type
 * column decides which of the DAO's filtered lists the row appears in.
 */
package com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.OnlineModule.repository

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "videos",
)
/**
 * id defaults to 0 so Room assigns the key on insert. type and currentMilisecond are val, so the
 * DAO's UPDATE queries change currentMilisecond directly in the table.
 */
data class VideoOnlineEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
        @ColumnInfo(name = "u_id")
        var u_id: String,
        @ColumnInfo(name = "title")
        var title: String,
        @ColumnInfo(name = "url")
        var url: String,
        @ColumnInfo(name = "img")
        var img: String,
        @ColumnInfo(name = "duration")
        var duration: Long,
        @ColumnInfo(name = "server")
        var server: String,
        @ColumnInfo(name = "isFavorite")
        var isFavorite: Boolean,
        @ColumnInfo(name = "lastPosition")
        var lastPosition: Long,
        @ColumnInfo(name = "type")
        val type: String,
        @ColumnInfo(name = "currentMilisecond")
        val currentMilisecond: String,



)
