package com.dordavex.velnetec.domain.remote.usecases;

import com.dordavex.velnetec.domain.remote.repository.IxviRioRepository;

import javax.inject.Provider;

/**
 * Each get() builds a new GetIxviRio from whatever repository the provider returns at that
 * moment.
 */
public final class GetIxviRio_Factory implements Provider {
  private final Provider ixviRioRepositoryProvider;

  public GetIxviRio_Factory(Provider ixviRioRepositoryProvider) {
    this.ixviRioRepositoryProvider = ixviRioRepositoryProvider;
  }

  @Override
  public GetIxviRio get() {
    // Throws ClassCastException if the provider yields something other than a
    // IxviRioRepository.
    return newInstance((IxviRioRepository) ixviRioRepositoryProvider.get());
  }

  public static GetIxviRio_Factory create(Provider ixviRioRepositoryProvider) {
    return new GetIxviRio_Factory(ixviRioRepositoryProvider);
  }

  public static GetIxviRio newInstance(IxviRioRepository ixviRioRepository) {
    return new GetIxviRio(ixviRioRepository);
  }
}
