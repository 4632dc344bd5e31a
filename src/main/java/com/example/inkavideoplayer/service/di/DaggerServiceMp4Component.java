/*
 * Injects a DownloadMp4Service with a NotificationManager and a NotificationCompat.Builder, both
 * built from a single NotificationMp4Module that the Builder requires before build().
 * injectServiceDownloadMP4 sets the manager first, then the builder, through the static setters of
 * DownloadMp4Service_MembersInjector. The component caches no values, so each call asks the module
 * again.
 */
package com.example.inkavideoplayer.service.di;

import androidx.core.app.NotificationCompat;

import com.example.inkavideoplayer.services.DownloadMp4Service.DownloadMp4Service;
import com.example.inkavideoplayer.services.DownloadMp4Service.DownloadMp4Service_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerServiceMp4Component implements ServiceMp4Component {
  private final NotificationMp4Module notificationMp4Module;

  private final DaggerServiceMp4Component serviceMp4Component = this;

  private DaggerServiceMp4Component(NotificationMp4Module notificationMp4ModuleParam) {
    this.notificationMp4Module = notificationMp4ModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  private NotificationCompat.Builder notificationCompatBuilder() {
    // A PendingIntent is produced on every call and fed straight into the module's builder method.
    // Each injected builder therefore receives whatever intent the module returns at that call.
    return NotificationMp4Module_ProvideNotificationBuilderFactory.provideNotificationBuilder(notificationMp4Module, NotificationMp4Module_ProvidePendingIntentFactory.providePendingIntent(notificationMp4Module));
  }

  @Override
  public void injectServiceDownloadMP4(DownloadMp4Service downloadMp4Service) {
    injectDownloadMp4Service(downloadMp4Service);
  }

  private DownloadMp4Service injectDownloadMp4Service(DownloadMp4Service instance) {
    DownloadMp4Service_MembersInjector.injectNotificationManager(instance, NotificationMp4Module_ProvideNotificationManagerFactory.provideNotificationManager(notificationMp4Module));
    DownloadMp4Service_MembersInjector.injectNotificationBuilder(instance, notificationCompatBuilder());
    return instance;
  }

  public static final class Builder {
    private NotificationMp4Module notificationMp4Module;

    private Builder() {
    }

    public Builder notificationMp4Module(NotificationMp4Module notificationMp4Module) {
      this.notificationMp4Module = Preconditions.checkNotNull(notificationMp4Module);
      return this;
    }

    public ServiceMp4Component build() {
      // Fails with an IllegalStateException when notificationMp4Module was not supplied to the
      // Builder.
      Preconditions.checkBuilderRequirement(notificationMp4Module, NotificationMp4Module.class);
      return new DaggerServiceMp4Component(notificationMp4Module);
    }
  }
}
