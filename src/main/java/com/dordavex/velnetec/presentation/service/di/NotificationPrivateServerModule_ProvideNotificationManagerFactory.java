/*
 * Supplies the NotificationManager from NotificationPrivateServerModule, either as a Provider
 * through create and get or through the static method used by DaggerServiceComponent. The module
 * is the sole input and nothing is stored besides it.
 */
package com.dordavex.velnetec.presentation.service.di;

import android.app.NotificationManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotificationPrivateServerModule_ProvideNotificationManagerFactory implements Provider {
    private final NotificationPrivateServerModule module;

    public NotificationPrivateServerModule_ProvideNotificationManagerFactory(NotificationPrivateServerModule module) {
        this.module = module;
    }

    public static NotificationPrivateServerModule_ProvideNotificationManagerFactory create(NotificationPrivateServerModule module) {
        return new NotificationPrivateServerModule_ProvideNotificationManagerFactory(module);
    }

    /**
     * Both get() and direct callers land here, so the manager always passes through Preconditions.checkNotNullFromProvides before
     * return.
     */
    public static NotificationManager provideNotificationManager(NotificationPrivateServerModule instance) {
        NotificationManager manager = instance.provideNotificationManager();
        // A null manager from the module throws NullPointerException rather than being returned.
        Preconditions.checkNotNullFromProvides(manager);
        return manager;
    }

    @Override
    public NotificationManager get() {
        // Calls the module again every time, so caching is left to the module.
        return provideNotificationManager(module);
    }
}
