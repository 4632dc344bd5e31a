/*
 * Dispatches a click on a download list row to one of three DownloadAdapter handlers by type. Type
 * 0 goes to the item handler, 1 to the delete handler, and any other value to the handler for
 * cancelling an in-progress entry.
 */
package com.dordavex.velnetec.presentation.download_fragment;

import android.view.View;

import com.dordavex.velnetec.core.local.Download;

public final class DownloadAdapterClickListener implements View.OnClickListener {

    // Selects which handler runs.
    public final int type;

    public final DownloadAdapter adapter;

    /**
     * A Download for types 0 and 1, an InProgressItem otherwise; the cast happens only on click.
     */
    public final Object item;

    public DownloadAdapterClickListener(DownloadAdapter downloadAdapter, Object item, int type) {
        this.type = type;
        this.adapter = downloadAdapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                DownloadAdapter.onItemClicked(this.adapter, (Download) this.item, view);
                break;
            case 1:
                DownloadAdapter.onDeleteClicked(this.adapter, (Download) this.item, view);
                break;
            default:
                DownloadAdapter.onCancelClicked(this.adapter, (DownloadAdapter.InProgressItem) this.item, view);
                break;
        }
    }
}
