/*
 * Supplies the PendingIntent from NotificationPrivateServerModule as a Provider or through the
 * static method. The builder factory and DaggerServiceComponent feed the intent this produces into
 * the notification builder.
 */
package com.dordavex.velnetec.presentation.service.di;

import android.app.PendingIntent;

import dagger.internal.Preconditions;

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
     * Shared by get() and the component, so every pending intent is passed to Preconditions.checkNotNullFromProvides before it is
     * returned.
     */
    public static PendingIntent providePendingIntent(NotificationPrivateServerModule instance) {
        PendingIntent intent = instance.providePendingIntent();
        // The module returning null leads to a NullPointerException here.
        Preconditions.checkNotNullFromProvides(intent);
        return intent;
    }

    @Override
    public PendingIntent get() {
        // No caching: every get asks the module for an intent again.
        return providePendingIntent(module);
    }
}
