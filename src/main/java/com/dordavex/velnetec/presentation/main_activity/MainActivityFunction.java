/*
 * Adapts five MainActivity callbacks to the single-argument MessageCallback interface, casting the
 * incoming object to whatever type the chosen handler expects and returning that handler's result.
 */
package com.dordavex.velnetec.presentation.main_activity;

import com.dordavex.velnetec.core.local.VideoOnline;

import functions.MessageCallback;

import java.util.List;

public final class MainActivityFunction implements MessageCallback {
    public final int selector;
    public final MainActivity activity;

    public MainActivityFunction(MainActivity activity, int i) {
        this.selector = i;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        // The payload must match the selector: selector 1 expects a List, and passing a
        // VideoOnline there throws ClassCastException; any value above 3 expects a Boolean.
        switch (this.selector) {
            case 0:
                return MainActivity.onBillingMessage(this.activity, (String) obj);
            case 1:
                return MainActivity.onRecentVideosLoaded(this.activity, (List) obj);
            case 2:
                return MainActivity.onVideoDirectDeleted(this.activity, (VideoOnline) obj);
            case 3:
                return MainActivity.onVideoDeletedObserved(this.activity, (VideoOnline) obj);
            default:
                return MainActivity.onVersionChecked(this.activity, (Boolean) obj);
        }
    }
}
