/*
 * Keeps the recently watched videos for observers. Reading recentVideoList creates the backing
 * LiveData, which triggers a load through RecentInterceptor. The load's callback posts the list
 * and also keeps a copy in listRecentVideos. updateLastPosition passes playback progress straight
 * to the interceptor.
 */
package com.example.inkavideoplayer.menuModule.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.OnlineModule.repository.VideoOnlineEntity
import com.example.inkavideoplayer.menuModule.model.RecentInterceptor

class RecentViewModel:ViewModel() {

    private var listRecentVideos: List<VideoOnlineEntity> = mutableListOf()
    private var interceptor: RecentInterceptor = RecentInterceptor()

    // Created on first access, which also starts loading the recent videos
    private val recentVideos: MutableLiveData<List<VideoOnlineEntity>> by lazy {
        val data = MutableLiveData<List<VideoOnlineEntity>>()
        loadRecentVideos()
        data
    }

    val recentVideoList: LiveData<List<VideoOnlineEntity>>
        get() = recentVideos

    /**
     * postValue lets the interceptor's callback deliver from any thread. Calling this again
     * refreshes both the LiveData and the cached list.
     */
    fun loadRecentVideos() {
        interceptor.getRecentVideosRoom { videos ->
            recentVideos.postValue(videos)
            listRecentVideos = videos
        }
    }

    fun updateLastPosition(u_id: String, lastPosition: Long, currentMilieconds: Long) {
        interceptor.updateLastTime(u_id, lastPosition, currentMilieconds)
    }


}
