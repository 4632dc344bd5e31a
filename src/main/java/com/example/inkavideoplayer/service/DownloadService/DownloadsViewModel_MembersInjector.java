/*
 * Sets the usesCases field of a DownloadsViewModel. injectMembers asks the stored Dagger Provider
 * for a UseCases value on each call, while the static injectUsesCases lets a caller assign one it
 * already holds.
 */
package com.example.inkavideoplayer.service.DownloadService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadsViewModel_MembersInjector implements MembersInjector<DownloadsViewModel> {
  private final Provider<UseCases> usesCasesProvider;

  public DownloadsViewModel_MembersInjector(Provider<UseCases> usesCasesProvider) {
    this.usesCasesProvider = usesCasesProvider;
  }

  public static MembersInjector<DownloadsViewModel> create(Provider<UseCases> usesCasesProvider) {
    return new DownloadsViewModel_MembersInjector(usesCasesProvider);
  }

  @Override
  public void injectMembers(DownloadsViewModel instance) {
    injectUsesCases(instance, usesCasesProvider.get());
  }

  public static void injectUsesCases(DownloadsViewModel instance, UseCases usesCases) {
    instance.usesCases = usesCases;
  }
}
