package com.dordavex.telvofen.framework.db.entities

import com.example.inkavideoplayer.core.data.Download

data class DownloadEntity(
    var title: String,
    var url: String,
    val image: String,
    var type: String,
    var size: Long,
    var currentMilliseconds: Long,
    var creationTime: Long,
    var id: Long = 0
) {
    fun toDownload(): Download = Download(
        title, url, image, type, size, currentMilliseconds, creationTime, id
    )
    companion object {
        // Arguments are passed by position, so swapping two of the Long fields would still compile
        // and silently mix up values.
        fun fromDownloadEntity(download: Download): DownloadEntity = DownloadEntity(
            download.title,
            download.url,
            download.image,
            download.type,
            download.size,
            download.currentMilliseconds,
            download.creationTime,
            download.id
        )
    }
}
