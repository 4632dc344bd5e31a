/*
 * Storage contract for downloads, with separate queries for the mp4 and m3u8 kinds. getDownloadMp4
 * may return null.
 */
package com.telvofen.core.framework

import com.example.inkavideoplayer.core.data.Download

interface ApplicationDataSource {
    suspend fun addDownload(download: Download)
    suspend fun getDownloadsMp4(): List<Download>
    suspend fun getDownloadsM3u8(): List<Download>
    suspend fun getDownloadMp4(id: Long): Download?
    suspend fun deleteDownload(download: Download)
}
