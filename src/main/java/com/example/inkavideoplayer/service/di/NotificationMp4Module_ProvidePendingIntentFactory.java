/*
 * Hands the PendingIntent from NotificationMp4Module to Dagger. get() forwards to the static
 * providePendingIntent, which calls the module on every request and throws a NullPointerException
 * if the module returns null.
 */
package com.example.inkavideoplayer.service.di;

import android.app.PendingIntent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NotificationMp4Module_ProvidePendingIntentFactory implements Factory<PendingIntent> {
  private final NotificationMp4Module module;

  public NotificationMp4Module_ProvidePendingIntentFactory(NotificationMp4Module module) {
    this.module = module;
  }

  @Override
  public PendingIntent get() {
    return providePendingIntent(module);
  }

  public static NotificationMp4Module_ProvidePendingIntentFactory create(
      NotificationMp4Module module) {
    return new NotificationMp4Module_ProvidePendingIntentFactory(module);
  }

  public static PendingIntent providePendingIntent(NotificationMp4Module instance) {
    return Preconditions.checkNotNullFromProvides(instance.providePendingIntent());
  }
}
