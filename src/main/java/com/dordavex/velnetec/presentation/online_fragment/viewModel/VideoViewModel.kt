/*
 * A view model that moves video records, favorites, catalog servers and a version check between
 * the screen and the local and remote use cases. Each public method launches work on the shared IO
 * scope and reports back through LiveData with postValue, or through the videoId StateFlow,
 * because that work runs off the main thread. The player screen calls saveVideo repeatedly during
 * playback: the first save inserts a row and refreshes videoId, and later saves update that row.
 * Favorite and delete events are posted as single-object LiveData, so observers see only the most
 * recent one.
 */
package com.dordavex.velnetec.presentation.online_fragment.viewModel

import di.AppModule

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.dordavex.velnetec.core.local.VideoOnline
import com.dordavex.velnetec.core.remote.response.ServersResponse
import com.dordavex.velnetec.domain.local.LocalUseCase
import com.dordavex.velnetec.domain.remote.SeriesUseCase
import com.dordavex.velnetec.presentation.main_activity.ContextApp
import com.dordavex.velnetec.presentation.player_composable.model.VideoPlayerData

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class VideoViewModel(application: Application) :
    AndroidViewModel(application) {
    @Inject
    lateinit var localUsesCases: LocalUseCase

    @Inject
    lateinit var seriesUseCase: SeriesUseCase

    /**
     * Filled by getVideosOnline with every stored video; it is left unchanged when that read
     * throws.
     */
    val videos = MutableLiveData<List<VideoOnline>>()
    val videosFavorites = MutableLiveData<List<VideoOnline>>()
    /**
     * The cached server list read from local storage, while catalogServersState carries the result
     * of the network fetch, which also refreshes this cache.
     */
    val localCatalogServers = MutableLiveData<List<ServersResponse>>()
    val catalogServersState = MutableLiveData<CatalogServersState>()

    val countByUid = MutableLiveData<Int>()

    /**
     * Exposes the same object as countByUid, read-only, so observers see every count posted by
     * getCountByUid.
     */
    val countByUidLive: LiveData<Int>
        get() = countByUid


    private val _videoId = MutableStateFlow(0)
    /**
     * Holds a row count for a uid, not a database id: 0 means no row exists yet, which saveVideo's
     * caller can pass back as countById.
     */
    val videoId: StateFlow<Int>
        get() = _videoId

    fun getCountByUid(uid: String) {
        coroutineScope.launch {
            val count = localUsesCases.getCountByUId(uid)
            countByUid.postValue(count)
        }

    }

    fun getLocalCatalogServers() {
        coroutineScope.launch {
            try {
                val items = localUsesCases.getLocalCatalogServers()
                localCatalogServers.postValue(items)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Writes the count directly to the StateFlow, which accepts updates from the IO thread without
     * postValue.
     */
    fun getVideoId(uid: String) {
        coroutineScope.launch {
            val count = localUsesCases.getCountByUId(uid)
            _videoId.value = count

        }
    }

    fun getVideosFavorites() {
        coroutineScope.launch {
            val items = localUsesCases.getFavorites()
            videosFavorites.postValue(items)
        }
    }

    /**
     * The event is posted before the write starts, so observers react even if the write later
     * fails. The method does not change isFavorite itself, so the object is stored as passed.
     */
    fun addFavorite(videoOnline: VideoOnline) {
        favoriteAdded.postValue(videoOnline)
        coroutineScope.launch {
            localUsesCases.updateVideo(videoOnline)
        }
    }

    fun addVideo(videoOnline: VideoOnline) {
        coroutineScope.launch {
            localUsesCases.addVideo(videoOnline)
        }
    }

    fun deleteFavorite(videoOnline: VideoOnline) {
        favoriteDeleted.postValue(videoOnline)
        coroutineScope.launch {
            localUsesCases.updateVideo(videoOnline)

        }
    }

    /**
     * Both events are posted only after the delete finishes, so a favorites list and a video list
     * can each drop the item.
     */
    fun deleteVideo(videoOnline: VideoOnline) {
        coroutineScope.launch {
            localUsesCases.deleteVideo(videoOnline)
            favoriteDeleted.postValue(videoOnline)
            videoDeleted.postValue(videoOnline)

        }
    }


    fun getCatalogServersOnline() {
        // Posted before the launch, so observers see Loading before any network work begins.
        catalogServersState.postValue(CatalogServersState.Loading)
        coroutineScope.launch {
            try {
                val items = seriesUseCase.getCatalogServers()
                // The fetched list is cached before Success is posted, so a failure while caching
                // reports Error even though the fetch succeeded.
                localUsesCases.addLocalCatalogServers(items)
                catalogServersState.postValue(CatalogServersState.Success(items))
            } catch (e: Exception) {
                catalogServersState.postValue(CatalogServersState.Error(e))
                e.printStackTrace()
            }
        }
    }

    val favoriteDeleted = MutableLiveData<VideoOnline>()
    val favoriteAdded = MutableLiveData<VideoOnline>()
    val videoDeleted = MutableLiveData<VideoOnline>()

    fun getVersion() {
        coroutineScope.launch {
            try {
                // True when the remote version is greater than the installed versionCode, as
                // numbers
                val result =
                    seriesUseCase.getVersion().trim().toInt().compareTo(
                        try {
                            // If the package lookup throws, 0 stands in as the installed
                            // versionCode, so the comparison still runs.
                            ContextApp.instance.packageManager.getPackageInfo(
                                ContextApp.instance.packageName,
                                0
                            ).versionCode
                        } catch (e: Exception) {
                            0
                        }
                    ) > 0
                // If the remote text is not a number, toInt throws and the outer catch runs, so
                // nothing is posted.
                isVersionOld.postValue(result)

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


    val isVersionOld = MutableLiveData<Boolean>()


    init {
        // Builds the dependency graph for this view model and injects the use cases
        val component = AppModule(application)
        // The use cases must be set here before any method runs, because every method reads these
        // lateinit fields.
        VideoViewModel_MembersInjector.injectLocalUsesCases(this, component.provideLocalUseCase())
        VideoViewModel_MembersInjector.injectSeriesUseCase(this, component.provideSeriesUseCase())
    }

    fun getVideosOnline() {
        coroutineScope.launch {
            try {
                val items = localUsesCases.getAllVideos()
                videos.postValue(items)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Only position and duration change here; the last two arguments are null, whereas saveVideo
     * passes ixviRio and videoServer.
     */
    fun updateTime(uid: String, position: Long, duration: Long) {
        coroutineScope.launch {
            localUsesCases.updateTime(uid, position, duration, null, null)
        }
    }

    /**
     * A local video's progress: the row is added the first time its uid is seen, then updated.
     */
    fun saveLocalVideo(video: VideoOnline) {
        coroutineScope.launch {
            if (localUsesCases.getCountByUId(video.uId) == 0) {
                localUsesCases.addVideo(video)
            } else {
                // position is stored as text in VideoOnline, so it is converted back to Long for
                // the update.
                localUsesCases.updateTime(video.uId, video.position.toLong(), video.duration, null, null)
            }
        }
    }

    fun saveVideo(videoData: VideoPlayerData, duration: Long, position: Long, countById: Int) {
        // Captured once so created and lastPlayedTime of a new row hold the same value.
        val currentTimeMillis = System.currentTimeMillis()
        // Downloaded videos keep their progress through a separate update keyed by videoId
        // converted to Long, and never create an online row.
        if (videoData.isDownload) {
            coroutineScope.launch {
                localUsesCases.updateDownloadPosition(
                    videoData.videoId.toLong(),
                    position,
                    duration
                )
            }
        } else {
            // When getIsVideoDowloand is true and the video is not a download, nothing is saved.
            if (!ContextApp.instance.getIsVideoDowloand()) {
                // The Online tab reloads its list when it is shown again.
                ContextApp.instance.loadOnlineVideos = true
                coroutineScope.launch {
                    // A row is inserted only when none exists for this uid (countById 0), the
                    // duration is known (the player reports C.TIME_UNSET, below 0, until it is)
                    // and mode is 0; otherwise the stored position, server and embed are updated.
                    if (countById == 0 && duration > 0L && videoData.mode == 0) {
                        val item = VideoOnline(
                            videoData.name, videoData.ixviRio,
                            videoData.videoImage, duration,
                            videoData.server,
                            isFavorite = false,
                            created = currentTimeMillis, type = if (videoData.name.startsWith("directVideo")) "direct" else "online",
                            position = position.toString(),
                            uId = videoData.videoId,
                            lastPlayedTime = currentTimeMillis
                        )
                        // Example: the first save of "directVideo_7" with duration 5000 inserts a
                        // row of type "direct", and a later save with countById 1 takes the update
                        // branch.
                        localUsesCases.addVideo(item)
                        // The row exists now, so the later saves of this playback update it
                        _videoId.value = localUsesCases.getCountByUId(videoData.videoId)
                    } else {

                        localUsesCases.updateTime(videoData.videoId, position, duration, videoData.ixviRio, videoData.videoServer)
                    }
                }
            }
        }


    }


    /**
     * The coroutines launched here run on IO threads, which is why results go out through
     * postValue.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)


}
