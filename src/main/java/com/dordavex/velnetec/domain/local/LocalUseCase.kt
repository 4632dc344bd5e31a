/*
 * Bundles the local use case objects into one immutable value, so a consumer can take them through
 * a single constructor argument instead of nineteen. It holds no logic and no shared state: each
 * property is set once at construction and cannot be reassigned.
 */
package com.dordavex.velnetec.domain.local

import com.dordavex.velnetec.domain.local.usecases.AddDownload
import com.dordavex.velnetec.domain.local.usecases.AddLocalCatalogServers
import com.dordavex.velnetec.domain.local.usecases.AddVideo
import com.dordavex.velnetec.domain.local.usecases.DeleteDownload
import com.dordavex.velnetec.domain.local.usecases.DeleteVideo
import com.dordavex.velnetec.domain.local.usecases.GetAllDownloads
import com.dordavex.velnetec.domain.local.usecases.GetAllVideos
import com.dordavex.velnetec.domain.local.usecases.GetCountByUId
import com.dordavex.velnetec.domain.local.usecases.GetDirectVideos
import com.dordavex.velnetec.domain.local.usecases.GetDownloadsMp4
import com.dordavex.velnetec.domain.local.usecases.GetFavorites
import com.dordavex.velnetec.domain.local.usecases.GetLocalCatalogServers
import com.dordavex.velnetec.domain.local.usecases.GetRecent
import com.dordavex.velnetec.domain.local.usecases.GetVideoMp4
import com.dordavex.velnetec.domain.local.usecases.ThemeUseCase
import com.dordavex.velnetec.domain.local.usecases.UpdateDownloadPosition
import com.dordavex.velnetec.domain.local.usecases.UpdateTime
import com.dordavex.velnetec.domain.local.usecases.UpdateVideo

import unnamed.GetLocalVideos

/**
 * As a data class, its equals, hashCode and toString cover all nineteen properties, and copy can
 * replace one use case while keeping the rest. Property names do not always match their types:
 * getAllDownloadsMp4 holds a GetDownloadsMp4, and GetLocalVideos comes from outside the usecases
 * package.
 */
data class LocalUseCase(
    val addDownload: AddDownload,
    val updateDownloadPosition: UpdateDownloadPosition,
    val deleteDownload: DeleteDownload,
    val getAllDownloadsMp4: GetDownloadsMp4,
    val getAllDownloads: GetAllDownloads,
    val getVideoMp4: GetVideoMp4,
    val getAllVideos: GetAllVideos,
    val getDirectVideos: GetDirectVideos,
    val getFavorites: GetFavorites,
    val addVideo: AddVideo,
    val getRecent: GetRecent,
    val updateTime: UpdateTime,
    val deleteVideo: DeleteVideo,
    val updateVideo: UpdateVideo,
    val getCountByUId: GetCountByUId,
    val addLocalCatalogServers: AddLocalCatalogServers,
    val getLocalCatalogServers: GetLocalCatalogServers,
    val themeUseCase: ThemeUseCase,
    val getLocalVideos: GetLocalVideos
)
