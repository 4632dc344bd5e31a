/*
 * Field injection for LocalVideoViewModel: injectMembers takes a LocalUseCase from the stored
 * provider on each call and writes it into the view model's localUseCase field through the static
 * helper.
 */
package com.dordavex.velnetec.presentation.added_fragment.viewmodel;

import com.dordavex.velnetec.domain.local.LocalUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalVideoViewModel_MembersInjector implements MembersInjector<LocalVideoViewModel> {
  private final Provider localUseCaseProvider;

  public LocalVideoViewModel_MembersInjector(Provider localUseCaseProvider) {
    this.localUseCaseProvider = localUseCaseProvider;
  }

  public static MembersInjector<LocalVideoViewModel> create(Provider localUseCaseProvider) {
    return new LocalVideoViewModel_MembersInjector(localUseCaseProvider);
  }

  @Override
  public void injectMembers(LocalVideoViewModel instance) {
    injectLocalUseCase(instance, (LocalUseCase) localUseCaseProvider.get());
  }

  /**
   * Writes the field directly, so localUseCase must stay visible to this package; calling it again
   * replaces the earlier value.
   */
  public static void injectLocalUseCase(LocalVideoViewModel instance, LocalUseCase localUseCase) {
    instance.localUseCase = localUseCase;
  }
}
