package com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.DirectModule.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.OnlineModule.model.VideoInterceptor
import com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.OnlineModule.repository.VideoOnlineEntity

class DirectViewModel : ViewModel() {

    private var interceptor= VideoInterceptor()

    val videosDirect: MutableLiveData<List<VideoOnlineEntity>> = MutableLiveData()

    private var auxListVideos : MutableList<VideoOnlineEntity> = mutableListOf()

    /**
     * The result arrives in a callback and is posted with postValue, which accepts values from any
     * thread.
     */
    fun getVideosDirect_2(){
        interceptor.getDirectVideos { directEntity ->
            auxListVideos = directEntity.toMutableList()
            videosDirect.postValue(directEntity)
        }
    }

    /**
     * Once the deletion completes, drops the entry from auxListVideos and publishes that list.
     * The value is posted, as the deletion completes on an IO thread.
     */
    fun deleteVideo(videoOnlineEntity: VideoOnlineEntity){
        interceptor.deleteVideoRoom(videoOnlineEntity){
            val position = auxListVideos.indexOf(videoOnlineEntity)
            if (position != -1) {
                auxListVideos.removeAt(position)
                videosDirect.postValue(auxListVideos)
            }
        }
    }
}
