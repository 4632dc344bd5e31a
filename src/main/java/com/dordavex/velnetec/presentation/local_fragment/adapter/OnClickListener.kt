package com.dordavex.velnetec.presentation.local_fragment.adapter

import com.dordavex.velnetec.presentation.local_fragment.model.VideoLocal

// OnClickListener used for local files
interface OnClickListener {
    /**
     * The default empty bodies let an implementer override only the callbacks it needs.
     */
    fun onPlayVideo(videoOnlineEntity: VideoLocal) {}
    fun onInfoVideo(videoOnlineEntity: VideoLocal) {}
    fun onShareVideo(videoOnlineEntity: VideoLocal) {}
}
