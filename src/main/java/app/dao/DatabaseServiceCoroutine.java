/*
 * A two-argument suspend lambda that, when started in a coroutine, returns the database that
 * DatabaseService.instance.getDatabase gives for the captured context. It has no suspension point,
 * so its result comes back directly.
 */
package app.dao;

import android.content.Context;

import com.dordavex.velnetec.data.repositories.local.db.DatabaseService;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DatabaseServiceCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    public DatabaseServiceCoroutine(Context context, Continuation continuation) {
        // The arity of 2 matches Function2: a scope and a continuation.
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each start builds a fresh instance that carries the same context; the value argument is
        // ignored.
        return new DatabaseServiceCoroutine(this.context, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DatabaseServiceCoroutine) this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows any failure delivered in result before the database is fetched.
        kotlin.ResultKt.throwOnFailure(result);
        return DatabaseService.instance.getDatabase(this.context);
    }
}
