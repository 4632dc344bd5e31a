/*
 * Bundles five download use case instances into one immutable value, so they can be passed around
 * as a single object.
 */
package com.example.inkavideoplayer.service.DownloadService

import com.telvofen.core.usecases.AddDownload
import com.telvofen.core.usecases.DeleteDownload
import com.telvofen.core.usecases.GetDownloadsM3u8
import com.telvofen.core.usecases.GetDownloadsMp4
import com.telvofen.core.usecases.GetVideoMp4

/**
 * Being a data class, equality and copy work on these five references.
 */
data class UseCases (
    val addDownload: AddDownload,
    val deleteDownload: DeleteDownload,
    val getAllDownloadsMp4: GetDownloadsMp4,
    val getAllDownloadsM3u8 : GetDownloadsM3u8,
    val getVideoMp4 : GetVideoMp4
)
