/*
 * Declares the Room queries for three tables: VideoOnlineEntity for videos and their playback
 * state, download for saved files, and servers for the server catalogue. Suspend methods run once
 * and return. The two paged list methods return Flows that Room re-runs whenever their table
 * changes. The conflict strategies differ: a repeated video insert keeps the stored row, while
 * downloads and servers replace it.
 */
package com.dordavex.velnetec.data.repositories.local.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.dordavex.velnetec.data.repositories.local.entities.DownloadEntity
import com.dordavex.velnetec.data.repositories.local.entities.ServersResponseEntity
import com.dordavex.velnetec.data.repositories.local.entities.VideoOnlineEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface AppDao {

    /**
     * With IGNORE, inserting a video whose key already exists leaves the stored row as it was and
     * raises no error.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun addVideo(video: VideoOnlineEntity)

    @Query("SELECT * FROM VideoOnlineEntity WHERE type = 'online' ORDER BY lastPlayedTime DESC")
    suspend fun getAllVideos(): List<VideoOnlineEntity>

    @Update
    suspend fun updateVideo(video: VideoOnlineEntity)

    @Delete
    suspend fun deleteVideo(video: VideoOnlineEntity)

    @Query("SELECT * FROM VideoOnlineEntity ORDER BY lastPlayedTime DESC LIMIT 10")
    suspend fun getRecentVideos(): List<VideoOnlineEntity>

    @Query("SELECT * FROM VideoOnlineEntity WHERE isFavorite = 1 ORDER BY lastPlayedTime DESC")
    suspend fun getFavoritesVideos(): List<VideoOnlineEntity>

    /**
     * LIMIT and OFFSET page through rows newest id first; for example, pageSize 20 and offset 40
     * give the 41st to 60th rows.
     */
    @Query("SELECT * FROM VideoOnlineEntity WHERE type = 'direct' ORDER BY id DESC LIMIT :pageSize OFFSET :offset")
    fun getDirectVideos(offset: Int, pageSize: Int): Flow<List<VideoOnlineEntity>>

    /**
     * count(id) returns 0 when no row has the uid, so the result can be used as an existence test.
     */
    @Query("SELECT count(id) FROM VideoOnlineEntity WHERE u_id = :uid")
    suspend fun getCountByUId(uid: String): Int

    /**
     * A null url or server keeps the stored one; lastPlayedTime becomes the time of the update.
     */
    @Query("UPDATE VideoOnlineEntity SET position = :position, duration = :duration, url = COALESCE(:url, url), server = COALESCE(:server, server), lastPlayedTime = CAST(strftime('%s', 'now') AS INTEGER) * 1000 WHERE u_id = :uid")
    suspend fun updatePosition(uid: String, position: Long, duration: Long, url: String?, server: String?)

    /**
     * REPLACE deletes a row with the same key and inserts the new one, so a repeated download
     * overwrites the earlier row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addDownload(download: DownloadEntity)

    @Query("SELECT * FROM download ORDER BY id DESC LIMIT :pageSize OFFSET :offset")
    fun getAllDownloads(offset: Int, pageSize: Int): Flow<List<DownloadEntity>>

    @Delete
    suspend fun deleteDownload(download: DownloadEntity)

    /**
     * currentMilliseconds receives the position argument; an id with no row changes nothing.
     */
    @Query("UPDATE download SET currentMilliseconds = :position, duration = :duration WHERE id = :id")
    suspend fun updateDownloadPosition(id: Long, position: Long, duration: Long)

    @Query("SELECT * FROM download WHERE type = 'mp4' ORDER BY id DESC")
    suspend fun getDownloadsMp4(): List<DownloadEntity>

    /**
     * Matches on id alone, whatever the type; Room returns null when no row matches.
     */
    @Query("SELECT * FROM download WHERE id = :id")
    suspend fun getDownloadMp4(id: Long): DownloadEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addLocalCatalogServers(servers: List<ServersResponseEntity>)

    @Query("SELECT * FROM servers")
    suspend fun getLocalCatalogServers(): List<ServersResponseEntity>
}
