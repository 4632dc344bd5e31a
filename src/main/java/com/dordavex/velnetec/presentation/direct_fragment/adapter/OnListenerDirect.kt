/*
 * Row callbacks for the direct list; the empty defaults let implementers override only the events
 * they need.
 */
package com.dordavex.velnetec.presentation.direct_fragment.adapter

import com.dordavex.velnetec.core.local.VideoOnline

interface OnListenerDirect {
    fun onClickDirect(directVideo: VideoOnline) {}
    fun onDeleteDirect(directVideo: VideoOnline) {}
    fun onInfoDirect(directVideo: VideoOnline) {}
}
