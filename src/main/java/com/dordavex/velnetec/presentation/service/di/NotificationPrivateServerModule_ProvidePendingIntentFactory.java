package com.dordavex.velnetec.presentation.service.di;

import android.app.PendingIntent;

import com.bumptech.glide.c_2;

import javax.inject.Provider;

public final class NotificationPrivateServerModule_ProvidePendingIntentFactory implements Provider {
    private final NotificationPrivateServerModule module;

    public NotificationPrivateServerModule_ProvidePendingIntentFactory(NotificationPrivateServerModule module) {
        this.module = module;
    }

    public static NotificationPrivateServerModule_ProvidePendingIntentFactory create(NotificationPrivateServerModule module) {
        return new NotificationPrivateServerModule_ProvidePendingIntentFactory(module);
    }

    /**
     * Shared by get() and the component, so every pending intent is passed to c_2.r before it is
     * returned.
     */
    public static PendingIntent providePendingIntent(NotificationPrivateServerModule instance) {
        PendingIntent intent = instance.providePendingIntent();
        c_2.r(intent);
        return intent;
    }

    @Override
    public PendingIntent get() {
        return providePendingIntent(module);
    }
}
