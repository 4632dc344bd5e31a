package com.dordavex.velnetec.data.repositories.local.entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.dordavex.velnetec.core.local.VideoOnline

@Entity(
    tableName = "VideoOnlineEntity",
    indices = [Index(unique = true, value = ["u_id"])]
)
data class VideoOnlineEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0L,
    var u_id: String,
    var title: String,
    var url: String,
    var img: String,
    var duration: Long,
    var server: String,
    var isFavorite: Boolean,
    var created : Long,
    val type: String,
    val position: String,
    val lastPlayedTime: Long,
) {
    companion object {
        /**
         * Passes video.id first to match this constructor; an id of 0 makes Room assign a fresh
         * key on insert.
         */
        fun fromVideoOnline(video: VideoOnline) = VideoOnlineEntity(
            video.id, video.uId, video.title, video.url, video.img, video.duration, video.server,
            video.isFavorite, video.created, video.type, video.position, video.lastPlayedTime
        )
    }

    /**
     * VideoOnline takes u_id and id near the end, not first as here. Many fields share the type
     * String or Long, so a reordering still compiles but scrambles the data.
     */
    fun toVideoOnline(): VideoOnline {
        return VideoOnline(
            title,
            url,
            img,
            duration,
            server,
            isFavorite,
            created,
            type,
            position,
            u_id,
            id,
            lastPlayedTime
        )
    }
}
