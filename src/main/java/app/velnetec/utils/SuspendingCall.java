/*
 * Continuation used by ConsentProvider.fetchValue. When it resumes, it stores the result, sets the
 * top bit of state, and calls fetchValue again with itself so that the call carries on from where
 * it stopped.
 */
package app.velnetec.utils;

import app.continuation.Continuation;
import app.coroutine.ContinuationImpl;

public final class SuspendingCall extends ContinuationImpl {
    public final ConsentProvider source;
    public Object result;
    public int state;

    public SuspendingCall(ConsentProvider consentProvider, Continuation continuation) {
        super(continuation);
        this.source = consentProvider;
    }

    @Override // app.coroutine.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit and keeps the lower bits; for example, state 1 becomes
        // 0x80000001.
        this.state |= Integer.MIN_VALUE;
        return this.source.fetchValue(null, this);
    }
}
