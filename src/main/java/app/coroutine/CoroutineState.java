package app.coroutine;

import state.StateHolder;

public abstract class CoroutineState {
    // Shared holder with no values set
    public static final StateHolder empty = new StateHolder(null, null, null);
    /**
     * Null until assigned elsewhere, so readers must handle the unset case.
     */
    public static StateHolder current;
}
