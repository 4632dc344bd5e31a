/*
 * Room access interface for the videos table. Four list queries filter on the type column and
 * return the newest id first. Lookups and partial updates match rows by u_id. Inserts drop a row
 * whose primary key is already in the table.
 */
package com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.OnlineModule.repository

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface VideoDao {

    @Query("SELECT * FROM videos WHERE type = 'RECENT' ORDER BY id DESC")
    fun getRecentVideos(): List<VideoOnlineEntity>

    @Query("SELECT * FROM videos WHERE type = 'FAVORITES' ORDER BY id DESC")
    fun getFavoritesVideos(): List<VideoOnlineEntity>

    @Query("SELECT * FROM videos WHERE type = 'DIRECT' ORDER BY id DESC")
    fun getDirectVideos(): List<VideoOnlineEntity>

    @Query("SELECT * FROM videos WHERE type = 'ALL' ORDER BY id DESC")
    fun getAllVideos(): List<VideoOnlineEntity>


    /**
     * u_id has no unique constraint, so this count can be above one, and zero means no row has
     * that u_id.
     */
    @Query("SELECT count(id) FROM videos where u_id = :u_id")
    fun getCountByUId(u_id:String):Int

    /**
     * When several rows share the u_id, only one row's lastPosition is returned.
     */
    @Query("SELECT lastPosition FROM videos where u_id = :u_id")
    fun getLastPosition(u_id:String):Long



    /**
     * With autoGenerate, an id of 0 makes Room assign a new key, so IGNORE only drops entities
     * that carry an id already stored.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun addVideo(videoOnlineEntity: VideoOnlineEntity)



    /**
     * Finds the row by its primary key id, not by u_id.
     */
    @Update
    fun updateVideo(videoOnlineEntity: VideoOnlineEntity)

    @Query("UPDATE videos SET img = :img WHERE u_id = :u_id")
    fun updateImage(u_id:String, img:String)

    /**
     * Changes every row with this u_id, and leaves url and server as they are.
     */
    @Query("UPDATE videos SET lastPosition = :lastPosition,currentMilisecond = :currentMilieconds WHERE u_id = :u_id")
    fun updatePosition(u_id:String, lastPosition:Long,currentMilieconds:Long)

    @Query("UPDATE videos SET lastPosition = :lastPosition,url = :url,server = :server, currentMilisecond = :currentMilieconds  WHERE u_id = :u_id")
    fun updateLastPosition(u_id:String, url:String, server:String, lastPosition:Long,currentMilieconds:Long)




    @Delete
    fun deleteVide(videoOnlineEntity: VideoOnlineEntity)
}
