/*
 * Runnable that either hides the fragment's progress indicator or reloads its online videos,
 * depending on the selector passed to the constructor.
 */
package com.dordavex.velnetec.presentation.online_fragment;

public final class OnlineFragmentRunnable implements Runnable {
    public final int selector;
    public final OnlineFragment fragment;

    public OnlineFragmentRunnable(OnlineFragment fragment, int i) {
        this.selector = i;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Any selector other than 0 triggers a reload.
        switch (this.selector) {
            case 0:
                OnlineFragment.hideProgress(this.fragment);
                return;
            default:
                OnlineFragment.reloadOnlineVideos(this.fragment);
                return;
        }
    }
}
