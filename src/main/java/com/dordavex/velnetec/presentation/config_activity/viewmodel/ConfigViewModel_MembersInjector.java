/*
 * Field injection for ConfigViewModel: injectMembers takes a LocalUseCase from the stored provider
 * on each call and writes it into the view model's localUseCase field through the static helper.
 */
package com.dordavex.velnetec.presentation.config_activity.viewmodel;

import com.dordavex.velnetec.domain.local.LocalUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfigViewModel_MembersInjector implements MembersInjector<ConfigViewModel> {
  private final Provider localUseCaseProvider;

  public ConfigViewModel_MembersInjector(Provider localUseCaseProvider) {
    this.localUseCaseProvider = localUseCaseProvider;
  }

  public static MembersInjector<ConfigViewModel> create(Provider localUseCaseProvider) {
    return new ConfigViewModel_MembersInjector(localUseCaseProvider);
  }

  @Override
  public void injectMembers(ConfigViewModel instance) {
    injectLocalUseCase(instance, (LocalUseCase) localUseCaseProvider.get());
  }

  /**
   * Writes the field directly, so localUseCase must stay visible to this package; a second call
   * replaces the earlier value.
   */
  public static void injectLocalUseCase(ConfigViewModel instance, LocalUseCase localUseCase) {
    instance.localUseCase = localUseCase;
  }
}
