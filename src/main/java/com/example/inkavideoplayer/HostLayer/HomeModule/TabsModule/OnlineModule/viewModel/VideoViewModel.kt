/*
 * Keeps two LiveData streams, one of online videos and one of favorites, and fills them from
 * callbacks of VideoInterceptor. The fetch methods post the interceptor's lists as they come. Adds
 * and deletes instead change auxListVideos and post that list. Toggling a favorite refetches both
 * streams.
 */
package com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.OnlineModule.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.OnlineModule.model.VideoInterceptor
import com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.OnlineModule.repository.VideoOnlineEntity

import java.util.ArrayList

class VideoViewModel: ViewModel() {

    /**
     * Only addVideo and deleteVideo change this list; the fetch methods never fill it, so an add
     * posts just the videos added through this instance.
     */
    private var auxListVideos: MutableList<VideoOnlineEntity> = ArrayList()
    private var interceptor = VideoInterceptor()
    val videos = MutableLiveData<List<VideoOnlineEntity>>()
    val videosFavorites = MutableLiveData<List<VideoOnlineEntity>>()

    fun getVideosOnline(){
        interceptor.getVideosRoom { videoOnline ->
            videos.postValue(videoOnline)
        }
    }
    fun getVideosFavorites(){
        interceptor.getFavoritesVideosRoom { videoOnline ->
            videosFavorites.postValue(videoOnline)
        }
    }

    fun addVideo(videoOnlineEntity: VideoOnlineEntity){
        interceptor.addVideoRoom(videoOnlineEntity) { responseVideo ->
            // 400: the u_id is stored already and nothing was inserted.
            if (responseVideo.code != 200) return@addVideoRoom
            auxListVideos.add(responseVideo.videoOnlineEntity)
            // value is posted, so this callback may arrive on any thread.
            videos.postValue(auxListVideos)
        }
    }

    fun deleteVideo(videoOnlineEntity: VideoOnlineEntity){
        interceptor.deleteVideoRoom(videoOnlineEntity){
            // indexOf matches by equals, and a miss (-1) leaves videos unposted, for example for a
            // video that came only from getVideosOnline.
            val indexCurrent = auxListVideos.indexOf(videoOnlineEntity)
            if(indexCurrent != -1){
                auxListVideos.removeAt(indexCurrent)
                this.videos.postValue(auxListVideos)
            }
        }
    }

    fun actionToFavorite(videoOnlineEntity: VideoOnlineEntity){
        interceptor.actiontoFavorite(videoOnlineEntity){
            // Both lists are fetched again so that observers of either stream see the new favorite
            // state.
            getVideosFavorites()
            getVideosOnline()
        }
    }
}
