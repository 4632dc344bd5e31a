/*
 * Adapts five OnlineFragment observers to the single-argument MessageCallback, so video lists,
 * single videos, catalog state and local catalog updates all arrive through one type.
 */
package com.dordavex.velnetec.presentation.online_fragment;

import functions.MessageCallback;

import com.dordavex.velnetec.core.local.VideoOnline;
import com.dordavex.velnetec.presentation.online_fragment.viewModel.CatalogServersState;

import java.util.List;

public final class OnlineFragmentFunction implements MessageCallback {
    public final int selector;
    public final OnlineFragment fragment;

    public OnlineFragmentFunction(OnlineFragment fragment, int i) {
        this.selector = i;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Each branch casts to its handler's type: 0 and the default take a List, 1 and 2 a
        // VideoOnline, and 3 a CatalogServersState; a mismatched payload throws
        // ClassCastException.
        switch (this.selector) {
            case 0:
                return OnlineFragment.onVideosChanged(this.fragment, (List) obj);
            case 1:
                return OnlineFragment.onVideoDeleted(this.fragment, (VideoOnline) obj);
            case 2:
                return OnlineFragment.updateAdapterItem(this.fragment, (VideoOnline) obj);
            case 3:
                return OnlineFragment.onCatalogStateChanged(this.fragment, (CatalogServersState) obj);
            default:
                return OnlineFragment.onLocalCatalogChanged(this.fragment, (List) obj);
        }
    }
}
