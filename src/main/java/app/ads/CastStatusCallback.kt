/*
 * Mirrors a local cast's remote status into the app. Playing shows the control with the video's
 * title and art and shows every listener's remote button. Finished, error or interrupted idle
 * hides them, unregisters this callback and posts CastSessionTask(manager, 2) on the main looper
 * after 500 ms.
 */
package app.ads

import android.os.Handler
import android.os.Looper
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.dordavex.velnetec.presentation.local_fragment.model.VideoLocal
import com.dordavex.velnetec.presentation.main_activity.ContextApp

class CastStatusCallback(val manager: CastManager, val videoLocal: VideoLocal) : RemoteMediaClient.Callback() {
    override fun onStatusUpdated() {
        // State comes from manager.remoteMediaClient, not from the framework's client; after
        // release nulls it, state is null and neither branch runs.
        val mediaClient = manager.remoteMediaClient
        val state = mediaClient?.playerState
        val listeners = manager.listeners

        if (state == MediaStatus.PLAYER_STATE_PLAYING) {
            ContextApp.context.setShowControl(true)
            ContextApp.context.setTitleVideo(videoLocal.title)
            ContextApp.context.setImgVideo(videoLocal.artUri.toString())
            listeners.forEach { listener ->
                listener.showRemoteButton(true)
            }

        } else if (state == MediaStatus.PLAYER_STATE_IDLE) {
           // Other idle reasons, such as canceled, match no branch and leave the UI and the
           // registration unchanged.
           when (manager.remoteMediaClient?.idleReason) {
               MediaStatus.IDLE_REASON_FINISHED,
               MediaStatus.IDLE_REASON_ERROR,
               MediaStatus.IDLE_REASON_INTERRUPTED -> {
                   ContextApp.context.setShowControl(false)
                   listeners.forEach { listener ->
                       listener.showRemoteButton(false)
                   }
                   manager.remoteMediaClient?.unregisterCallback(this)
                   val handler = Handler(Looper.getMainLooper())
                   handler.postDelayed(CastSessionTask(manager, 2),500L)
               }
           }
        }
    }
}
