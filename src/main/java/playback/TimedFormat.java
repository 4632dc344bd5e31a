/*
 * Immutable holder that pairs a FormatInfo with a duration and a volume.
 */
package playback;

import analytics.FormatInfo;

public final class TimedFormat {

    public final FormatInfo format;
    public final long durationUs;
    public final float volume;

    public TimedFormat(FormatInfo format, long durationUs, float volume, boolean isAudio, long firstPacketPts) {
        this.format = format;
        this.durationUs = durationUs;
        this.volume = volume;
    }


}
