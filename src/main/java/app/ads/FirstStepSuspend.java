/*
 * Kotlin coroutine body with no suspension point. It calls adManager.initialize() once and
 * completes with Unit, the same work SecondStepSuspend does.
 */
package app.ads;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FirstStepSuspend extends SuspendLambda implements Function2<Object, Object, Object> {

    public final InterstitialAdManager adManager;

    public FirstStepSuspend(InterstitialAdManager adManager, Continuation completion) {
        super(2, completion);
        this.adManager = adManager;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each start gets a fresh instance bound to the same adManager and the caller's
        // completion.
        return new FirstStepSuspend(adManager, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Casts the two arguments to CoroutineScope and Continuation, then runs the new instance's
        // body with Unit as its input.
        return ((FirstStepSuspend) this.create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result passed in is rethrown here, so initialize only runs on success.
        kotlin.ResultKt.throwOnFailure(obj);
        this.adManager.initialize();
        return Unit.INSTANCE;
    }
}
