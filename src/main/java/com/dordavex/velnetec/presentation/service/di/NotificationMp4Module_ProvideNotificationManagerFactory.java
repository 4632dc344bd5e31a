/*
 * Supplies the NotificationManager from NotificationMp4Module, either as a Provider through create
 * and get, or through the static method that the MP4 component calls directly. The module is the
 * only input.
 */
package com.dordavex.velnetec.presentation.service.di;

import android.app.NotificationManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotificationMp4Module_ProvideNotificationManagerFactory implements Provider {
    private final NotificationMp4Module module;

    public NotificationMp4Module_ProvideNotificationManagerFactory(NotificationMp4Module module) {
        this.module = module;
    }

    public static NotificationMp4Module_ProvideNotificationManagerFactory create(NotificationMp4Module module) {
        return new NotificationMp4Module_ProvideNotificationManagerFactory(module);
    }

    /**
     * Shared by get() and direct callers, so the manager always goes through the null check before it is
     * returned.
     */
    public static NotificationManager provideNotificationManager(NotificationMp4Module instance) {
        NotificationManager manager = instance.provideNotificationManager();
        // A null manager from the module makes this throw NullPointerException.
        Preconditions.checkNotNullFromProvides(manager);
        return manager;
    }

    @Override
    public NotificationManager get() {
        // Asks the module again on every call; nothing is cached in this factory.
        return provideNotificationManager(module);
    }
}
