/*
 * Produces the NotificationCompat.Builder from NotificationPrivateServerModule, which takes a
 * PendingIntent. Used as a Provider, get first pulls the intent from pendingIntentProvider.
 * DaggerServiceComponent instead calls the static method with an intent it has already obtained.
 */
package com.dordavex.velnetec.presentation.service.di;

import android.app.PendingIntent;

import androidx.core.app.NotificationCompat;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotificationPrivateServerModule_ProvideNotificationBuilderFactory implements Provider {
    private final NotificationPrivateServerModule module;
    /**
     * An untyped Provider, so get has to cast what it returns.
     */
    private final Provider pendingIntentProvider;

    public NotificationPrivateServerModule_ProvideNotificationBuilderFactory(NotificationPrivateServerModule module, Provider pendingIntentProvider) {
        this.module = module;
        this.pendingIntentProvider = pendingIntentProvider;
    }

    public static NotificationPrivateServerModule_ProvideNotificationBuilderFactory create(NotificationPrivateServerModule module, Provider pendingIntentProvider) {
        return new NotificationPrivateServerModule_ProvideNotificationBuilderFactory(module, pendingIntentProvider);
    }

    /**
     * The component calls this directly and get() delegates here. Either way the builder goes
     * through Preconditions.checkNotNullFromProvides before it is returned.
     */
    public static NotificationCompat.Builder provideNotificationBuilder(NotificationPrivateServerModule instance, PendingIntent pendingIntent) {
        // Only the module's result is checked; the pending intent goes in as given, even if null.
        NotificationCompat.Builder builder = instance.provideNotificationBuilder(pendingIntent);
        Preconditions.checkNotNullFromProvides(builder);
        return builder;
    }

    @Override
    public NotificationCompat.Builder get() {
        // Fetches a fresh intent on each call. A provider yielding anything other than a
        // PendingIntent makes the cast throw ClassCastException.
        return provideNotificationBuilder(module, (PendingIntent) pendingIntentProvider.get());
    }
}
