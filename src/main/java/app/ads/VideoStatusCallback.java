/*
 * Mirrors cast player status for a VideoOnline item into the app. While the player is playing, it
 * turns the control on with the video's title and image and tells each CastListener to show the
 * remote button. If the playingDownloadKey preference is set, it also clears it and seeks the
 * remote player to the video's saved position. When status 1 arrives with a finished, error or
 * interrupted idle reason, it turns the control off and tells listeners to hide the cast button
 * rather than the remote button. It then unregisters from castManager's current client and posts
 * CastSessionTask(castManager, 3) to the main looper after 500 ms.
 */
package app.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.dordavex.velnetec.core.local.VideoOnline;
import com.dordavex.velnetec.presentation.main_activity.ContextApp;

import java.util.ArrayList;
import java.util.Iterator;

import app.velnetec.utils.AppPreferences;

public final class VideoStatusCallback extends RemoteMediaClient.Callback {

    public final CastManager castManager;
    public final VideoOnline video;

    public VideoStatusCallback(CastManager castManager, VideoOnline video) {
        super();
        this.castManager = castManager;
        this.video = video;
    }

    @Override
    public final void onStatusUpdated() {
        RemoteMediaClient client = castManager.remoteMediaClient;
        // A null state from a missing client enters the first branch but fails the playing check,
        // so nothing happens.
        Integer playerState = client != null ? Integer.valueOf(client.getPlayerState()) : null;
        ArrayList listeners = castManager.listeners;
        if (playerState == null || playerState.intValue() != 1) {
            if (playerState != null && playerState.intValue() == MediaStatus.PLAYER_STATE_PLAYING) {
                ContextApp.Companion.getContext().setShowControl(true);
                ContextApp.Companion.getContext().setTitleVideo(video.getTitle());
                ContextApp.Companion.getContext().setImgVideo(video.getImg());
                Iterator it = listeners.iterator();
                while (it.hasNext()) {
                    ((CastListener) it.next()).showRemoteButton(true);
                }
                // resume at the saved position once, then clear the flag
                AppPreferences preferences = ContextApp.Companion.getContext();
                if (preferences.prefs.getBoolean(preferences.playingDownloadKey, false)) {
                    AppPreferences editablePreferences = ContextApp.Companion.getContext();
                    // Because the flag is cleared before parsing the position, a later failure in
                    // this block still leaves it off, and further playing updates won't seek
                    // again.
                    editablePreferences.prefs.edit().putBoolean(editablePreferences.playingDownloadKey, false).apply();
                    // getPosition must hold a decimal long in milliseconds: "90000" resumes at
                    // 1:30, while a non-numeric string makes Long.parseLong throw
                    // NumberFormatException.
                    RemoteMediaClient seekClient = castManager.remoteMediaClient;
                    if (seekClient != null) {
                        // Seeks to the saved position. If the client is missing, the seek is
                        // skipped but the flag stays cleared.
                        seekClient.seek(Long.parseLong(video.getPosition()));
                    }
                }
            }
        } else {
            RemoteMediaClient idleClient = castManager.remoteMediaClient;
            // If the client has disappeared since the state was read, the reason is null and the
            // idle update is ignored.
            Integer idleReason = idleClient != null ? Integer.valueOf(idleClient.getIdleReason()) : null;
            // idle because finished, errored or interrupted
            if ((idleReason != null && idleReason.intValue() == MediaStatus.IDLE_REASON_FINISHED)
                    || (idleReason != null && idleReason.intValue() == MediaStatus.IDLE_REASON_ERROR)
                    || (idleReason != null && idleReason.intValue() == MediaStatus.IDLE_REASON_INTERRUPTED)) {
                ContextApp.Companion.getContext().setShowControl(false);
                Iterator it = listeners.iterator();
                while (it.hasNext()) {
                    ((CastListener) it.next()).showCastButton(false);
                }
                RemoteMediaClient registeredClient = castManager.remoteMediaClient;
                if (registeredClient != null) {
                    // Detaching stops further status updates from that client reaching this
                    // callback.
                    registeredClient.unregisterCallback(this);
                }
                new Handler(Looper.getMainLooper()).postDelayed(
                        new CastSessionTask(castManager, 3),
                        500L);
            }
        }
    }
}
