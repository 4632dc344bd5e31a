/*
 * Callbacks for the play, share and properties actions on a local video; each default does
 * nothing.
 */
package com.example.inkavideoplayer.HostLayer.MediaLayer.LocalModule.adapter

import com.example.inkavideoplayer.HostLayer.MediaLayer.LocalModule.model.VideoLocal

interface OnClickListener {
    fun onPlayVideo(videoOnlineEntity: VideoLocal) {}
    fun onShareVideo(videoOnlineEntity: VideoLocal) {}
    fun onInfoVideo(videoOnlineEntity: VideoLocal) {}
}
