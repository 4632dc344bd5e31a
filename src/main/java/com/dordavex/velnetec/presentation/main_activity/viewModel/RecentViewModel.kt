/*
 * Holds the recent videos for the main screen. It loads them once on creation and again each time
 * loadRecentVideos is called.
 */
package com.dordavex.velnetec.presentation.main_activity.viewModel

import di.AppModule

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.dordavex.velnetec.core.local.VideoOnline
import com.dordavex.velnetec.domain.local.LocalUseCase

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RecentViewModel
    constructor(application: Application) : AndroidViewModel(application) {

        @Inject
        lateinit var usesCases: LocalUseCase

        val listRecentVideos: MutableLiveData<List<VideoOnline>> = MutableLiveData()

        init {
            // This must run before loadRecentVideos, which reads the lateinit usesCases and would
            // throw if it were still unset.
            RecentViewModel_MembersInjector.injectUsesCases(this, AppModule(application).provideLocalUseCase())

            loadRecentVideos()
        }

        fun loadRecentVideos() {
            viewModelScope.launch(Dispatchers.IO) {
                // postValue is used instead of setValue because this runs on an IO thread.
                // Observers receive the list on the main thread.
                listRecentVideos.postValue(usesCases.getRecent.invoke())
            }
        }
    }
