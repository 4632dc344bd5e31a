/*
 * Pairs a data class with a Decoder, held in two final fields.
 */
package app.registry;

import codec.Decoder;

public final class ClassEntry {
    public final Class dataClass;
    public final Decoder decoder;

    public ClassEntry(Class dataClass, Decoder decoder) {
        this.dataClass = dataClass;
        this.decoder = decoder;
    }
}
