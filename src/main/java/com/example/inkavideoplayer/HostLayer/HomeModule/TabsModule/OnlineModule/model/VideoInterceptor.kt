/*
 * Wraps Room calls on the video table so callers get results through callbacks instead of
 * blocking. Each method launches a GlobalScope coroutine on the IO dispatcher and reads or writes
 * through ContextApp.instanceDatabase.videoDao(). It then invokes the callback on that background
 * thread, so UI code must switch threads itself. When a call throws, the exception is caught and
 * the callback is skipped, leaving the caller without a reply.
 */
package com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.OnlineModule.model

import android.util.Log

import com.example.inkavideoplayer.ContextApp
import com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.OnlineModule.repository.ResponseVideo
import com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.OnlineModule.repository.VideoOnlineEntity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class VideoInterceptor {


    fun getVideosRoom(callback:(List<VideoOnlineEntity>)->Unit)
    {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val videos=ContextApp.instanceDatabase.videoDao().getAllVideos()
                callback(videos)
            }catch (e:Exception)
            {

            }
        }
    }

    fun getFavoritesVideosRoom(callback:(List<VideoOnlineEntity>)->Unit)
    {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // The DAO query decides which rows count as favorites, and the list is passed to
                // the callback unchanged.
                val videos=ContextApp.instanceDatabase.videoDao().getFavoritesVideos()
                callback(videos)
            }catch (e:Exception){

            }

        }
    }
    fun addVideoRoom(videoOnlineEntity: VideoOnlineEntity, callback:(ResponseVideo)->Unit)
    {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val videoDao=ContextApp.instanceDatabase.videoDao()
                // This is a duplicate check on u_id. A count of 0 inserts the entity and replies
                // 200, while any existing row with that u_id skips the insert and replies 400 with
                // the same entity.
                if(videoDao.getCountByUId(videoOnlineEntity.u_id)==0)
                {
                    videoDao.addVideo(videoOnlineEntity)
                    callback(ResponseVideo(200,videoOnlineEntity))
                }else{
                    callback(ResponseVideo(400,videoOnlineEntity))
                }

            }catch (e:Exception)
            {
                Log.e("VideoInterceptor","addVideoRoom failed",e)
            }
        }
    }

   fun deleteVideoRoom(videoOnlineEntity: VideoOnlineEntity, callback:(ResponseVideo)->Unit)
   {
       GlobalScope.launch(Dispatchers.IO) {
           try {
               val videoDao=ContextApp.instanceDatabase.videoDao()
               videoDao.deleteVide(videoOnlineEntity)
               // A 200 is sent once deleteVide returns without throwing, and the outcome of the
               // delete is not inspected.
               callback(ResponseVideo(200,videoOnlineEntity))
           }catch (e:Exception)
           {
               Log.e("VideoInterceptor","deleteVideoRoom failed",e)
           }
       }
   }

    fun actiontoFavorite(videoOnlineEntity: VideoOnlineEntity,
    callback:(ResponseVideo)->Unit)
    {
         GlobalScope.launch(Dispatchers.IO) {
             try{
                 val videoDao=ContextApp.instanceDatabase.videoDao()
                 // No field is changed here: the entity is stored exactly as passed through
                 // updateVideo and echoed back with 200.
                 videoDao.updateVideo(videoOnlineEntity)
                 callback(ResponseVideo(200,videoOnlineEntity))
             }catch (e:Exception)
             {

             }
         }
    }

    fun getDirectVideos(callback: (List<VideoOnlineEntity>)->Unit)
    {
          GlobalScope.launch(Dispatchers.IO) {
              try{

                val videos=ContextApp.instanceDatabase.videoDao().getDirectVideos()
                  callback(videos)

              }catch (e:Exception)
              {
                  Log.d("testvideosofmydirect",e.message.toString())
              }
          }
    }




}
