/*
 * Exposes stored downloads to the UI through use cases injected by Dagger. Each public method
 * launches a coroutine on the IO dispatcher, calls one use case and, where there is a result,
 * posts it to a LiveData. The m3u8 and mp4 lists are loaded separately into their own LiveData.
 * addDownload reports nothing back.
 */
package com.example.inkavideoplayer.service.DownloadService

import android.app.Application
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.example.inkavideoplayer.ContextApp
import com.example.inkavideoplayer.core.data.Download
import com.example.inkavideoplayer.service.di.ApplicationModule
import com.dordavex.telvofen.framework.di.DaggerViewModelComponents

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DownloadsViewModel(): ViewModel(){

    /**
     * Set by the Dagger injection in init before any method can run.
     */
    @Inject
    lateinit var usesCases: UseCases
    /**
     * Because work runs off the main thread, results reach LiveData only through postValue.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    var videoDownloadM3u8List= MutableLiveData<List<Download>>()
    var videoDownloadMp4List = MutableLiveData<List<Download>>()
    var isDeleted = MutableLiveData<Boolean>()

    init {
        DaggerViewModelComponents.builder()
            .applicationModule(ApplicationModule((ContextApp.getInstance() as Application)))
            .build()
            .inject(this)
    }

    fun getAllDownloadsM3u8(){

        coroutineScope.launch {

            val lista = usesCases.getAllDownloadsM3u8.invoke()

            Log.d("DownloadsViewModel"," $lista")
            videoDownloadM3u8List.postValue(lista)

        }

    }

    fun getAllDownloadsMp4(){

        coroutineScope.launch {

            val lista = usesCases.getAllDownloadsMp4.invoke()
            videoDownloadMp4List.postValue(lista)

            Log.d("DownloadsViewModel"," $lista")
        }

    }

    fun addDownload(download: Download){
        coroutineScope.launch {
            Log.d("DownloadsViewModel"," $download")
            usesCases.addDownload(download)
        }
    }

    fun deleteDownload(download: Download){
        coroutineScope.launch {
            usesCases.deleteDownload(download)
            // Posted only after the delete call returns. The flag is never reset to false here.
            isDeleted.postValue(true)
        }
    }

}
