/*
 * Packages a deferred DownloadFragment action as a Kotlin Function0; which constructor is used
 * fixes both the action and the item type.
 */
package com.dordavex.velnetec.presentation.download_fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.dordavex.velnetec.core.local.Download;

public final class DownloadFragmentSupplier implements Function0 {

    // Selects which action runs.
    public final int type;

    public final Object item;

    public final DownloadFragment fragment;

    /**
     * Sets type 1, so invoke passes the Download and the fragment to confirmDeleteDownload, item
     * first.
     */
    public DownloadFragmentSupplier(Download download, DownloadFragment downloadFragment) {
        this.type = 1;
        this.item = download;
        this.fragment = downloadFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                DownloadFragment.cancelInProgress(this.fragment, (DownloadAdapter.InProgressItem) this.item);
                return Unit.INSTANCE;
            default:
                DownloadFragment.confirmDeleteDownload((Download) this.item, this.fragment);
                return Unit.INSTANCE;
        }
    }

    /**
     * Sets type 0, so invoke hands the InProgressItem to cancelInProgress; type is set only by
     * these two constructors, so the item cast in invoke always matches.
     */
    public DownloadFragmentSupplier(DownloadFragment downloadFragment, DownloadAdapter.InProgressItem inProgressItem) {
        this.type = 0;
        this.fragment = downloadFragment;
        this.item = inProgressItem;
    }
}
