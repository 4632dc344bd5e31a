/*
 * Builds the component that fills in a ServerPrivateService's notification manager and
 * notification builder. A caller gets a Builder, sets the one required
 * NotificationPrivateServerModule, and calls build. The resulting component then injects services
 * on request. Every value comes from that module through the static provide methods of its factory
 * classes. Nothing is cached, so each injection asks the module again.
 */
package com.dordavex.velnetec.presentation.service.di;

import java.util.Objects;

import androidx.core.app.NotificationCompat;

import dagger.internal.Preconditions;
import com.dordavex.velnetec.presentation.service.download_service.ServerPrivateService;
import com.dordavex.velnetec.presentation.service.download_service.ServerPrivateService_MembersInjector;

public final class DaggerServiceComponent {
    private DaggerServiceComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private NotificationPrivateServerModule notificationPrivateServerModule;

        private Builder() {
        }

        /**
         * A null module throws NullPointerException here immediately, before build is ever
         * reached.
         */
        public Builder notificationPrivateServerModule(NotificationPrivateServerModule notificationPrivateServerModule) {
            this.notificationPrivateServerModule = Objects.requireNonNull(notificationPrivateServerModule);
            return this;
        }

        /**
         * The module is passed to Preconditions.checkBuilderRequirement before the component is made. The component keeps that one
         * module for its whole life.
         */
        public ServiceComponent build() {
            // If the setter was never called, this throws IllegalStateException, so no component
            // can exist without its module.
            Preconditions.checkBuilderRequirement(this.notificationPrivateServerModule, NotificationPrivateServerModule.class);
            return new ServiceComponentImpl(this.notificationPrivateServerModule);
        }
    }

    public static final class ServiceComponentImpl implements ServiceComponent {
        private final ServiceComponentImpl serviceComponentImpl = this;
        /**
         * The sole source for every value this component provides.
         */
        private final NotificationPrivateServerModule notificationPrivateServerModule;

        public ServiceComponentImpl(NotificationPrivateServerModule notificationPrivateServerModule) {
            this.notificationPrivateServerModule = notificationPrivateServerModule;
        }

        /**
         * The public entry point. It ignores the instance returned by the private injector because
         * the service is filled in place.
         */
        @Override
        public void injectServicePrivateService(ServerPrivateService serverPrivateService) {
            injectServerPrivateService(serverPrivateService);
        }

        /**
         * Each call first asks the module for a new pending intent and then passes it to the
         * builder provision. Two calls therefore make two separate module requests rather than
         * sharing one result.
         */
        public NotificationCompat.Builder notificationCompatBuilder() {
            return NotificationPrivateServerModule_ProvideNotificationBuilderFactory.provideNotificationBuilder(notificationPrivateServerModule, NotificationPrivateServerModule_ProvidePendingIntentFactory.providePendingIntent(notificationPrivateServerModule));
        }

        private ServerPrivateService injectServerPrivateService(ServerPrivateService instance) {
            // The manager is set before the builder, and both are written onto the same instance
            // that was passed in.
            ServerPrivateService_MembersInjector.injectNotificationManager(instance, NotificationPrivateServerModule_ProvideNotificationManagerFactory.provideNotificationManager(notificationPrivateServerModule));
            ServerPrivateService_MembersInjector.injectNotificationBuilder(instance, notificationCompatBuilder());
            return instance;
        }
    }
}
