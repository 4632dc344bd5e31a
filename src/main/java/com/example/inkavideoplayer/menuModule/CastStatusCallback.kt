/*
 * Responds to changes in the cast player's state for one video, using the title, image, id, embed
 * and server values given at construction. When the player goes idle, it hides the remote button,
 * loads a still image on the receiver and reloads the recent videos. When the player starts, it
 * writes the video's details to shared app state, saves an online history entry and shows the
 * remote button. It ignores every other player state.
 */
package com.example.inkavideoplayer.menuModule

import android.view.View
import com.example.inkavideoplayer.ContextApp
import com.example.inkavideoplayer.HostLayer.HomeModule.TabsModule.OnlineModule.repository.VideoOnlineEntity
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import java.util.Date

class CastStatusCallback(
    private val remoteMediaClient: RemoteMediaClient,
    private val videoTitle: String,
    private val videoImg: String,
    private val videoId: String,
    private val activity: MenuActivity,
    private val videoEmbebed: String,
    private val videoServer: String
) : RemoteMediaClient.Callback() {
    override fun onStatusUpdated() {
        when (remoteMediaClient.playerState) {
            MediaStatus.PLAYER_STATE_IDLE -> {
                ContextApp.context.showControl = false
                activity.mBinding.btnRemote.visibility = View.INVISIBLE
                // This refreshes the shared companion client from the current session. With no
                // session the old value stays, and if that is null the load and play calls below
                // do nothing.
                activity.mCastContext.sessionManager.currentCastSession?.remoteMediaClient?.let { MenuActivity.remoteMediaClient = it }
                // A still image with no stream type replaces the finished media on the receiver.
                val mediaInfo = MediaInfo.Builder("https://player-media.example/chromecast-logo.png")
                    .setContentType("image/jpeg")
                    .setStreamType(MediaInfo.STREAM_TYPE_NONE).build()
                val mediaLoadRequestData = MediaLoadRequestData.Builder()
                    .setMediaInfo(mediaInfo)
                    .build()
                MenuActivity.remoteMediaClient?.load(mediaLoadRequestData)
                MenuActivity.remoteMediaClient?.play()
                MenuActivity.recentViewModel.loadRecentVideos()
            }

            MediaStatus.PLAYER_STATE_PLAYING -> {
                ContextApp.context.showControl = true
                ContextApp.context.titleVideo = videoTitle
                ContextApp.context.imgVideo = videoImg
                ContextApp.context.idVideo = videoId
                // The time is in epoch milliseconds and is stored as text, so 1700000000000 is
                // saved as "1700000000000".
                val timestampNow = Date().time
                activity.mVideoViewModel.addVideo(
                    VideoOnlineEntity(
                        videoId = videoId,
                        imgVideoOnline = videoImg,
                        titleVideoOnline = videoTitle,
                        timesTamp = timestampNow.toString(),
                        duracion = remoteMediaClient.mediaInfo?.streamDuration!!,
                        type = "online",
                        visibility = 0,
                        server = videoServer,
                        view = false,
                        embebed = videoEmbebed,
                    )
                )
                activity.mBinding.btnRemote.visibility = View.VISIBLE
            }
        }
    }
}
