/*
 * Fills the three use-case fields of a DecodeViewModel after it has been built. The providers are
 * stored at construction and queried once per injectMembers call. Each result is written straight
 * into its field through a static helper, which callers holding a value can also use without a
 * provider. The providers are untyped, so a wrong object type shows up only as a
 * ClassCastException inside injectMembers.
 */
package com.dordavex.velnetec.presentation.decoding_embed.viewModel;

import com.dordavex.velnetec.domain.local.LocalUseCase;
import com.dordavex.velnetec.domain.remote.DecodeUseCase;
import com.dordavex.velnetec.domain.remote.SeriesUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DecodeViewModel_MembersInjector implements MembersInjector<DecodeViewModel> {
  private final Provider decodeUseCaseProvider;

  private final Provider localUseCaseProvider;

  private final Provider remoteUseCaseProvider;

  public DecodeViewModel_MembersInjector(Provider decodeUseCaseProvider,
      Provider localUseCaseProvider, Provider remoteUseCaseProvider) {
    this.decodeUseCaseProvider = decodeUseCaseProvider;
    this.localUseCaseProvider = localUseCaseProvider;
    this.remoteUseCaseProvider = remoteUseCaseProvider;
  }

  public static MembersInjector<DecodeViewModel> create(
      Provider decodeUseCaseProvider, Provider localUseCaseProvider,
      Provider remoteUseCaseProvider) {
    return new DecodeViewModel_MembersInjector(decodeUseCaseProvider, localUseCaseProvider, remoteUseCaseProvider);
  }

  @Override
  public void injectMembers(DecodeViewModel instance) {
    // Fields are set in the order decode, local, remote; the cast runs before each assignment, so
    // a failing provider or cast leaves the fields after it unset.
    injectDecodeUseCase(instance, (DecodeUseCase) decodeUseCaseProvider.get());
    injectLocalUseCase(instance, (LocalUseCase) localUseCaseProvider.get());
    injectRemoteUseCase(instance, (SeriesUseCase) remoteUseCaseProvider.get());
  }

  public static void injectDecodeUseCase(DecodeViewModel instance, DecodeUseCase decodeUseCase) {
    instance.decodeUseCase = decodeUseCase;
  }

  public static void injectLocalUseCase(DecodeViewModel instance, LocalUseCase localUseCase) {
    instance.localUseCase = localUseCase;
  }

  /**
   * The field is named remoteUseCase but receives a SeriesUseCase.
   */
  public static void injectRemoteUseCase(DecodeViewModel instance, SeriesUseCase remoteUseCase) {
    instance.remoteUseCase = remoteUseCase;
  }
}
