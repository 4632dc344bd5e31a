/*
 * Dagger members injector that fills the two notification fields of a DownloadMp4Service. It keeps
 * one Provider per field. injectMembers asks each provider for a value and passes it to the
 * matching static inject method, which assigns the service field directly. The static methods can
 * also be called on their own with ready-made values.
 */
package com.dordavex.velnetec.presentation.service.download_service;

import android.app.NotificationManager;

import dagger.MembersInjector;

import androidx.core.app.NotificationCompat;

import javax.inject.Provider;

public final class DownloadMp4Service_MembersInjector implements MembersInjector<DownloadMp4Service> {
  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<NotificationCompat.Builder> notificationBuilderProvider;

  public DownloadMp4Service_MembersInjector(
      Provider<NotificationManager> notificationManagerProvider,
      Provider<NotificationCompat.Builder> notificationBuilderProvider) {
    this.notificationManagerProvider = notificationManagerProvider;
    this.notificationBuilderProvider = notificationBuilderProvider;
  }

  /**
   * Only wraps the two providers, so no value is resolved until injectMembers runs.
   */
  public static MembersInjector<DownloadMp4Service> create(
      Provider<NotificationManager> notificationManagerProvider,
      Provider<NotificationCompat.Builder> notificationBuilderProvider) {
    return new DownloadMp4Service_MembersInjector(notificationManagerProvider, notificationBuilderProvider);
  }

  @Override
  public void injectMembers(DownloadMp4Service instance) {
    // The manager is set before the builder. Each provider is queried anew on every injection, so
    // provider scoping decides whether instances are shared between services.
    injectNotificationManager(instance, notificationManagerProvider.get());
    injectNotificationBuilder(instance, notificationBuilderProvider.get());
  }

  public static void injectNotificationManager(DownloadMp4Service instance,
      NotificationManager notificationManager) {
    instance.notificationManager = notificationManager;
  }

  public static void injectNotificationBuilder(DownloadMp4Service instance,
      NotificationCompat.Builder notificationBuilder) {
    instance.notificationBuilder = notificationBuilder;
  }
}
