// Stand-in for Google Play services (not available here): a result that arrives later; its callback
// runs on the main looper, also when it is set after the result came.
package com.google.android.gms.common.api

import android.os.Handler
import android.os.Looper

class PendingResult<R : Result> internal constructor() {
    private val main = Handler(Looper.getMainLooper())
    private var result: R? = null
    private var callback: ResultCallback<in R>? = null

    fun setResultCallback(callback: ResultCallback<in R>) {
        val ready = synchronized(this) {
            this.callback = callback
            result
        }
        if (ready != null) main.post { callback.onResult(ready) }
    }

    internal fun setResult(result: R) {
        val listener = synchronized(this) {
            if (this.result != null) return
            this.result = result
            callback
        }
        if (listener != null) main.post { listener.onResult(result) }
    }
}
