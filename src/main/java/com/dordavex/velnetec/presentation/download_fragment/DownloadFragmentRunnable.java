package com.dordavex.velnetec.presentation.download_fragment;

import kotlin.jvm.functions.Function1;

/**
 * Type 0 treats target as a DownloadFragment and refreshes its list. Any other value treats target
 * as a Function1 and passes it to invokeCallback.
 */
public final class DownloadFragmentRunnable implements Runnable {

    // Selects which action runs.
    public final int type;

    public final Object target;

    public DownloadFragmentRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                DownloadFragment.refreshList((DownloadFragment) this.target);
                break;
            default:
                DownloadFragment.invokeCallback((Function1) this.target);
                break;
        }
    }
}
