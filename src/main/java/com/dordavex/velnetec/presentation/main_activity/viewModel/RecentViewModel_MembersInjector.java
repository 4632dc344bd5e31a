/*
 * Dagger members injector that fills RecentViewModel's usesCases field from a provider. It calls
 * get on each injection, so the provider's scope decides whether instances are shared.
 */
package com.dordavex.velnetec.presentation.main_activity.viewModel;

import com.dordavex.velnetec.domain.local.LocalUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecentViewModel_MembersInjector implements MembersInjector {
    /**
     * Must yield LocalUseCase; the field is untyped, so a wrong type fails only at the cast during
     * injection.
     */
    private final Provider usesCasesProvider;

    public RecentViewModel_MembersInjector(Provider provider) {
        this.usesCasesProvider = provider;
    }

    public static MembersInjector create(Provider provider) {
        return new RecentViewModel_MembersInjector(provider);
    }

    public void injectMembers(RecentViewModel recentViewModel) {
        injectUsesCases(recentViewModel, (LocalUseCase) this.usesCasesProvider.get());
    }

    @Override
    public void injectMembers(Object obj) {
        // Bridge for the raw MembersInjector interface; any argument other than a RecentViewModel
        // throws ClassCastException.
        injectMembers((RecentViewModel) obj);
    }

    public static void injectUsesCases(RecentViewModel recentViewModel, LocalUseCase localUseCase) {
        recentViewModel.usesCases = localUseCase;
    }
}
