/*
 * Hands media source setup to VideoPlayerUtils and forwards each loading value it reports into
 * isLoading through setLoading. After that, it applies the stored position if one is given.
 */
package com.dordavex.velnetec.presentation.player_composable

import D2.e_2
import O.e0_2
import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import com.dordavex.velnetec.presentation.player_composable.model.VideoPlayerData
import com.dordavex.velnetec.presentation.player_composable.utils.VideoPlayerUtils

fun setupPlayer(
    exoPlayer: ExoPlayer,
    videoData: VideoPlayerData,
    context: Context,
    isLoading: e0_2
) {
    VideoPlayerUtils.setupMediaSource(
        exoPlayer,
        videoData,
        context
    ) { value ->
        setLoading(isLoading, value)
    }

    // A non-empty position is parsed with toLong, which throws NumberFormatException for
    // non-numeric text. The parsed value is then passed to x together with 5.
    if (videoData.position != "") {
        val setPosition = videoData.position.toLong()
        (exoPlayer as e_2).x(setPosition, 5)
    }
}
