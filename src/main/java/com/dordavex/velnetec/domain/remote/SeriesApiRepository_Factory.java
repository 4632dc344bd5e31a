/*
 * Builds a SeriesApiRepository on demand: get() pulls a SeriesApiDataSource from the stored
 * provider and hands it to newInstance, so each call returns a new repository. create only wraps
 * the provider.
 */
package com.dordavex.velnetec.domain.remote;

import series.remote.SeriesApiDataSource;

import javax.inject.Provider;

public final class SeriesApiRepository_Factory implements Provider {
  private final Provider seriesApiDataSourceProvider;

  public SeriesApiRepository_Factory(Provider seriesApiDataSourceProvider) {
    this.seriesApiDataSourceProvider = seriesApiDataSourceProvider;
  }

  @Override
  public SeriesApiRepository get() {
    // The cast throws ClassCastException if the provider yields any other type.
    return newInstance((SeriesApiDataSource) seriesApiDataSourceProvider.get());
  }

  public static SeriesApiRepository_Factory create(Provider seriesApiDataSourceProvider) {
    return new SeriesApiRepository_Factory(seriesApiDataSourceProvider);
  }

  public static SeriesApiRepository newInstance(SeriesApiDataSource seriesApiDataSource) {
    return new SeriesApiRepository(seriesApiDataSource);
  }
}
