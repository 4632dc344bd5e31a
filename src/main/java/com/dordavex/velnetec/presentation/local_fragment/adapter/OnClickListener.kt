/*
 * Row and menu callbacks from LocalAdapter; each has an empty default, so implementers override
 * only those they need.
 */
package com.dordavex.velnetec.presentation.local_fragment.adapter

import com.dordavex.velnetec.presentation.local_fragment.model.VideoLocal

// OnClickListener used for local files
interface OnClickListener {
    fun onPlayVideo(videoLocal: VideoLocal) {}
    fun onInfoVideo(videoLocal: VideoLocal) {}
    fun onShareVideo(videoLocal: VideoLocal) {}
}
