/*
 * Watches one RemoteMediaClient, supplied at construction, and mirrors its status into the app.
 * While the player is playing, it turns the control on, sets the VideoData title and image, and
 * asks each CastListener to show the remote button. On status 1, when the idle reason is finished,
 * interrupted or error, it turns the control off and hides the button. It then posts
 * CastSessionTask(castManager, 0) to the main looper after 500 ms and unregisters itself from that
 * client.
 */
package app.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.dordavex.velnetec.presentation.main_activity.ContextApp;

import java.util.Iterator;

public final class PlayerStateCallback extends RemoteMediaClient.Callback {

    public final RemoteMediaClient mediaClient;
    public final CastManager castManager;
    public final VideoData item;

    public PlayerStateCallback(RemoteMediaClient mediaClient, CastManager castManager, VideoData item) {
        super();
        this.mediaClient = mediaClient;
        this.castManager = castManager;
        this.item = item;
    }

    @Override
    public final void onStatusUpdated() {
        RemoteMediaClient remote = mediaClient;
        // Unlike the callbacks that read castManager.remoteMediaClient, this uses the stored
        // client, so mediaClient must be non-null or the call throws NullPointerException.
        int state = remote.getPlayerState();
        // States other than 1 and playing, such as paused or buffering, do nothing.
        if (state != 1) {
            if (state == MediaStatus.PLAYER_STATE_PLAYING) {
                ContextApp.Companion.getContext().setShowControl(true);
                ContextApp.Companion.getContext().setTitleVideo(item.getTitle());
                ContextApp.Companion.getContext().setImgVideo(item.getImg());
                Iterator it = castManager.listeners.iterator();
                while (it.hasNext()) {
                    ((CastListener) it.next()).showRemoteButton(true);
                }
            }
        } else {
            int reason = remote.getIdleReason();
            // idle because finished, interrupted or errored
            if (reason == MediaStatus.IDLE_REASON_FINISHED || reason == MediaStatus.IDLE_REASON_INTERRUPTED
                    || reason == MediaStatus.IDLE_REASON_ERROR) {
                ContextApp.Companion.getContext().setShowControl(false);
                Iterator it = castManager.listeners.iterator();
                while (it.hasNext()) {
                    ((CastListener) it.next()).showRemoteButton(false);
                }
                new Handler(Looper.getMainLooper()).postDelayed(
                        new CastSessionTask(castManager, 0),
                        500L);
                // The task is posted before unregistering, but its 500 ms delay means it runs
                // after this method returns.
                remote.unregisterCallback(this);
            }
        }
    }
}
