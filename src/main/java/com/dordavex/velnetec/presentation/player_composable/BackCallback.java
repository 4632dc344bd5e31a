/*
 * A platform back-invoked callback that finishes the held VideoPlayerActivity through its static
 * finishActivity helper each time back is dispatched to it.
 */
package com.dordavex.velnetec.presentation.player_composable;

import android.window.OnBackInvokedCallback;

public final class BackCallback implements OnBackInvokedCallback {
    public final VideoPlayerActivity activity;

    public BackCallback(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    public final void onBackInvoked() {
        VideoPlayerActivity.finishActivity(this.activity);
    }
}
