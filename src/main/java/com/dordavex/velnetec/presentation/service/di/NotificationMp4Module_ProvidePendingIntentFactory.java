/*
 * Supplies the PendingIntent from NotificationMp4Module, either as a Provider through create and
 * get or through the static method. The builder factory and the MP4 component consume the intent
 * this produces.
 */
package com.dordavex.velnetec.presentation.service.di;

import android.app.PendingIntent;

import dagger.internal.Preconditions;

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
     * Used by both get() and the component, so every pending intent passes through the null check before
     * return.
     */
    public static PendingIntent providePendingIntent(NotificationMp4Module instance) {
        PendingIntent intent = instance.providePendingIntent();
        // A null intent from the module throws NullPointerException here.
        Preconditions.checkNotNullFromProvides(intent);
        return intent;
    }

    @Override
    public PendingIntent get() {
        // Each get makes a new request to the module, without caching.
        return providePendingIntent(module);
    }
}
