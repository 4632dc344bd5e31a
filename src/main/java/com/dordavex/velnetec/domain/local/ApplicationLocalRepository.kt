/*
 * Turns the injected LocalDataSource into domain-level reads and writes for saved videos,
 * downloads, catalog servers and the dark-theme flag. Every method first casts the source to
 * AppLocalDataSource, so a source of any other type throws ClassCastException on its first call.
 * Entities and core models (VideoOnline, Download, ServersResponse) are converted in both
 * directions on every call. The two paged queries return Flows whose lists are converted as each
 * emission arrives. Only local video loading is moved onto the IO dispatcher by this class.
 */
package com.dordavex.velnetec.domain.local

import com.dordavex.velnetec.core.local.Download
import com.dordavex.velnetec.core.local.VideoOnline
import com.dordavex.velnetec.core.remote.response.ServersResponse
import com.dordavex.velnetec.data.repositories.local.entities.DownloadEntity
import com.dordavex.velnetec.data.repositories.local.entities.ServersResponseEntity
import com.dordavex.velnetec.data.repositories.local.entities.VideoOnlineEntity
import com.dordavex.velnetec.presentation.local_fragment.model.VideoLocal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import media.video.LocalDataSource
import storage.AppLocalDataSource

class ApplicationLocalRepository(private val localDataSource: LocalDataSource) {

    suspend fun addVideo(video: VideoOnline) {
        (localDataSource as AppLocalDataSource).dao().addVideo(VideoOnlineEntity.fromVideoOnline(video))
    }

    suspend fun getAllVideos(): List<VideoOnline> {
        return (localDataSource as AppLocalDataSource).dao().getAllVideos().map { it.toVideoOnline() }
    }

    /**
     * A new entity is built from the model here, so the DAO matches the row using whatever key
     * fields VideoOnlineEntity.fromVideoOnline copies over.
     */
    suspend fun updateVideo(video: VideoOnline) {
        (localDataSource as AppLocalDataSource).dao().updateVideo(VideoOnlineEntity.fromVideoOnline(video))
    }

    /**
     * Deletion also builds a fresh entity, so it targets the row that matches that entity's key.
     */
    suspend fun deleteVideo(video: VideoOnline) {
        (localDataSource as AppLocalDataSource).dao().deleteVideo(VideoOnlineEntity.fromVideoOnline(video))
    }

    suspend fun addDownload(download: Download) {
        (localDataSource as AppLocalDataSource).dao().addDownload(DownloadEntity.fromDownload(download))
    }

    /**
     * offset and pageSize pass to the DAO unchanged. Each list the DAO Flow emits is remapped, so
     * collectors always receive Download models rather than entities.
     */
    suspend fun getAllDownloads(offset: Int, pageSize: Int): Flow<List<Download>> {
        return (localDataSource as AppLocalDataSource).dao().getAllDownloads(offset, pageSize)
            .map { entities -> entities.map { it.toDownload() } }
    }

    /**
     * As with deleteVideo, the DownloadEntity built here decides which stored row is removed.
     */
    suspend fun deleteDownload(download: Download) {
        (localDataSource as AppLocalDataSource).dao().deleteDownload(DownloadEntity.fromDownload(download))
    }

    suspend fun updateDownloadPosition(
        downloadId: Long,
        newPosition: Long,
        newDuration: Long
    ) {
        (localDataSource as AppLocalDataSource).dao().updateDownloadPosition(
            downloadId,
            newPosition,
            newDuration
        )
    }

    /**
     * Rows are keyed by the uid string here, unlike updateDownloadPosition, which uses a numeric
     * id; nextUrl and nextServer may be null.
     */
    suspend fun updateTime(
        uid: String,
        newPosition: Long,
        newDuration: Long,
        nextUrl: String?,
        nextServer: String?
    ) {

        (localDataSource as AppLocalDataSource).dao().updatePosition(uid, newPosition, newDuration, nextUrl, nextServer)
    }

    suspend fun getDownloadsMp4(): List<Download> {
        return (localDataSource as AppLocalDataSource).dao().getDownloadsMp4().map { it.toDownload() }
    }

    /**
     * When the DAO finds no row, the safe call skips conversion and null is returned.
     */
    suspend fun getDownloadMp4(downloadId: Long): Download? {
        return (localDataSource as AppLocalDataSource).dao().getDownloadMp4(downloadId)?.toDownload()
    }

    suspend fun getRecent(): List<VideoOnline> {
        return (localDataSource as AppLocalDataSource).dao().getRecentVideos().map { it.toVideoOnline() }
    }

    /**
     * The cast runs before the dispatcher switch, so a wrong source type fails on the caller's
     * thread. Only loadLocalVideos runs on Dispatchers.IO.
     */
    suspend fun getLocalVideos(): List<VideoLocal> {
        val dataSource = localDataSource as AppLocalDataSource
        return withContext(Dispatchers.IO) {
            dataSource.loadLocalVideos()
        }
    }

    /**
     * This has the same paging and per-emission mapping as getAllDownloads, but it yields
     * VideoOnline models.
     */
    suspend fun getDirectVideos(offset: Int, pageSize: Int): Flow<List<VideoOnline>> {
        return (localDataSource as AppLocalDataSource).dao().getDirectVideos(offset, pageSize)
            .map { entities -> entities.map { it.toVideoOnline() } }
    }

    suspend fun getFavorites(): List<VideoOnline> {
        return (localDataSource as AppLocalDataSource).dao().getFavoritesVideos().map { it.toVideoOnline() }
    }

    suspend fun getCountByUId(id: String): Int {
        return (localDataSource as AppLocalDataSource).dao().getCountByUId(id)
    }

    /**
     * Fields are copied by position into the ServersResponseEntity constructor. Reordering that
     * constructor's parameters would swap values silently. An empty input list reaches the DAO as
     * an empty list.
     */
    suspend fun addLocalCatalogServers(serversList: List<ServersResponse>) {
        val dao = (localDataSource as AppLocalDataSource).dao()
        dao.addLocalCatalogServers(serversList.map { response ->
            ServersResponseEntity(
                response.id,
                response.name,
                response.slug,
                response.codeFlix,
                response.app,
                response.version,
                response.domains
            )
        })
    }

    suspend fun getLocalCatalogServers(): List<ServersResponse> {
        return (localDataSource as AppLocalDataSource).dao().getLocalCatalogServers().map { it.toResponse() }
    }

    suspend fun setTheme(isDark: Boolean) {
        // The flag is stored under preferences.themeKey. apply() queues the write and returns
        // without waiting for it to finish.
        val preferences = (localDataSource as AppLocalDataSource).preferences.value
        preferences.prefs.edit().putBoolean(preferences.themeKey, isDark).apply()
    }

    suspend fun getCurrentTheme(): Boolean {
        // The flag is read back through isDarkTheme on the same preferences holder that setTheme
        // writes to.
        return (localDataSource as AppLocalDataSource).preferences.value.isDarkTheme()
    }

}
