/*
 * Routes a view click to one of three static handlers in different screens, chosen by type and fed
 * from three untyped slots. Type 0 goes to DirectAdapter.ViewHolder.showPopupMenu, 1 to
 * LocalAdapter.ViewHolder.onMoreClick, and any other value to MainActivity.onDialogButtonClick.
 * Each handler also receives the clicked view.
 */
package com.dordavex.velnetec.presentation.direct_fragment.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;

import com.dordavex.velnetec.core.local.VideoOnline;
import com.dordavex.velnetec.presentation.local_fragment.adapter.LocalAdapter;
import com.dordavex.velnetec.presentation.local_fragment.model.VideoLocal;
import com.dordavex.velnetec.presentation.main_activity.MainActivity;

public final class DirectAdapterClickListener implements View.OnClickListener {

    // Selects which handler runs.
    public final int type;

    /**
     * Holds the adapter for types 0 and 1 and a ProgressBar otherwise; second and third follow the
     * per-type order that onClick casts them into.
     */
    public final Object first;

    public final Object second;

    public final Object third;

    public DirectAdapterClickListener(Object first, Object second, Object third, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                DirectAdapter.ViewHolder.showPopupMenu((DirectAdapter) this.first, (DirectAdapter.ViewHolder) this.second, (VideoOnline) this.third, view);
                break;
            case 1:
                LocalAdapter.ViewHolder.onMoreClick((LocalAdapter) this.first, (LocalAdapter.ViewHolder) this.second, (VideoLocal) this.third, view);
                break;
            default:
                // Slots are cast only here, so a type that does not match the stored objects
                // throws ClassCastException on click, not at construction.
                MainActivity.onDialogButtonClick((ProgressBar) this.first, (AlertDialog) this.second, (MainActivity) this.third, view);
                break;
        }
    }
}
