/*
 * A Kotlin suspend function seen from Java: getIxviRio returns an IxviRioResult or the coroutine
 * suspension marker.
 */
package com.dordavex.velnetec.domain.remote.repository;

import com.dordavex.velnetec.core.remote.IxviRioResult;

import kotlin.coroutines.Continuation;

public interface IxviRioRepository {
   public abstract Object getIxviRio(String url, String server, Continuation<? super IxviRioResult> continuation);
}
