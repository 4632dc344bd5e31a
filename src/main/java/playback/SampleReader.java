/*
 * Collects bytes into a growable byte array while a unit whose type equals target is open.
 * checkMatch opens such a unit and sets the write length to 3, so appended data lands after the
 * first three bytes. append copies bytes in. consume closes the unit, subtracts the count and
 * marks it ended, and reset clears both flags.
 */
package playback;

import checks.Assertions;

import java.util.Arrays;

public final class SampleReader {
    public Object buffer;
    public boolean active;
    public int remaining;
    public boolean ended;
    public int target;

    public void append(byte[] data, int offset, int limit) {
        if (!this.active) {
            return;
        }
        int newLength = limit - offset;
        // Example: capacity 10, remaining 3, and 20 new bytes gives a new capacity of (3 + 20) * 2
        // = 46.
        if (((byte[]) this.buffer).length < this.remaining + newLength) {
            this.buffer = Arrays.copyOf((byte[]) this.buffer, (this.remaining + newLength) * 2);
        }
        System.arraycopy(data, offset, this.buffer, this.remaining, newLength);
        this.remaining += newLength;
    }

    public boolean consume(int frameCount) {
        if (!this.active) {
            return false;
        }
        this.remaining -= frameCount;
        this.active = false;
        this.ended = true;
        return true;
    }

    public void advance(int frameCount) {
        // Any positive count activates the reader, while zero or a negative count leaves active
        // unchanged.
        this.active |= frameCount > 0;
        this.target += frameCount;
    }

    public void reset() {
        this.active = false;
        this.ended = false;
    }

    public void checkMatch(int type) {
        // Calling checkMatch while a unit is still open fails the state check.
        Assertions.checkState(!this.active);
        this.active = type == this.target;
        if (this.active) {
            this.remaining = 3;
            this.ended = false;
        }
    }

    public SampleReader(int size) {
        this.target = size;
        this.buffer = new byte['\u0083'];
        ((byte[]) this.buffer)[2] = 1;
    }

    public SampleReader(OutputChannel channel) {
        this.buffer = channel;
    }
}
