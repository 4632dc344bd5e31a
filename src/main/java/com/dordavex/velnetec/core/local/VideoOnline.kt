/*
 * Room entity for one video_online row, holding its source details, favorite flag and timestamps.
 */
package com.dordavex.velnetec.core.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id left at 0 makes Room assign the key on insert, and lastPlayedTime also starts at 0.
 */
@Entity(tableName = "video_online")
data class VideoOnline (
    var title: String,
    var url: String,
    var img: String,
    var duration: Long,
    var server: String,
    var isFavorite: Boolean,
    var created: Long,
    val type: String,
    val position: String,
    val uId: String,
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    var lastPlayedTime: Long = 0,
)
