/*
 * Click listener for a video row that passes the adapter, video and holder to either the
 * more-options handler or the favorite handler.
 */
package com.dordavex.velnetec.presentation.online_fragment.adapter;

import android.view.View;

import com.dordavex.velnetec.core.local.VideoOnline;

public final class VideoHolderClickListener implements View.OnClickListener {
    /**
     * Fixed by whichever constructor ran; callers cannot pass it directly.
     */
    public final int selector;
    public final VideoAdapter adapter;
    public final VideoAdapter.VideoHolder holder;
    public final VideoOnline online;

    // The argument order picks the handler: (online, holder) -> favorite, (holder, online) -> more.
    public VideoHolderClickListener(VideoAdapter adapter, VideoOnline online, VideoAdapter.VideoHolder holder) {
        // Swapping the last two arguments at a call site silently switches the handler, since both
        // overloads accept the same three types.
        this.selector = 1;
        this.adapter = adapter;
        this.online = online;
        this.holder = holder;
    }

    public VideoHolderClickListener(VideoAdapter adapter, VideoAdapter.VideoHolder holder, VideoOnline online) {
        this.selector = 0;
        this.adapter = adapter;
        this.holder = holder;
        this.online = online;
    }

    @Override
    public final void onClick(View view) {
        // Both handlers receive the same arguments in the same order; only the target method
        // differs.
        switch (this.selector) {
            case 0:
                VideoAdapter.VideoHolder.onMoreClicked(this.adapter, this.online, this.holder, view);
                return;
            default:
                VideoAdapter.VideoHolder.onFavoriteClicked(this.adapter, this.online, this.holder, view);
                return;
        }
    }
}
