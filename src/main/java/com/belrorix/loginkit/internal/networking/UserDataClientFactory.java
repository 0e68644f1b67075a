package com.belrorix.loginkit.internal.networking;

import com.belrorix.loginkit.internal.LoginMetricsReporter;

import di.InstanceProvider;

/**
 * Provider that builds a new UserDataClient on each get(), resolving the API and metrics providers
 * at that moment.
 */
public final class UserDataClientFactory implements InstanceProvider<UserDataClient> {
  private final InstanceProvider<UserDataApi> apiProvider;

  private final InstanceProvider<LoginMetricsReporter> metricsProvider;

  public UserDataClientFactory(
      InstanceProvider<UserDataApi> apiProvider, InstanceProvider<LoginMetricsReporter> metricsProvider) {
    this.apiProvider = apiProvider;
    this.metricsProvider = metricsProvider;
  }

  @Override
  public UserDataClient get() {
    return newInstance(apiProvider.get(), metricsProvider.get());
  }

  public static UserDataClient newInstance(
      UserDataApi userData, LoginMetricsReporter metricsReporter) {
    return new UserDataClient(userData, metricsReporter);
  }

  /**
   * Static equivalent of the constructor. The providers are stored, not called.
   */
  public static UserDataClientFactory create(
      InstanceProvider<UserDataApi> apiProvider, InstanceProvider<LoginMetricsReporter> metricsProvider) {
    return new UserDataClientFactory(apiProvider, metricsProvider);
  }
}
