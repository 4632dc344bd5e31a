/*
 * Room entity describing one row of the download table, including the saved playback position and
 * the duration.
 */
package com.dordavex.velnetec.core.local

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Leaving id at 0 lets Room assign the key on insert.
 */
@Keep
@Entity(tableName = "download")
data class Download(
    var title: String,
    var url: String,
    var image: String,
    var type: String,
    var size: Long,
    var currentMilliseconds: Long,
    var creationTime: Long,
    val duration: Long,
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
)
