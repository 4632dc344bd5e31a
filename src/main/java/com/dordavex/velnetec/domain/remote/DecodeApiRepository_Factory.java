/*
 * Builds a DecodeApiRepository on demand: get() pulls a DecodeApiDataSource from the stored
 * provider and hands it to newInstance, so each call returns a new repository. create only wraps
 * the provider.
 */
package com.dordavex.velnetec.domain.remote;

import ixvirio.DecodeApiDataSource;

import javax.inject.Provider;

public final class DecodeApiRepository_Factory implements Provider {
  private final Provider decodeApiDataSourceProvider;

  public DecodeApiRepository_Factory(Provider decodeApiDataSourceProvider) {
    this.decodeApiDataSourceProvider = decodeApiDataSourceProvider;
  }

  @Override
  public DecodeApiRepository get() {
    // The cast throws ClassCastException if the provider yields any other type.
    return newInstance((DecodeApiDataSource) decodeApiDataSourceProvider.get());
  }

  public static DecodeApiRepository_Factory create(Provider decodeApiDataSourceProvider) {
    return new DecodeApiRepository_Factory(decodeApiDataSourceProvider);
  }

  public static DecodeApiRepository newInstance(DecodeApiDataSource decodeApiDataSource) {
    return new DecodeApiRepository(decodeApiDataSource);
  }
}
