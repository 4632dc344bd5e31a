/*
 * Supplies the PendingIntent from NotificationPrivateServerModule to Dagger. Both get() and the
 * static providePendingIntent call the module each time, with no caching, and reject null with a
 * NullPointerException. DaggerServiceComponent uses the static form to feed the notification
 * builder.
 */
package com.example.inkavideoplayer.service.di;

import android.app.PendingIntent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NotificationPrivateServerModule_ProvidePendingIntentFactory implements Factory<PendingIntent> {
    private final NotificationPrivateServerModule module;

    public NotificationPrivateServerModule_ProvidePendingIntentFactory(NotificationPrivateServerModule module) {
        this.module = module;
    }

    @Override
    public PendingIntent get() {
        return providePendingIntent(module);
    }

    public static NotificationPrivateServerModule_ProvidePendingIntentFactory create(
            NotificationPrivateServerModule module) {
        return new NotificationPrivateServerModule_ProvidePendingIntentFactory(module);
    }

    public static PendingIntent providePendingIntent(NotificationPrivateServerModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.providePendingIntent());
    }
}
