/*
 * Gives Dagger the NotificationManager from NotificationPrivateServerModule. get() delegates to
 * the static provideNotificationManager, which DaggerServiceComponent also calls directly. The
 * module is asked on every call, and checkNotNullFromProvides turns a null return into a
 * NullPointerException.
 */
package com.example.inkavideoplayer.service.di;

import android.app.NotificationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NotificationPrivateServerModule_ProvideNotificationManagerFactory implements Factory<NotificationManager> {
    private final NotificationPrivateServerModule module;

    public NotificationPrivateServerModule_ProvideNotificationManagerFactory(NotificationPrivateServerModule module) {
        this.module = module;
    }

    @Override
    public NotificationManager get() {
        return provideNotificationManager(module);
    }

    public static NotificationPrivateServerModule_ProvideNotificationManagerFactory create(
            NotificationPrivateServerModule module) {
        return new NotificationPrivateServerModule_ProvideNotificationManagerFactory(module);
    }

    public static NotificationManager provideNotificationManager(NotificationPrivateServerModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideNotificationManager());
    }
}
