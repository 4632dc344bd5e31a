/*
 * Click listener for a recent-list row holder that sends the clicked view to either the header
 * handler or the arrow handler, chosen by the constructor's integer.
 */
package com.dordavex.velnetec.presentation.main_activity.adapter;

import android.view.View;

public final class RecentViewHolderClickListener implements View.OnClickListener {
    public final int selector;
    public final RecentAdapter.ViewHolder holder;

    public RecentViewHolderClickListener(RecentAdapter.ViewHolder holder, int i) {
        this.selector = i;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 reaches the header handler; all other values go to the arrow handler.
        switch (this.selector) {
            case 0:
                RecentAdapter.ViewHolder.onHeaderClick(this.holder, view);
                return;
            default:
                RecentAdapter.ViewHolder.onArrowClick(this.holder, view);
                return;
        }
    }
}
