/*
 * Yields the UseCases value from UseCasesModule for Dagger. get() resolves an
 * ApplicationRepository from repositoryProvider, then calls the static getUsesCases. That method
 * passes the repository to the module's getUsesCases and throws a NullPointerException if the
 * module returns null. When repositoryProvider is a RepositoryModule_ProvvideRepoositoryFactory,
 * one get() here runs the whole path from Application to repository to UseCases.
 */
package com.example.inkavideoplayer.service.di;

import com.example.inkavideoplayer.service.DownloadService.UseCases;
import com.telvofen.core.framework.ApplicationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCasesModule_GetUsesCasesFactory implements Factory<UseCases> {
    private final UseCasesModule module;

    private final Provider<ApplicationRepository> repositoryProvider;

    public UseCasesModule_GetUsesCasesFactory(UseCasesModule module,
                                              Provider<ApplicationRepository> repositoryProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public UseCases get() {
        return getUsesCases(module, repositoryProvider.get());
    }

    public static UseCasesModule_GetUsesCasesFactory create(UseCasesModule module,
                                                            Provider<ApplicationRepository> repositoryProvider) {
        return new UseCasesModule_GetUsesCasesFactory(module, repositoryProvider);
    }

    public static UseCases getUsesCases(UseCasesModule instance, ApplicationRepository repository) {
        return Preconditions.checkNotNullFromProvides(instance.getUsesCases(repository));
    }
}
