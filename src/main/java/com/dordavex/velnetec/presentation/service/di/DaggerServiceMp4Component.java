/*
 * Builds the component that supplies a DownloadMp4Service with its notification manager and
 * notification builder. The Builder must receive a NotificationMp4Module before build, and the
 * component then uses that module for every injection. Values are fetched through the static
 * provide methods of the factory classes each time and never stored here.
 */
package com.dordavex.velnetec.presentation.service.di;

import java.util.Objects;

import androidx.core.app.NotificationCompat;

import dagger.internal.Preconditions;
import com.dordavex.velnetec.presentation.service.download_service.DownloadMp4Service;
import com.dordavex.velnetec.presentation.service.download_service.DownloadMp4Service_MembersInjector;

public final class DaggerServiceMp4Component {
    private DaggerServiceMp4Component() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private NotificationMp4Module notificationMp4Module;

        private Builder() {
        }

        /**
         * Rejects null at once with NullPointerException instead of waiting for build.
         */
        public Builder notificationMp4Module(NotificationMp4Module notificationMp4Module) {
            this.notificationMp4Module = Objects.requireNonNull(notificationMp4Module);
            return this;
        }

        /**
         * The module is checked as set before the component exists, and that single module serves
         * every injection.
         */
        public ServiceMp4Component build() {
            // An unset module makes this throw IllegalStateException, so a component cannot be
            // built without one.
            Preconditions.checkBuilderRequirement(this.notificationMp4Module, NotificationMp4Module.class);
            return new ServiceMp4ComponentImpl(this.notificationMp4Module);
        }
    }

    public static final class ServiceMp4ComponentImpl implements ServiceMp4Component {
        private final ServiceMp4ComponentImpl serviceMp4ComponentImpl = this;
        private final NotificationMp4Module notificationMp4Module;

        public ServiceMp4ComponentImpl(NotificationMp4Module notificationMp4Module) {
            this.notificationMp4Module = notificationMp4Module;
        }

        /**
         * Delegates to the private injector and drops its return value, since the fields are set
         * on the given service itself.
         */
        @Override
        public void injectServiceDownloadMP4(DownloadMp4Service downloadMp4Service) {
            injectDownloadMp4Service(downloadMp4Service);
        }

        /**
         * Asks the module for a pending intent first, then for a builder that uses it. No result
         * is reused between calls.
         */
        public NotificationCompat.Builder notificationCompatBuilder() {
            return NotificationMp4Module_ProvideNotificationBuilderFactory.provideNotificationBuilder(notificationMp4Module, NotificationMp4Module_ProvidePendingIntentFactory.providePendingIntent(notificationMp4Module));
        }

        private DownloadMp4Service injectDownloadMp4Service(DownloadMp4Service instance) {
            // Order: the notification manager is injected first, then the builder built from a new
            // pending intent.
            DownloadMp4Service_MembersInjector.injectNotificationManager(instance, NotificationMp4Module_ProvideNotificationManagerFactory.provideNotificationManager(notificationMp4Module));
            DownloadMp4Service_MembersInjector.injectNotificationBuilder(instance, notificationCompatBuilder());
            return instance;
        }
    }
}
