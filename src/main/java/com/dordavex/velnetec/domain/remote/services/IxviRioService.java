/*
 * A suspend function seen from Java; the continuation receives the IxviRioResult built from url.
 */
package com.dordavex.velnetec.domain.remote.services;

import com.dordavex.velnetec.core.remote.IxviRioResult;

import kotlin.coroutines.Continuation;

public interface IxviRioService {
   public abstract Object extractVideoUrl(String url, Continuation<? super IxviRioResult> continuation);
}
