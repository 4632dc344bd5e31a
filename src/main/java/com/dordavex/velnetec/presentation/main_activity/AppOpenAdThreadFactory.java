/*
 * Thread factory that hands thread creation to one of two static builders on the app-open ad
 * manager, chosen by a selector set once at construction.
 */
package com.dordavex.velnetec.presentation.main_activity;

import java.util.concurrent.ThreadFactory;

public final class AppOpenAdThreadFactory implements ThreadFactory {
    public final int selector;

    public AppOpenAdThreadFactory(int i) {
        this.selector = i;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.selector) {
            case 0:
                return ContextApp.AppOpenAdManager.newAdThread(runnable);
            default:
                return ContextApp.AppOpenAdManager.newBackgroundThread(runnable);
        }
    }
}
