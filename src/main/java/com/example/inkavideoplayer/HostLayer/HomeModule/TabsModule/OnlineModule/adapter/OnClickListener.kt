/*
 * Callback contract for actions on one video row; each method has an empty default body, so an
 * implementer overrides only the events it handles.
 */
package com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.OnlineModule.adapter

import com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.OnlineModule.repository.VideoOnlineEntity

interface OnClickListener {
    fun onPlayVideo(videoOnlineEntity: VideoOnlineEntity) {}
    fun onDeleteVideo(videoOnlineEntity: VideoOnlineEntity) {}
    fun onInfoVideo(videoOnlineEntity: VideoOnlineEntity) {}
    fun onAddFavorites(videoOnlineEntity: VideoOnlineEntity,isFavorite:Boolean) {}

    fun onWatchTV(videoOnlineEntity: VideoOnlineEntity) {}
}
