/*
 * Declares the callbacks for actions on an online video. Every method defaults to doing nothing,
 * so an implementer overrides only the actions it handles.
 */
package com.dordavex.velnetec.presentation.online_fragment.adapter

import com.dordavex.velnetec.core.local.VideoOnline

/**
 * Callbacks de interacción sobre videos online.
 */
interface OnClickListener {

    fun onInfoVideo(videoOnlineEntity: VideoOnline) = Unit

    fun onPlayVideo(videoOnlineEntity: VideoOnline) = Unit

    fun onWatchTV(videoOnlineEntity: VideoOnline) = Unit

    fun onFavoriteVideo(videoOnlineEntity: VideoOnline, favorite: Boolean) = Unit

    fun onDeleteVideo(videoOnlineEntity: VideoOnline) = Unit
}
