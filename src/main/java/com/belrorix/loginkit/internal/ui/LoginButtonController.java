/*
 * Drives the login button's look and clicks. bind attaches the controller to an inflated button
 * view, registers it for login events and installs the click handler. Login start swaps the text
 * for a loading icon and disables the button; failure or logout restores it. bind must run before
 * any login event arrives, because the view fields stay null until then.
 */
package com.belrorix.loginkit.internal.ui;

import android.view.View;

import app.norsavel.network.NorsaVelSession;
import com.belrorix.corekit.models.NorsaVelFeatureOptions;
import com.belrorix.loginkit.R;
import com.belrorix.loginkit.internal.LoginMetricsReporter;
import loginstate.LoginStateController;
import scope.ComponentScope;

@ComponentScope
public class LoginButtonController
    implements View.OnClickListener, LoginStateController.OnLoginStateChangedListener,
        LoginStateController.OnLoginStartListener {
  private final NorsaVelSession authService;
  private final LoginStateController lifecycle;
  private final LoginMetricsReporter metrics;

  /**
   * Null means a click only refreshes the session. LoginKitImpl always passes a non-null object
   * built from LoginOptions.
   */
  private NorsaVelFeatureOptions options;
  private View button;
  private View textButton;
  private View loadingIcon;

  LoginButtonController(
      NorsaVelSession authService,
      LoginStateController lifecycle,
      LoginMetricsReporter metrics) {
    this.authService = authService;
    this.lifecycle = lifecycle;
    this.metrics = metrics;
  }

  // Enabled shows the text and hides the loading icon; disabled shows the loading icon.
  private void setButtonEnabled(boolean enabled) {
    loadingIcon.setVisibility(enabled ? View.GONE : View.VISIBLE);
    // INVISIBLE rather than GONE keeps the text's space in the layout while loading.
    textButton.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    button.setEnabled(enabled);
  }

  @Override
  public void onLogout() {
    setButtonEnabled(true);
  }

  @Override
  public void onLoginSucceeded() {}

  @Override
  public void onLoginFailed() {
    setButtonEnabled(true);
  }

  @Override
  public void onLoginStart() {
    setButtonEnabled(false);
  }

  public void bind(View button, NorsaVelFeatureOptions options) {
    this.button = button;
    this.options = options;
    this.textButton = button.findViewById(R.id.snap_connect_login_text_button);
    this.loadingIcon = button.findViewById(R.id.snap_connect_login_loading_icon);

    lifecycle.addOnLoginStateChangedListener(this);
    lifecycle.addOnLoginStartListener(this);

    // Counts each bind, not each click.
    metrics.incrementCounter(
        "loginButton", 1L);
    this.button.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    if (options == null) {
      authService.refresh();
    } else {
      authService.setOptions(options);
    }
  }
}
