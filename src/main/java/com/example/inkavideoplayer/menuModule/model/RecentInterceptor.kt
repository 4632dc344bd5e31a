/*
 * Runs Room reads and writes for recent videos on the IO dispatcher in GlobalScope, so each call
 * returns at once and the work is not tied to the caller's lifecycle.
 */
package com.example.inkavideoplayer.menuModule.model

import android.util.Log
import com.example.inkavideoplayer.ContextApp
import com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.OnlineModule.repository.VideoOnlineEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RecentInterceptor {
    fun getRecentVideosRoom(callback: (List<VideoOnlineEntity>) -> Unit) {
        GlobalScope.launch(Dispatchers.IO){
            try {
                val recent = ContextApp.instanceDatabase.videoDao().getRecentVideos()
                // Runs on the IO thread; if the query throws, the exception is dropped and the
                // callback is never called.
                callback(recent)
            } catch (_: Exception) {}
        }
    }

    fun updateLastTime(u_id:String, lastPosition:Long, currentMilieconds:Long){
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // Failures are only logged, so callers cannot tell whether the position was saved.
                ContextApp.instanceDatabase.videoDao().updatePosition(u_id, lastPosition, currentMilieconds)
            } catch (e:Exception) {
                Log.d("RecentInterceptor", "updateLastTime: ${e.message}")
            }
        }
    }

}
