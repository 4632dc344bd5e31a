/*
 * Creates the NotificationCompat.Builder of NotificationPrivateServerModule for Dagger. Its one
 * input, a PendingIntent, comes from pendingIntentProvider when get() is used.
 * DaggerServiceComponent instead calls the static provideNotificationBuilder with a PendingIntent
 * it made itself. In both paths the module method runs once per request, and a null result throws
 * a NullPointerException.
 */
package com.example.inkavideoplayer.service.di;

import android.app.PendingIntent;

import androidx.core.app.NotificationCompat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotificationPrivateServerModule_ProvideNotificationBuilderFactory implements Factory<NotificationCompat.Builder> {
    private final NotificationPrivateServerModule module;

    private final Provider<PendingIntent> pendingIntentProvider;

    public NotificationPrivateServerModule_ProvideNotificationBuilderFactory(NotificationPrivateServerModule module,
                                                                             Provider<PendingIntent> pendingIntentProvider) {
        this.module = module;
        this.pendingIntentProvider = pendingIntentProvider;
    }

    @Override
    public NotificationCompat.Builder get() {
        // The PendingIntent is fetched on each get(), so no builder or intent is reused across
        // calls here.
        return provideNotificationBuilder(module, pendingIntentProvider.get());
    }

    public static NotificationPrivateServerModule_ProvideNotificationBuilderFactory create(
            NotificationPrivateServerModule module, Provider<PendingIntent> pendingIntentProvider) {
        return new NotificationPrivateServerModule_ProvideNotificationBuilderFactory(module, pendingIntentProvider);
    }

    public static NotificationCompat.Builder provideNotificationBuilder(
            NotificationPrivateServerModule instance, PendingIntent pendingIntent) {
        return Preconditions.checkNotNullFromProvides(instance.provideNotificationBuilder(pendingIntent));
    }
}
