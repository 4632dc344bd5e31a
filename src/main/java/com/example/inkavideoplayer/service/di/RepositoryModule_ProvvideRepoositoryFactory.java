/*
 * Builds the ApplicationRepository from RepositoryModule for Dagger, taking the Application it
 * needs from appProvider. get() first resolves the Application, then passes it to the static
 * provvideRepoository. That method calls the module's provvideRepoository and throws a
 * NullPointerException on a null result. No instance is kept, so each get() yields whatever the
 * module returns for that call.
 */
package com.example.inkavideoplayer.service.di;

import android.app.Application;

import com.telvofen.core.framework.ApplicationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvvideRepoositoryFactory implements Factory<ApplicationRepository> {
    private final RepositoryModule module;

    private final Provider<Application> appProvider;

    public RepositoryModule_ProvvideRepoositoryFactory(RepositoryModule module,
                                                       Provider<Application> appProvider) {
        this.module = module;
        this.appProvider = appProvider;
    }

    @Override
    public ApplicationRepository get() {
        return provvideRepoository(module, appProvider.get());
    }

    public static RepositoryModule_ProvvideRepoositoryFactory create(RepositoryModule module,
                                                                     Provider<Application> appProvider) {
        return new RepositoryModule_ProvvideRepoositoryFactory(module, appProvider);
    }

    public static ApplicationRepository provvideRepoository(RepositoryModule instance, Application app) {
        return Preconditions.checkNotNullFromProvides(instance.provvideRepoository(app));
    }
}
