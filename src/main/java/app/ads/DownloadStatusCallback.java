/*
 * Mirrors cast player status for a Download into the app. While the player is playing, it turns
 * the control on, publishes the download's title and image, and tells each CastListener in
 * castManager.listeners to show the remote button. When the player goes idle because playback
 * finished, failed or was interrupted, it turns the control off and hides the remote button. It
 * then detaches itself from castManager's current RemoteMediaClient and posts
 * CastSessionTask(castManager, 1) to the main looper with a 500 ms delay. Every other state or
 * idle reason changes nothing.
 */
package app.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.dordavex.velnetec.core.local.Download;
import com.dordavex.velnetec.presentation.main_activity.ContextApp;

import java.util.ArrayList;
import java.util.Iterator;

public final class DownloadStatusCallback extends RemoteMediaClient.Callback {

    public final CastManager castManager;
    public final Download download;

    public DownloadStatusCallback(CastManager castManager, Download download) {
        super();
        this.castManager = castManager;
        this.download = download;
    }

    @Override
    public final void onStatusUpdated() {
        RemoteMediaClient client = castManager.remoteMediaClient;
        // A missing client gives a null state, which matches neither branch, so the update is
        // ignored.
        Integer playerState = client != null ? Integer.valueOf(client.getPlayerState()) : null;
        ArrayList listeners = castManager.listeners;
        if (playerState != null && playerState.intValue() == MediaStatus.PLAYER_STATE_PLAYING) {
            ContextApp.Companion.getContext().setShowControl(true);
            ContextApp.Companion.getContext().setTitleVideo(download.getTitle());
            ContextApp.Companion.getContext().setImgVideo(download.getImage());
            // Each element is cast to CastListener. Because this is ArrayList's iterator, a
            // listener that adds or removes listeners during the call may cause a
            // ConcurrentModificationException.
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                ((CastListener) it.next()).showRemoteButton(true);
            }
        } else if (playerState != null && playerState.intValue() == MediaStatus.PLAYER_STATE_IDLE) {
            // The client field is read again here, so a client removed since the state check gives
            // a null reason and no action.
            RemoteMediaClient idleClient = castManager.remoteMediaClient;
            Integer idleReason = idleClient != null ? Integer.valueOf(idleClient.getIdleReason()) : null;
            // idle because finished, errored or interrupted
            if ((idleReason != null && idleReason.intValue() == MediaStatus.IDLE_REASON_FINISHED)
                    || (idleReason != null && idleReason.intValue() == MediaStatus.IDLE_REASON_ERROR)
                    || (idleReason != null && idleReason.intValue() == MediaStatus.IDLE_REASON_INTERRUPTED)) {
                ContextApp.Companion.getContext().setShowControl(false);
                Iterator it = listeners.iterator();
                while (it.hasNext()) {
                    ((CastListener) it.next()).showRemoteButton(false);
                }
                RemoteMediaClient registeredClient = castManager.remoteMediaClient;
                if (registeredClient != null) {
                    registeredClient.unregisterCallback(this);
                }
                // The task runs no sooner than 500 ms after this update, by which time the
                // callback has already unregistered.
                new Handler(Looper.getMainLooper()).postDelayed(
                        new CastSessionTask(castManager, 1),
                        500L);
            }
        }
    }
}
