package com.dordavex.velnetec.presentation.service.di;

import android.app.NotificationManager;

import com.bumptech.glide.c_2;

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
     * Both get() and direct callers land here, so the manager always passes through c_2.r before
     * return.
     */
    public static NotificationManager provideNotificationManager(NotificationPrivateServerModule instance) {
        NotificationManager manager = instance.provideNotificationManager();
        c_2.r(manager);
        return manager;
    }

    @Override
    public NotificationManager get() {
        return provideNotificationManager(module);
    }
}
