/*
 * Repository that forwards each download operation unchanged to the injected
 * ApplicationDataSource. Swapping the data source therefore changes storage without touching the
 * use cases.
 */
package com.telvofen.core.framework

import com.example.inkavideoplayer.core.data.Download

class ApplicationRepository(private val applicationDataSource: ApplicationDataSource) {

    suspend fun addDownload(download: Download){
        return applicationDataSource.addDownload(download)
    }

    suspend fun getDownloadsMp4() : List<Download> {
        return applicationDataSource.getDownloadsMp4()
    }

    suspend fun getDownloadsM3u8() : List<Download> {
        return applicationDataSource.getDownloadsM3u8()
    }

    /**
     * Null passes straight through from the data source, so callers must handle a missing
     * download.
     */
    suspend fun getDownloadMp4(id: Long) : Download? {
        return applicationDataSource.getDownloadMp4(id)
    }

    suspend fun deleteDownload(download: Download) {
        return applicationDataSource.deleteDownload(download)
    }
}
