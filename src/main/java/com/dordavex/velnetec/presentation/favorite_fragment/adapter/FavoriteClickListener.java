/*
 * Routes clicks on a favorite-list row to one of two FavoriteAdapter.ViewHolder handlers, each
 * receiving the adapter, video, holder and clicked view.
 */
package com.dordavex.velnetec.presentation.favorite_fragment.adapter;

import android.view.View;

import com.dordavex.velnetec.core.local.VideoOnline;

public final class FavoriteClickListener implements View.OnClickListener {

    // Selects which handler runs.
    public final int type;

    public final FavoriteAdapter adapter;

    public final FavoriteAdapter.ViewHolder holder;

    public final VideoOnline video;

    /**
     * The video-before-holder parameter order selects type 1, sending clicks to onFavoriteClick;
     * the other constructor swaps these two and selects type 0.
     */
    public FavoriteClickListener(FavoriteAdapter favoriteAdapter, VideoOnline videoOnline, FavoriteAdapter.ViewHolder viewHolder) {
        this.type = 1;
        this.adapter = favoriteAdapter;
        this.video = videoOnline;
        this.holder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                FavoriteAdapter.ViewHolder.onMoreClick(this.adapter, this.video, this.holder, view);
                break;
            default:
                FavoriteAdapter.ViewHolder.onFavoriteClick(this.adapter, this.video, this.holder, view);
                break;
        }
    }

    /**
     * Type 0 sends clicks to onMoreClick; since both constructors take the same three types, a
     * call site picks the handler only by argument order.
     */
    public FavoriteClickListener(FavoriteAdapter favoriteAdapter, FavoriteAdapter.ViewHolder viewHolder, VideoOnline videoOnline) {
        this.type = 0;
        this.adapter = favoriteAdapter;
        this.holder = viewHolder;
        this.video = videoOnline;
    }
}
