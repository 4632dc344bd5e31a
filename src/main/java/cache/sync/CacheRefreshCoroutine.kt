package cache.sync

import O.C0_2
import O.X_2
import O.Y_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.job

suspend fun C0_2.CacheRefreshCoroutine(
    scope: CoroutineScope,
    frameClock: Y_2,
    block: suspend CoroutineScope.(Y_2) -> Unit,
) {
    val job = scope.coroutineContext.job
    C0_2.v(this, job)
    val observer = Y.u_2.d(C.K(this, 3))
    val info = u
    // Appends info to the shared ordered set unless it is already there
    while (true) {
        val oldValue = C0_2.v.value
        var newValue = oldValue as U.b_2
        val entries = newValue.G
        if (!entries.containsKey(info)) {
            newValue = if (newValue.isEmpty()) {
                U.b_2(info, info, entries.b(info, U.a_2(V.b_2.a, V.b_2.a)))
            } else {
                val last = newValue.F
                val previous = entries[last]!!.a
                U.b_2(newValue.E, info, entries.b(last, U.a_2(previous, info)).b(info, U.a_2(last, V.b_2.a)))
            }
        }
        if (oldValue === newValue || C0_2.v.compareAndSet(oldValue, newValue)) break
    }
    try {
        synchronized(b) { B() }.forEach { it.q() }
        coroutineScope { block(frameClock) }
    } finally {
        observer.a()
        synchronized(b) {
            if (c === job) c = null
            y()
        }
        X_2.b(u)
    }
}
