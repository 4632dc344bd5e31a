/*
 * Mutable time state. The no-argument constructor sets all three fields to large negative values,
 * while the int constructor leaves them at zero.
 */
package playback;

public final class TimestampState {
    public long positionUs;
    public float minimumValue;
    public long startUs;

    public TimestampState() {
        positionUs = -9223372036854775807L;
        minimumValue = -3.4028235E38f;
        startUs = -9223372036854775807L;
    }

    public TimestampState(int ignored) {
    }
}
