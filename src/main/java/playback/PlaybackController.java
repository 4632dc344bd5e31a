/*
 * Exposes readiness, a position, and playback parameters that can be read or replaced.
 */
package playback;

import common.PlaybackParameters;

public interface PlaybackController {
    PlaybackParameters getPlaybackParameters();
    boolean isReady();
    long getPositionUs();
    void setPlaybackParameters(PlaybackParameters playbackParameters);

}
