/*
 * Callbacks the cast status handlers use to switch UI elements such as the remote button.
 */
package app.ads;

public interface CastListener {
    void onVideoPlaying(VideoData item);

    void showRemoteButton(boolean state);

    void onCastConnected();

    void onCastDisconnected();

    void showCastButton(boolean state);

    void onStartPrivateServer();
}
