package app.registry;

import codec.Encoder;

/**
 * Pairs a data class with an Encoder; CategoryList.findHandler matches entries by dataClass.
 */
public final class EncoderEntry {
    public final Class dataClass;
    public final Encoder encoder;

    public EncoderEntry(Class dataClass, Encoder encoder) {
        this.dataClass = dataClass;
        this.encoder = encoder;
    }
}
