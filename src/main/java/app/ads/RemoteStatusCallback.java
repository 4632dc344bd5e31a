package app.ads;

import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public final class RemoteStatusCallback extends RemoteMediaClient.Callback {

    public final RemoteMediaClient mediaClient;

    public RemoteStatusCallback(RemoteMediaClient mediaClient) {
        super();
        this.mediaClient = mediaClient;
    }

    @Override
    public final void onStatusUpdated() {
        RemoteMediaClient remote = mediaClient;
        int playerState = remote.getPlayerState();
        // Detaches as soon as the player reports an unknown or idle state. Any other state leaves
        // the callback registered and does nothing.
        if (playerState == MediaStatus.PLAYER_STATE_UNKNOWN || playerState == MediaStatus.PLAYER_STATE_IDLE) {
            remote.unregisterCallback(this);
        }
    }
}
