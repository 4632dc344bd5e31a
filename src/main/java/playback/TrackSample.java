/*
 * Immutable triple of a Track, its track type and a time value.
 */
package playback;

import common.Track;

public final class TrackSample {
    public final Track track;
    public final int trackType;
    public final long timeUs;

    public TrackSample(Track track, int trackType, long timeUs) {
        this.track = track;
        this.trackType = trackType;
        this.timeUs = timeUs;
    }
}
