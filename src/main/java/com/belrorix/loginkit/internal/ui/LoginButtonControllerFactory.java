/*
 * Builds LoginButtonController instances from three providers: the session, the login state
 * controller and the metrics reporter. get() asks each provider on every call and returns a new
 * controller, so each get() yields its own controller unless the caller keeps one. newInstance
 * exposes the package-private constructor, and create is a static wrapper around the public
 * constructor.
 */
package com.belrorix.loginkit.internal.ui;

import app.norsavel.network.NorsaVelSession;
import com.belrorix.loginkit.internal.LoginMetricsReporter;
import dagger.internal.Provider;
import loginstate.LoginStateController;

public final class LoginButtonControllerFactory implements Provider<LoginButtonController> {
  private final Provider<NorsaVelSession> authServiceProvider;

  private final Provider<LoginStateController> lifecycleProvider;

  private final Provider<LoginMetricsReporter> metricsProvider;

  public LoginButtonControllerFactory(
      Provider<NorsaVelSession> authServiceProvider,
      Provider<LoginStateController> lifecycleProvider,
      Provider<LoginMetricsReporter> metricsProvider) {
    this.authServiceProvider = authServiceProvider;
    this.lifecycleProvider = lifecycleProvider;
    this.metricsProvider = metricsProvider;
  }

  @Override
  public LoginButtonController get() {
    // A controller holds a single bound view, so one controller shared by several buttons would
    // keep only the last button bound.
    return newInstance(authServiceProvider.get(), lifecycleProvider.get(), metricsProvider.get());
  }

  public static LoginButtonController newInstance(
      NorsaVelSession authService,
      LoginStateController lifecycle,
      LoginMetricsReporter metrics) {
    return new LoginButtonController(authService, lifecycle, metrics);
  }

  public static LoginButtonControllerFactory create(
      Provider<NorsaVelSession> authServiceProvider,
      Provider<LoginStateController> lifecycleProvider,
      Provider<LoginMetricsReporter> metricsProvider) {
    return new LoginButtonControllerFactory(authServiceProvider, lifecycleProvider, metricsProvider);
  }
}
