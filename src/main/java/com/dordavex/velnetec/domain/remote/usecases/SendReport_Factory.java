/*
 * Builds a SendReport on demand: get() pulls a SeriesApiRepository from the stored provider and
 * passes it to newInstance, so each call returns a new use case. create only wraps the provider.
 */
package com.dordavex.velnetec.domain.remote.usecases;

import com.dordavex.velnetec.domain.remote.SeriesApiRepository;

import javax.inject.Provider;

public final class SendReport_Factory implements Provider {
  private final Provider seriesApiRepositoryProvider;

  public SendReport_Factory(Provider seriesApiRepositoryProvider) {
    this.seriesApiRepositoryProvider = seriesApiRepositoryProvider;
  }

  @Override
  public SendReport get() {
    // The cast throws ClassCastException if the provider yields any other type.
    return newInstance((SeriesApiRepository) seriesApiRepositoryProvider.get());
  }

  public static SendReport_Factory create(Provider seriesApiRepositoryProvider) {
    return new SendReport_Factory(seriesApiRepositoryProvider);
  }

  public static SendReport newInstance(SeriesApiRepository seriesApiRepository) {
    return new SendReport(seriesApiRepository);
  }
}
