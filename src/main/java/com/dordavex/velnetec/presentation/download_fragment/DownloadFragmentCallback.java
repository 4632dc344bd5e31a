/*
 * Adapts a one-argument Kotlin callback to one of two DownloadFragment result handlers, type 0
 * going to onDeleteResult and any other value to onConfirmResult.
 */
package com.dordavex.velnetec.presentation.download_fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DownloadFragmentCallback implements Function1 {

    // Selects which handler receives the result.
    public final int type;

    public final DownloadFragment fragment;

    public DownloadFragmentCallback(DownloadFragment downloadFragment, int type) {
        this.type = type;
        this.fragment = downloadFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                DownloadFragment.onDeleteResult(this.fragment, (Boolean) obj);
                return Unit.INSTANCE;
            default:
                DownloadFragment.onConfirmResult(this.fragment, (Boolean) obj);
                return Unit.INSTANCE;
        }
    }
}
