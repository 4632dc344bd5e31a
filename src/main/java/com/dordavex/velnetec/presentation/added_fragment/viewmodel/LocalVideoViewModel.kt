/*
 * Exposes locally stored videos and a loading flag as read-only state flows. startLoadingVideos
 * launches loadVideos in viewModelScope, which asks the use case for the list, publishes it and
 * records success, or publishes an empty list on failure.
 */
package com.dordavex.velnetec.presentation.added_fragment.viewmodel


import di.AppModule

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.dordavex.velnetec.domain.local.LocalUseCase
import com.dordavex.velnetec.presentation.local_fragment.model.VideoLocal

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class LocalVideoViewModel(application: Application) : AndroidViewModel(application) {


    @Inject
    lateinit var localUseCase: LocalUseCase

    init {
        // Builds the use case by hand and injects it into this view model
        LocalVideoViewModel_MembersInjector.injectLocalUseCase(
            this,
            AppModule(application).provideLocalUseCase())
    }

    // Estado para la lista de videos
    private var videosLoaded = false

    /**
     * Holds the running load, so a call made while it is active starts nothing.
     */
    private var loadJob: Job? = null

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _videos = MutableStateFlow<List<VideoLocal>>(emptyList())
    val videos: StateFlow<List<VideoLocal>> = _videos


    // Cargar los videos desde el caso de uso
    private suspend fun loadVideos() {
        try {

            _isLoading.value = true // Comienza la carga

            val result = localUseCase.getLocalVideos()

            _videos.value = result

            videosLoaded = true

        } catch (e: Exception) {
            _videos.value = emptyList()
            // Clearing the flag lets a later startLoadingVideos call retry.
            videosLoaded = false;
        } finally {
            // Runs after success or failure, so isLoading never stays true once a load ends.
            _isLoading.value = false;
        }

    }
    fun startLoadingVideos() {
        // A successful load that returned an empty list still allows a reload.
        if (loadJob?.isActive != true && (!videosLoaded || _videos.value.isEmpty())) {
            loadJob = viewModelScope.launch {
                loadVideos()
            }
        }
    }



}
