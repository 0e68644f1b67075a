/*
 * Assembles a UserDataClient from an API provider and a metrics provider. get() pulls both and
 * builds a new client on every call. newInstance reaches the package-private constructor, and
 * create wraps the public constructor.
 */
package com.belrorix.loginkit.internal.networking;

import com.belrorix.loginkit.internal.LoginMetricsReporter;

import dagger.internal.Provider;

public final class UserDataClientFactory implements Provider<UserDataClient> {
  private final Provider<UserDataApi> apiProvider;

  private final Provider<LoginMetricsReporter> metricsProvider;

  public UserDataClientFactory(
      Provider<UserDataApi> apiProvider, Provider<LoginMetricsReporter> metricsProvider) {
    this.apiProvider = apiProvider;
    this.metricsProvider = metricsProvider;
  }

  @Override
  public UserDataClient get() {
    // Nothing is cached here, so any single-instance behaviour must come from outside this
    // factory.
    return newInstance(apiProvider.get(), metricsProvider.get());
  }

  public static UserDataClient newInstance(
      UserDataApi userData, LoginMetricsReporter metricsReporter) {
    return new UserDataClient(userData, metricsReporter);
  }

  public static UserDataClientFactory create(
      Provider<UserDataApi> apiProvider, Provider<LoginMetricsReporter> metricsProvider) {
    return new UserDataClientFactory(apiProvider, metricsProvider);
  }
}
