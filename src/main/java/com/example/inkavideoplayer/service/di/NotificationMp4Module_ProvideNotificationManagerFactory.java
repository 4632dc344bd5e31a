/*
 * Exposes the NotificationManager from NotificationMp4Module to Dagger. get() and the static
 * provideNotificationManager both end in the module call. That call is wrapped by
 * checkNotNullFromProvides, so a null return throws a NullPointerException instead of being
 * injected into a service field.
 */
package com.example.inkavideoplayer.service.di;

import android.app.NotificationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NotificationMp4Module_ProvideNotificationManagerFactory implements Factory<NotificationManager> {
  private final NotificationMp4Module module;

  public NotificationMp4Module_ProvideNotificationManagerFactory(NotificationMp4Module module) {
    this.module = module;
  }

  @Override
  public NotificationManager get() {
    return provideNotificationManager(module);
  }

  public static NotificationMp4Module_ProvideNotificationManagerFactory create(
      NotificationMp4Module module) {
    return new NotificationMp4Module_ProvideNotificationManagerFactory(module);
  }

  public static NotificationManager provideNotificationManager(NotificationMp4Module instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationManager());
  }
}
