/*
 * Fills the notificationManager and notificationBuilder fields of a ServerPrivateService.
 * injectMembers pulls one value from each stored Provider and hands it to the matching static
 * setter, which writes the field directly. DaggerServiceComponent calls those static setters
 * itself rather than going through injectMembers.
 */
package com.example.inkavideoplayer.service.DownloadService;

import android.app.NotificationManager;

import androidx.core.app.NotificationCompat;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServerPrivateService_MembersInjector implements MembersInjector<ServerPrivateService> {
  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<NotificationCompat.Builder> notificationBuilderProvider;

  public ServerPrivateService_MembersInjector(
      Provider<NotificationManager> notificationManagerProvider,
      Provider<NotificationCompat.Builder> notificationBuilderProvider) {
    this.notificationManagerProvider = notificationManagerProvider;
    this.notificationBuilderProvider = notificationBuilderProvider;
  }

  public static MembersInjector<ServerPrivateService> create(
      Provider<NotificationManager> notificationManagerProvider,
      Provider<NotificationCompat.Builder> notificationBuilderProvider) {
    return new ServerPrivateService_MembersInjector(notificationManagerProvider, notificationBuilderProvider);
  }

  @Override
  public void injectMembers(ServerPrivateService instance) {
    // The manager is assigned before the builder. Each call to injectMembers calls get() on both
    // providers, so the instance receives whatever those providers return at that moment.
    injectNotificationManager(instance, notificationManagerProvider.get());
    injectNotificationBuilder(instance, notificationBuilderProvider.get());
  }

  public static void injectNotificationManager(ServerPrivateService instance,
      NotificationManager notificationManager) {
    instance.notificationManager = notificationManager;
  }

  public static void injectNotificationBuilder(ServerPrivateService instance,
      NotificationCompat.Builder notificationBuilder) {
    instance.notificationBuilder = notificationBuilder;
  }
}
