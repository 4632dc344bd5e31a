/*
 * Sets the single LocalUseCase field of a DirectViewModel after construction. Each injectMembers
 * call pulls a fresh value from the stored provider and assigns it through a static helper, which
 * callers can also use directly when they already hold a value.
 */
package com.dordavex.velnetec.presentation.direct_fragment.viewModel;

import com.dordavex.velnetec.domain.local.LocalUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DirectViewModel_MembersInjector implements MembersInjector<DirectViewModel> {
  private final Provider localUsesCasesProvider;

  public DirectViewModel_MembersInjector(Provider localUsesCasesProvider) {
    this.localUsesCasesProvider = localUsesCasesProvider;
  }

  public static MembersInjector<DirectViewModel> create(
      Provider localUsesCasesProvider) {
    return new DirectViewModel_MembersInjector(localUsesCasesProvider);
  }

  @Override
  public void injectMembers(DirectViewModel instance) {
    injectLocalUsesCases(instance, (LocalUseCase) localUsesCasesProvider.get());
  }

  public static void injectLocalUsesCases(DirectViewModel instance,
      LocalUseCase localUsesCases) {
    instance.localUsesCases = localUsesCases;
  }
}
