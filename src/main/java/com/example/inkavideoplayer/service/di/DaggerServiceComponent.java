/*
 * Wires a ServerPrivateService with a NotificationManager and a NotificationCompat.Builder, both
 * taken from one NotificationPrivateServerModule. The Builder must be given that module before
 * build(). The resulting component passes each service handed to injectServicePrivateService
 * through the static setters of ServerPrivateService_MembersInjector. Nothing is cached, so each
 * injection asks the module again.
 */
package com.example.inkavideoplayer.service.di;

import androidx.core.app.NotificationCompat;

import com.example.inkavideoplayer.service.DownloadService.ServerPrivateService;
import com.example.inkavideoplayer.service.DownloadService.ServerPrivateService_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerServiceComponent implements ServiceComponent {
  private final NotificationPrivateServerModule notificationPrivateServerModule;

  private final DaggerServiceComponent serviceComponent = this;

  private DaggerServiceComponent(NotificationPrivateServerModule notificationPrivateServerModuleParam) {
    this.notificationPrivateServerModule = notificationPrivateServerModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Makes a PendingIntent from the module first and passes it into the module's builder method. As
   * a result, every call creates both objects anew.
   */
  private NotificationCompat.Builder notificationCompatBuilder() {
    return NotificationPrivateServerModule_ProvideNotificationBuilderFactory.provideNotificationBuilder(notificationPrivateServerModule, NotificationPrivateServerModule_ProvidePendingIntentFactory.providePendingIntent(notificationPrivateServerModule));
  }

  @Override
  public void injectServicePrivateService(ServerPrivateService serverPrivateService) {
    injectServerPrivateService(serverPrivateService);
  }

  private ServerPrivateService injectServerPrivateService(ServerPrivateService instance) {
    ServerPrivateService_MembersInjector.injectNotificationManager(instance, NotificationPrivateServerModule_ProvideNotificationManagerFactory.provideNotificationManager(notificationPrivateServerModule));
    ServerPrivateService_MembersInjector.injectNotificationBuilder(instance, notificationCompatBuilder());
    return instance;
  }

  public static final class Builder {
    private NotificationPrivateServerModule notificationPrivateServerModule;

    private Builder() {
    }

    public Builder notificationPrivateServerModule(
        NotificationPrivateServerModule notificationPrivateServerModule) {
      // checkNotNull throws a NullPointerException here, at the moment null is passed, instead of
      // later at build().
      this.notificationPrivateServerModule = Preconditions.checkNotNull(notificationPrivateServerModule);
      return this;
    }

    public ServiceComponent build() {
      // Throws an IllegalStateException if notificationPrivateServerModule was never called, since
      // every value this component provides comes from that module.
      Preconditions.checkBuilderRequirement(notificationPrivateServerModule, NotificationPrivateServerModule.class);
      return new DaggerServiceComponent(notificationPrivateServerModule);
    }
  }
}
