/*
 * Runnable that reports a track's enabled flag to the session's analytics. When run, it looks up
 * the session's TrackState at the stored index, reads that state's typeIndex, and sends event
 * 1033. The event carries the current event time, the index, the type index and the flag.
 */
package playback;

import analytics.AnalyticsCollector;
import analytics.EventTime;

public final class IndexedTask implements Runnable {
    public final MediaPlayerSession owner;
    public final int index;
    public final boolean enabled;

    public IndexedTask(MediaPlayerSession session, int trackIndex, boolean enabled) {
        this.owner = session;
        this.index = trackIndex;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        MediaPlayerSession session = this.owner;
        int trackType = this.index;
        // The index must lie within trackStates, or this throws.
        TrackState state = session.trackStates[trackType];
        int trackTypeIndex = state.typeIndex;
        AnalyticsCollector analyticsCollector = session.analyticsCollector;
        EventTime eventTime = analyticsCollector.currentEventTime();
        analyticsCollector.sendEvent(eventTime, 1033, new com.google.firebase.remoteconfig.a_2(eventTime, trackType, trackTypeIndex, this.enabled));
    }
}
