package app.registry;

import codec.Transcoder;

/**
 * Holds a data class, a resource class and a Transcoder in final fields; the constructor does no
 * checks.
 */
public final class DecoderEntry {
    public final Class dataClass;
    public final Class resourceClass;
    public final Transcoder transcoder;

    public DecoderEntry(
            Class dataClass,
            Class resourceClass,
            Transcoder transcoder) {
        this.dataClass = dataClass;
        this.resourceClass = resourceClass;
        this.transcoder = transcoder;
    }
}
