/*
 * Implements ApplicationDataSource on top of a Room DAO. Each Download is converted to a
 * DownloadEntity before it is written, and returned entities are mapped back to Download, so
 * callers never handle database types.
 */
package com.dordavex.telvofen.framework.db

import android.content.Context

import com.example.inkavideoplayer.core.data.Download
import com.telvofen.core.framework.ApplicationDataSource
import com.dordavex.telvofen.framework.db.entities.DownloadEntity

class RoomDataSource(context: Context) : ApplicationDataSource {

    /**
     * The DAO is fetched once, when the object is built, and every method below reuses it.
     */
    private val appDao = DatabaseService.getInstance(context).getDao()

    override suspend fun addDownload(download : Download) = appDao.addDownload(DownloadEntity.fromDownloadEntity(download))
    override suspend fun getDownloadsMp4() = appDao.getDownloadsMp4().map {
        it.toDownload()
    }
    override suspend fun getDownloadsM3u8() = appDao.getDownloadsM3u8().map {
        it.toDownload()
    }

    override suspend fun getDownloadMp4(id: Long) = appDao.getDownloadMp4(id)?.toDownload()

    override suspend fun deleteDownload(download: Download) = appDao.deleteDownload(DownloadEntity.fromDownloadEntity(download))
}
