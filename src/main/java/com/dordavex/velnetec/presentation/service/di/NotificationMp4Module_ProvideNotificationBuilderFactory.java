package com.dordavex.velnetec.presentation.service.di;

import android.app.PendingIntent;

import notification.NotificationBuilder;

import com.bumptech.glide.c_2;

import javax.inject.Provider;

public final class NotificationMp4Module_ProvideNotificationBuilderFactory implements Provider {
    private final NotificationMp4Module module;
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
     * therefore pass the builder through c_2.r the same way.
     */
    public static NotificationBuilder provideNotificationBuilder(NotificationMp4Module instance, PendingIntent pendingIntent) {
        NotificationBuilder builder = instance.provideNotificationBuilder(pendingIntent);
        c_2.r(builder);
        return builder;
    }

    @Override
    public NotificationBuilder get() {
        // The provider must yield a PendingIntent; anything else throws ClassCastException at this
        // cast.
        return provideNotificationBuilder(module, (PendingIntent) pendingIntentProvider.get());
    }
}
