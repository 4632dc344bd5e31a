package com.dordavex.velnetec.presentation.service.di;

import android.app.PendingIntent;

import notification.NotificationBuilder;

import com.bumptech.glide.c_2;

import javax.inject.Provider;

public final class NotificationPrivateServerModule_ProvideNotificationBuilderFactory implements Provider {
    private final NotificationPrivateServerModule module;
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
     * through c_2.r before it is returned.
     */
    public static NotificationBuilder provideNotificationBuilder(NotificationPrivateServerModule instance, PendingIntent pendingIntent) {
        NotificationBuilder builder = instance.provideNotificationBuilder(pendingIntent);
        c_2.r(builder);
        return builder;
    }

    @Override
    public NotificationBuilder get() {
        // pendingIntentProvider must supply a PendingIntent; any other object throws
        // ClassCastException at this cast.
        return provideNotificationBuilder(module, (PendingIntent) pendingIntentProvider.get());
    }
}
