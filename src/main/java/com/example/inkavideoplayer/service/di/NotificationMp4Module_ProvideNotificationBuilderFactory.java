/*
 * Produces a NotificationCompat.Builder from NotificationMp4Module for Dagger, with the
 * PendingIntent it needs supplied by a separate Provider. get() pulls a PendingIntent and passes
 * it to the static provideNotificationBuilder. That method calls the module and rejects a null
 * result with a NullPointerException. DaggerServiceMp4Component calls the static method directly,
 * with a PendingIntent it built itself.
 */
package com.example.inkavideoplayer.service.di;

import android.app.PendingIntent;

import androidx.core.app.NotificationCompat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotificationMp4Module_ProvideNotificationBuilderFactory implements Factory<NotificationCompat.Builder> {
  private final NotificationMp4Module module;

  private final Provider<PendingIntent> pendingIntentProvider;

  public NotificationMp4Module_ProvideNotificationBuilderFactory(NotificationMp4Module module,
      Provider<PendingIntent> pendingIntentProvider) {
    this.module = module;
    this.pendingIntentProvider = pendingIntentProvider;
  }

  @Override
  public NotificationCompat.Builder get() {
    return provideNotificationBuilder(module, pendingIntentProvider.get());
  }

  public static NotificationMp4Module_ProvideNotificationBuilderFactory create(
      NotificationMp4Module module, Provider<PendingIntent> pendingIntentProvider) {
    return new NotificationMp4Module_ProvideNotificationBuilderFactory(module, pendingIntentProvider);
  }

  public static NotificationCompat.Builder provideNotificationBuilder(
      NotificationMp4Module instance, PendingIntent pendingIntent) {
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationBuilder(pendingIntent));
  }
}
