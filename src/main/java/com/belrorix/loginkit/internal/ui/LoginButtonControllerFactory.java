package com.belrorix.loginkit.internal.ui;

import auth.AuthSession;
import com.belrorix.loginkit.internal.LoginMetricsReporter;
import di.InstanceProvider;
import loginstate.LoginStateController;

/**
 * Provider that builds a new LoginButtonController on each get() from the session, login state
 * controller and metrics providers.
 */
public final class LoginButtonControllerFactory implements InstanceProvider<LoginButtonController> {
  private final InstanceProvider<AuthSession> authServiceProvider;

  private final InstanceProvider<LoginStateController> lifecycleProvider;

  private final InstanceProvider<LoginMetricsReporter> metricsProvider;

  public LoginButtonControllerFactory(
      InstanceProvider<AuthSession> authServiceProvider,
      InstanceProvider<LoginStateController> lifecycleProvider,
      InstanceProvider<LoginMetricsReporter> metricsProvider) {
    this.authServiceProvider = authServiceProvider;
    this.lifecycleProvider = lifecycleProvider;
    this.metricsProvider = metricsProvider;
  }

  /**
   * The providers are called on every get(), so any sharing comes from them and not from this
   * factory.
   */
  @Override
  public LoginButtonController get() {
    return newInstance(authServiceProvider.get(), lifecycleProvider.get(), metricsProvider.get());
  }

  public static LoginButtonController newInstance(
      AuthSession authService,
      LoginStateController lifecycle,
      LoginMetricsReporter metrics) {
    return new LoginButtonController(authService, lifecycle, metrics);
  }

  /**
   * Static equivalent of the constructor. It stores the three providers without calling them.
   */
  public static LoginButtonControllerFactory create(
      InstanceProvider<AuthSession> authServiceProvider,
      InstanceProvider<LoginStateController> lifecycleProvider,
      InstanceProvider<LoginMetricsReporter> metricsProvider) {
    return new LoginButtonControllerFactory(authServiceProvider, lifecycleProvider, metricsProvider);
  }
}
