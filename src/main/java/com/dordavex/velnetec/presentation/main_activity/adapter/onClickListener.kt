/*
 * Callbacks for row taps and long presses. Both do nothing by default, so implementers override
 * only what they need.
 */
package com.dordavex.velnetec.presentation.main_activity.adapter

import com.dordavex.velnetec.core.local.VideoOnline

interface onClickListener {
    fun onPlayVideo(videoOnlineEntity: VideoOnline) {}
    fun onDeleteVideo(videoOnlineEntity: VideoOnline) {}
}
