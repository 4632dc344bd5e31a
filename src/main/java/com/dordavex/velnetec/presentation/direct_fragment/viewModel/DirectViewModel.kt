/*
 * Keeps a paged list of direct videos from LocalUseCase in a StateFlow and removes deleted ones
 * from it. getVideosDirect stops any earlier fetch, asks for up to 20 rows starting at the current
 * list size, and appends only rows whose id is not listed yet. deleteVideo drops the item from the
 * list at once, then posts it and deletes it in the background. Background work runs on a private
 * IO scope that onCleared cancels.
 */
package com.dordavex.velnetec.presentation.direct_fragment.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.dordavex.velnetec.core.local.VideoOnline
import com.dordavex.velnetec.domain.local.LocalUseCase
import di.DaggerAppComponent
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DirectViewModel(application: Application) : AndroidViewModel(application) {

    val videoDirectDeleted = MutableLiveData<VideoOnline>()

    @Inject
    lateinit var localUsesCases: LocalUseCase

    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    private var fetchJob: Job? = null

    private val _allVideoDirectsList = MutableStateFlow<List<VideoOnline>>(emptyList())
    val allVideoDirectsList: StateFlow<List<VideoOnline>> = _allVideoDirectsList

    private var currentPage = 0
    private val pageSize = 20
    private var isLoading = false
    private var endReached = false

    init {
        // Injection runs in init so localUsesCases is set before any method can use it.
        DaggerAppComponent.builder().application(application).build().inject(this)
    }

    fun resetPagination() {
        currentPage = 0
        isLoading = false
        endReached = false
        _allVideoDirectsList.value = emptyList()
    }

    fun deleteVideo(videoDirect: VideoOnline) {
        // Dropped from the loaded list too, so a view made again from it doesn't show it.
        _allVideoDirectsList.update { list -> list.filter { it.id != videoDirect.id } }
        coroutineScope.launch {
            // postValue is used because this runs on an IO thread, not the main thread.
            videoDirectDeleted.postValue(videoDirect)
            localUsesCases.deleteVideo(videoDirect)
        }
    }

    fun getVideosDirect() {
        // Only one collection runs at a time, so a fetch started before a reset cannot keep
        // appending to the emptied list.
        fetchJob?.cancel()
        fetchJob = coroutineScope.launch {
            // Offset skips every row already loaded; with 40 listed this requests 20 rows starting at
            // row 40, also after a delete has moved the rows below it up.
            localUsesCases.getDirectVideos(pageSize, _allVideoDirectsList.value.size)
                .collect { fetchedVideos ->
                    if (fetchedVideos.isNotEmpty()) {
                        // update applies the append atomically, so a delete's filter running at
                        // the same time is not lost.
                        _allVideoDirectsList.update { list ->
                            val currentList = list.toMutableList()
                            // Only append videos whose id is not already in the list
                            val newVideos = fetchedVideos.filter { video -> currentList.none { it.id == video.id } }
                            currentList.addAll(newVideos)
                            currentList
                        }
                        currentPage++
                    } else {
                        endReached = true
                    }
                    isLoading = false
                }
        }
    }

    fun refreshDownloads() {
        // Resetting first makes the list size, and so the offset, 0, so the fetch starts again at
        // the first row.
        resetPagination()
        getVideosDirect()
    }

    override fun onCleared() {
        coroutineScope.cancel()
        super.onCleared()
    }
}
