/*
 * Produces the NotificationCompat.Builder from NotificationMp4Module, which needs a PendingIntent
 * as input. It can serve as a Provider, made with create and queried with get. It can also be
 * skipped by calling the static method with an intent already in hand, which is how
 * DaggerServiceMp4Component uses it.
 */
package com.dordavex.velnetec.presentation.service.di;

import android.app.PendingIntent;

import androidx.core.app.NotificationCompat;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotificationMp4Module_ProvideNotificationBuilderFactory implements Provider {
    private final NotificationMp4Module module;
    /**
     * A raw Provider; get casts whatever it returns to PendingIntent.
     */
    private final Provider pendingIntentProvider;

    public NotificationMp4Module_ProvideNotificationBuilderFactory(NotificationMp4Module module, Provider pendingIntentProvider) {
        this.module = module;
        this.pendingIntentProvider = pendingIntentProvider;
    }

    public static NotificationMp4Module_ProvideNotificationBuilderFactory create(NotificationMp4Module module, Provider pendingIntentProvider) {
        return new NotificationMp4Module_ProvideNotificationBuilderFactory(module, pendingIntentProvider);
    }

    /**
     * The component calls this static path directly, and get() routes through it too. Both paths
     * therefore pass the builder through the null check the same way.
     */
    public static NotificationCompat.Builder provideNotificationBuilder(NotificationMp4Module instance, PendingIntent pendingIntent) {
        // The intent is passed to the module unchecked; only the builder the module returns is
        // checked, and a null builder throws NullPointerException.
        NotificationCompat.Builder builder = instance.provideNotificationBuilder(pendingIntent);
        Preconditions.checkNotNullFromProvides(builder);
        return builder;
    }

    @Override
    public NotificationCompat.Builder get() {
        // Pulls a new intent from pendingIntentProvider on every call. A provider yielding a
        // non-PendingIntent throws ClassCastException here.
        return provideNotificationBuilder(module, (PendingIntent) pendingIntentProvider.get());
    }
}
