/*
 * Caches a ConversionPath per triple of data, resource and decode classes in a CompactMap keyed by
 * ClassTripleKey. A null path is stored as the shared DEFAULT_ENTRY, so the map never holds null
 * values.
 */
package app.registry;

import collection.CompactMap;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import keys.ClassTripleKey;
import pipeline.ConversionPath;
import pipeline.ConversionStep;
import transcode.StepTranscoder;

public final class ResourceCache {
    /**
     * Built once when the class loads and shared by every null put, so entries stored this way are
     * the same object.
     */
    public static final ConversionPath DEFAULT_ENTRY = new ConversionPath(
            Object.class, Object.class, Object.class,
            Collections.singletonList(new ConversionStep(Object.class, Object.class, Object.class, Collections.emptyList(), new StepTranscoder(0), null)),
            null
    );
    public final CompactMap pool = new CompactMap(0);
    public final AtomicReference pending = new AtomicReference();

    public final void put(
            Class dataClass,
            Class resourceClass,
            Class decodeClass,
            ConversionPath value) {
        // Every put locks the same pool object, so writers going through this method never
        // interleave.
        synchronized (this.pool) {
            CompactMap pool = this.pool;
            ClassTripleKey key = new ClassTripleKey(dataClass, resourceClass, decodeClass);
            if (value == null)
                value = DEFAULT_ENTRY;
            pool.put(key, value);
        }
    }
}
