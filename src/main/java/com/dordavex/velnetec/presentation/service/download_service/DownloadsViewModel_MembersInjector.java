/*
 * Dagger members injector for DownloadsViewModel. It holds a single LocalUseCase provider, and on
 * injectMembers fetches a value and writes it into the view model's usesCases field through the
 * static injectUsesCases helper.
 */
package com.dordavex.velnetec.presentation.service.download_service;

import com.dordavex.velnetec.domain.local.LocalUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadsViewModel_MembersInjector implements MembersInjector<DownloadsViewModel> {
  private final Provider<LocalUseCase> usesCasesProvider;

  public DownloadsViewModel_MembersInjector(Provider<LocalUseCase> usesCasesProvider) {
    this.usesCasesProvider = usesCasesProvider;
  }

  public static MembersInjector<DownloadsViewModel> create(
      Provider<LocalUseCase> usesCasesProvider) {
    return new DownloadsViewModel_MembersInjector(usesCasesProvider);
  }

  @Override
  public void injectMembers(DownloadsViewModel instance) {
    // The provider is asked on every injection, not once at construction.
    injectUsesCases(instance, usesCasesProvider.get());
  }

  public static void injectUsesCases(DownloadsViewModel instance, LocalUseCase usesCases) {
    instance.usesCases = usesCases;
  }
}
