/*
 * Callbacks for direct-video row taps and the play, delete and properties menu items; every
 * default does nothing.
 */
package com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.DirectModule.adapter

import com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.OnlineModule.repository.VideoOnlineEntity

interface OnListenerDirect {
    fun onClickDirect(directVideo: VideoOnlineEntity) {}
    fun onDeleteDirect(directVideo: VideoOnlineEntity) {}
    fun onInfoDirect(directVideo: VideoOnlineEntity) {}
}
