/*
 * Exposes the stored downloads to the UI and forwards add, delete and list requests to the
 * injected LocalUseCase, running each one on a private IO coroutine scope. getAllVideosDownload
 * loads the list in pages: each page gets its own flow collector, and every batch is merged into a
 * StateFlow. resetPagination cancels those collectors and empties the list, and refreshDownloads
 * calls the two in that order. Callers and collectors share the paging fields and the StateFlow,
 * so every change to them holds the ViewModel's monitor. One-shot results are posted to LiveData.
 */
package com.dordavex.velnetec.presentation.service.download_service

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.dordavex.velnetec.core.local.Download
import com.dordavex.velnetec.domain.local.LocalUseCase

import di.DaggerLocalComponent
import di.LocalModule
import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class DownloadsViewModel(application: Application) : AndroidViewModel(application) {
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    @Inject
    lateinit var usesCases: LocalUseCase
    var videoDownloadMp4List: MutableLiveData<List<Download>> =
        MutableLiveData<List<Download>>()
    var isDeleted: MutableLiveData<Boolean> = MutableLiveData()
    var addDownload: MutableLiveData<Boolean> = MutableLiveData()

    // Configuración de paginación
    private var currentPage = 0
    private val pageSize = 20
    private var isLoading = false
    private var endReached = false
    /**
     * Keeps every page collector so that resetPagination can cancel them; each collector runs
     * until it is cancelled.
     */
    private val pageJobs = mutableListOf<Job>()

    //StateFlow de descargas
    private val _allVideoDownloadsList = MutableStateFlow<List<Download>>(emptyList())
    val allVideoDownloadsList: StateFlow<List<Download>> = _allVideoDownloadsList

    /**
     * Injection must finish before any method uses usesCases; reading the lateinit property
     * earlier would throw.
     */
    init {
        DaggerLocalComponent.builder()
            .localModule(LocalModule(application))
            .build()
            .inject(this)
    }

    @Synchronized
    fun resetPagination() {
        // Cancelling while holding the lock works together with the isActive check in the
        // collector, so a batch already in flight cannot refill the list that is emptied below.
        pageJobs.forEach { it.cancel() }
        pageJobs.clear()
        currentPage = 0
        endReached = false
        isLoading = false
        _allVideoDownloadsList.value = emptyList()
    }

    fun addDownload(download: Download) {
        coroutineScope.launch {
            usesCases.addDownload(download)
            addDownload.postValue(true)
        }
    }

    fun deleteDownload(download: Download) {
        coroutineScope.launch {
            usesCases.deleteDownload(download)
            // Actualizar la lista localmente también
            synchronized(this@DownloadsViewModel) {
                // The copy and write hold the same lock as the page collectors, so a batch merged
                // at the same moment is not lost.
                val updatedList = _allVideoDownloadsList.value.toMutableList()
                updatedList.removeAll { it.id == download.id }
                _allVideoDownloadsList.value = updatedList
            }
            isDeleted.postValue(true)
        }
    }

    fun getAllDownloadsMp4() {
        coroutineScope.launch {
            var listMp4: List<Download> = usesCases.getAllDownloadsMp4()
            videoDownloadMp4List.postValue(listMp4)
        }
    }

    @Synchronized
    fun getAllVideosDownload() {
        // Allows only one page request at a time; after an empty batch, further calls do nothing
        // until resetPagination runs.
        if (isLoading || endReached) return

        isLoading = true
        pageJobs += coroutineScope.launch {
            var pageCounted = false
            usesCases.getAllDownloads(
                pageSize,
                currentPage * pageSize
            ).collect { newBatch ->
                synchronized(this@DownloadsViewModel) {
                    // This job is already cancelled when resetPagination has run, so the stale
                    // batch is dropped.
                    if (!isActive) return@collect
                    if (newBatch.isNotEmpty()) {
                        val currentList = _allVideoDownloadsList.value.toMutableList()

                        // Agregar solo nuevos elementos si no existen
                        val newItems = newBatch.filterNot { newItem ->
                            currentList.any { it.id == newItem.id }
                        }

                        // Only ids not already in the list are added, so a batch the flow emits
                        // again (on any change of the table) adds no duplicates; the list stays
                        // newest first, as the query orders it.
                        currentList.addAll(newItems)
                        _allVideoDownloadsList.value = currentList.sortedByDescending { it.id }
                        // The page counter advances once per page, on its first non-empty batch,
                        // so the next offset is currentPage * pageSize; with pageSize 20, after two
                        // pages the query starts at offset 40.
                        if (!pageCounted) currentPage++
                        pageCounted = true
                    } else {
                        // An empty first page, at offset 0, means there are no downloads, and
                        // later calls return at once.
                        endReached = true
                    }
                    // Cleared after every batch, so the next page can be requested once this page
                    // has first emitted, while its collector keeps running.
                    isLoading = false
                }
            }
        }
    }

    /**
     * Reset comes first so the load starts again at offset 0 with both flags cleared.
     */
    fun refreshDownloads() {
        resetPagination()
        getAllVideosDownload()
    }

    override fun onCleared() {
        // Stops every page collector and any pending use-case call, so their LiveData posts never
        // happen.
        coroutineScope.cancel()
        super.onCleared()
    }
}
