package app.ads;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public final class RemoteStatusCallback extends RemoteMediaClient.Callback {

    public final RemoteMediaClient $mediaClient;

    public RemoteStatusCallback(RemoteMediaClient mediaClient) {
        super();
        this.$mediaClient = mediaClient;
    }

    @Override
    public final void onStatusUpdated() {
        RemoteMediaClient remote = $mediaClient;
        int playerState = remote.getPlayerState();
        // Detaches as soon as the player reports state 0 or 1. Any other state leaves the callback
        // registered and does nothing.
        if (playerState == 0 || playerState == 1) {
            remote.unregisterCallback(this);
        }
    }
}
