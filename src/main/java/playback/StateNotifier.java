/*
 * Sends message 2 on the session's handler, but only while the session is active.
 */
package playback;

public final class StateNotifier {
    public final MediaPlayerSession owner;

    public StateNotifier(MediaPlayerSession session) {
        this.owner = session;
    }

    public final void run() {
        MediaPlayerSession session = this.owner;
        if (!session.active) {
            return;
        }

        session.messageHandler.sendMessage(2);
    }
}
