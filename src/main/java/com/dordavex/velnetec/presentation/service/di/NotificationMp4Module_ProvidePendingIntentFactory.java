package com.dordavex.velnetec.presentation.service.di;

import android.app.PendingIntent;

import com.bumptech.glide.c_2;

import javax.inject.Provider;

public final class NotificationMp4Module_ProvidePendingIntentFactory implements Provider {
    private final NotificationMp4Module module;

    public NotificationMp4Module_ProvidePendingIntentFactory(NotificationMp4Module module) {
        this.module = module;
    }

    public static NotificationMp4Module_ProvidePendingIntentFactory create(NotificationMp4Module module) {
        return new NotificationMp4Module_ProvidePendingIntentFactory(module);
    }

    /**
     * Used by both get() and the component, so every pending intent passes through c_2.r before
     * return.
     */
    public static PendingIntent providePendingIntent(NotificationMp4Module instance) {
        PendingIntent intent = instance.providePendingIntent();
        c_2.r(intent);
        return intent;
    }

    @Override
    public PendingIntent get() {
        return providePendingIntent(module);
    }
}
