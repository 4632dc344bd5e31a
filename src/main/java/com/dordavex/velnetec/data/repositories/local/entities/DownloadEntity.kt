/*
 * Maps the download table to the core Download model field by field in both directions. The unique
 * index on title rejects a second row with the same title.
 */
package com.dordavex.velnetec.data.repositories.local.entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.dordavex.velnetec.core.local.Download

@Entity(
    tableName = "download",
    indices = [Index("title", unique = true)]
)
data class DownloadEntity(
    var title: String,
    var url: String,
    val image: String,
    var type: String,
    var size: Long,
    var currentMilliseconds: Long,
    var creationTime: Long,
    val duration: Long,
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0L
) {
    companion object {
        /**
         * Copies download.id as well, so an id of 0 lets Room generate a new key on insert, while
         * a nonzero id refers to an existing row.
         */
        fun fromDownload(download: Download) = DownloadEntity(
            download.title, download.url, download.image, download.type, download.size,
            download.currentMilliseconds, download.creationTime, download.duration, download.id
        )
    }

    /**
     * Arguments are positional, so their order must follow Download's constructor; swapping the
     * String or Long fields would still compile.
     */
    fun toDownload(): Download {
        return Download(
            title,
            url,
            image,
            type,
            size,
            currentMilliseconds,
            creationTime,
            duration,
            id
        )
    }
}
