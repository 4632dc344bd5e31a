/*
 * Subclass of BaseHolder that adds one mutable timestamp field and passes its int argument
 * straight to the BaseHolder constructor.
 */
package app.model;

import app.base.BaseHolder;

public final class TimestampHolder extends BaseHolder {
    public long timestamp;

    public TimestampHolder(int i10) {
        super(i10);
    }
}
