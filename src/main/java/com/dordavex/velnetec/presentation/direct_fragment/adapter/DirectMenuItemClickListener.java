/*
 * Forwards a popup-menu item selection to the static handler of one of four list adapters, picked
 * by type, and returns that handler's boolean so the popup learns whether the item was consumed.
 */
package com.dordavex.velnetec.presentation.direct_fragment.adapter;

import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.H_2;

import com.dordavex.velnetec.core.local.VideoOnline;
import com.dordavex.velnetec.presentation.favorite_fragment.adapter.FavoriteAdapter;
import com.dordavex.velnetec.presentation.local_fragment.adapter.LocalAdapter;
import com.dordavex.velnetec.presentation.local_fragment.model.VideoLocal;
import com.dordavex.velnetec.presentation.online_fragment.adapter.VideoAdapter;

public final class DirectMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    // Selects which adapter handles the menu item.
    public final int type;

    /**
     * Declared with the shared H_2 type so one listener class serves every adapter;
     * onMenuItemClick narrows it to DirectAdapter, FavoriteAdapter, LocalAdapter or VideoAdapter
     * per type.
     */
    public final H_2 adapter;

    /**
     * A VideoLocal for type 2 and a VideoOnline for every other type; a mismatched pairing throws
     * ClassCastException only when an item is clicked.
     */
    public final Object video;

    public DirectMenuItemClickListener(H_2 adapter, Object video, int type) {
        this.type = type;
        this.adapter = adapter;
        this.video = video;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (this.type) {
            case 0:
                return DirectAdapter.ViewHolder.onMenuItemClick((DirectAdapter) this.adapter, (VideoOnline) this.video, menuItem);
            case 1:
                return FavoriteAdapter.ViewHolder.onMenuItemClick((FavoriteAdapter) this.adapter, (VideoOnline) this.video, menuItem);
            case 2:
                return LocalAdapter.ViewHolder.onMenuItemClick((LocalAdapter) this.adapter, (VideoLocal) this.video, menuItem);
            default:
                return VideoAdapter.VideoHolder.onMenuItemSelected((VideoAdapter) this.adapter, (VideoOnline) this.video, menuItem);
        }
    }
}
