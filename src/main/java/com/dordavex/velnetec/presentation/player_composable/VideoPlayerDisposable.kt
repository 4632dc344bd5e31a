/*
 * Runs the teardown for the video player screen when dispose is called. It saves progress through
 * videoViewModel if J() reports a positive value, then unbinds playerView and removes both
 * listeners. Next it runs the player teardown calls. Last, it resets the requested orientation and
 * clears FLAG_KEEP_SCREEN_ON on the activity.
 */
package com.dordavex.velnetec.presentation.player_composable

import O.I_2
import O.a1_2
import V1.P_2
import X1.c_2
import android.content.Context
import android.content.pm.ActivityInfo
import android.view.WindowManager
import androidx.media3.exoplayer.ExoPlayer
import com.dordavex.velnetec.presentation.online_fragment.viewModel.VideoViewModel
import com.dordavex.velnetec.presentation.player_composable.model.VideoPlayerData
import playback.z_2
import g3.A_2
import p5.i0_2

class VideoPlayerDisposable(
    private val exoPlayer: ExoPlayer,
    private val videoViewModel: VideoViewModel,
    private val videoData: VideoPlayerData,
    private val playerView: A_2,
    private val debugListener: DebugPlayerListener,
    private val listener: P_2,
    private val mainActivity: VideoPlayerActivity,
    private val context: Context,
    private val countById: a1_2
) : I_2 {

    override fun dispose() {
        // J() is read a second time into convertTime and checked to be positive before saving. The
        // time value comes from O(), and the count is read from countById at the moment of saving.
        if ((exoPlayer as z_2).J() > 0) {
            val convertTime = (exoPlayer as z_2).J()
            val time = (exoPlayer as z_2).O()
            if (convertTime > 0) {
                videoViewModel.saveVideo(
                    videoData,
                    time, convertTime, count = readCountById(countById)
                )
            }
        }
        playerView.setPlayer(null)
        (exoPlayer as z_2).Z(debugListener)
        (exoPlayer as z_2).Z(listener)
        // Only IllegalStateException is swallowed, here and in the next block. Any other exception
        // escapes dispose and skips all remaining steps.
        try {
            // Stops playback and clears the current cues
            val player = exoPlayer as z_2
            player.q0()
            player.g0.d(player.P(), 1)
            player.k0(null)
            c_2.b
            val emptyCues = i0_2.I
            player.M0.s
            player.F0 = c_2(emptyCues)
        } catch (e: IllegalStateException) {
        }
        try {
            (exoPlayer as z_2).Y()
        } catch (e: IllegalStateException) {
        }
        // Any exception from setting the orientation is ignored. The next line casts context to
        // VideoPlayerActivity outside any try, so a different Context type throws
        // ClassCastException.
        try {
            mainActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } catch (e: Exception) {
        }
        (context as VideoPlayerActivity).window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
