/*
 * Implements the login service by tying together a session object, a login state controller, a
 * button controller and a user data client. A login request stores a weakly held callback and
 * registers this object with the state controller. The state controller then reports start,
 * success, failure and logout back here, and each event is forwarded to that callback and to a
 * weak set of state callbacks. On success, init returns the session id at once or first fetches an
 * access token. User data queries and custom token requests go straight to their helpers.
 */
package com.belrorix.loginkit.internal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.norsavel.network.NorsaVelSession;
import com.belrorix.corekit.models.NorsaVelFeatureOptions;
import com.belrorix.loginkit.BannerInfo;
import com.belrorix.loginkit.FirebaseTokenCallback;
import com.belrorix.loginkit.LoginCallback;
import com.belrorix.loginkit.LoginOptions;
import com.belrorix.loginkit.LoginService;
import com.belrorix.loginkit.LoginStateCallback;
import com.belrorix.loginkit.R;
import com.belrorix.loginkit.UserDataCallback;
import com.belrorix.loginkit.UserDataQuery;
import com.belrorix.loginkit.exceptions.LoginException;
import com.belrorix.loginkit.internal.networking.UserDataClient;
import com.belrorix.loginkit.internal.ui.LoginButtonController;
import loginstate.LoginStateController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.WeakHashMap;

public final class LoginKitImpl implements LoginService, LoginStateController.OnLoginStartListener,
    LoginStateController.OnLoginStateChangedListener {

  private final Context context;
  private final UserDataClient userDataClient;
  private final NorsaVelSession authService;
  private final LoginStateController lifecycleRegistry;
  private final LoginButtonController buttonController;
  /**
   * Used as a weak set: the keys are the callbacks and the values are always null. An entry drops
   * out once its callback is no longer reachable elsewhere.
   */
  private final WeakHashMap<LoginStateCallback, Void> listeners;
  private final FirebaseTokenLoginHandler loginStateManager;

  LoginKitImpl(
      Context context,
      UserDataClient userDataClient,
      NorsaVelSession authService,
      LoginStateController lifecycleRegistry,
      LoginButtonController buttonController,
      WeakHashMap<LoginStateCallback, Void> listeners,
      FirebaseTokenLoginHandler loginStateManager) {
    this.context = context;
    this.userDataClient = userDataClient;
    this.authService = authService;
    this.lifecycleRegistry = lifecycleRegistry;
    this.buttonController = buttonController;
    this.listeners = listeners;
    this.loginStateManager = loginStateManager;
  }

  /**
   * Holds only the callback from the latest loginWithOptions call. It is weak, so a caller that
   * has been dropped is skipped rather than kept alive.
   */
  WeakReference<LoginCallback> listener;

  /**
   * Only the enabled flag is copied, into profileLinkEnabled; no other LoginOptions field is read
   * here.
   */
  private static NorsaVelFeatureOptions toFeatureOptions(LoginOptions loginOptions) {
    NorsaVelFeatureOptions featureOptions = new NorsaVelFeatureOptions();
    featureOptions.profileLinkEnabled = loginOptions.enabled;
    return featureOptions;
  }

  /**
   * Copies the keys so a callback can add or remove itself while being notified without disturbing
   * the loop, and weak entries cleared mid-loop do no harm.
   */
  final Collection<LoginStateCallback> currentListeners() {
    return new ArrayList<>(listeners.keySet());
  }

  @Override
  public void onLogout() {
    // Logout reaches the state callbacks as onCancel; the single login callback is not told.
    for (LoginStateCallback callback : currentListeners()) {
      callback.onCancel();
    }
  }

  @Override
  public final void onLoginSucceeded() {
    // On success the user id is resolved through init, with a dispatcher built on this object
    // receiving the result.
    init(new LoginCallbackDispatcher(this));
  }

  @Override
  public final void onLoginFailed() {
    // One exception instance is shared by the login callback and every state callback.
    LoginException exception = new LoginException(LoginException.Status.AUTHORIZATION_FAILURE);
    if (listener != null && listener.get() != null) {
      listener.get().onError(exception);
    }
    for (LoginStateCallback callback : currentListeners()) {
      callback.onError(exception);
    }
  }

  @Override
  public final void onLoginStart() {
    if (listener != null && listener.get() != null) {
      listener.get().onStart();
    }
    for (LoginStateCallback callback : currentListeners()) {
      callback.onStart();
    }
  }

  @Override
  public void logout() {
    authService.clear();
  }

  @Override
  public boolean isLoggedIn() {
    return authService.isReady();
  }

  @Override
  public void init(final BannerInfo bannerInfo) {
    String userId = authService.getId();
    // A known id is returned synchronously. Otherwise the session fetches an access token, and the
    // wrapper callback gets the result later.
    if (userId != null) {
      bannerInfo.onSuccess(userId);
    } else {
      authService.fetchAccessToken(new AccessTokenRefreshCallback(bannerInfo));
    }
  }

  @Override
  public void login(final LoginCallback loginCallback) {
    loginWithOptions(loginCallback, new LoginOptions());
  }

  @Override
  public void fetchFirebaseCustomToken(FirebaseTokenCallback callback) {
    loginStateManager.start(callback);
  }

  @Override
  public void addLoginCallback(LoginStateCallback loginStateCallback) {
    listeners.put(loginStateCallback, null);
  }

  @Override
  public void removeLoginCallback(LoginStateCallback loginStateCallback) {
    listeners.remove(loginStateCallback);
  }

  @Override
  public String getVersion() {
    return "2.0.0";
  }

  @Override
  public void fetchUserData(
      UserDataQuery dataQuery, UserDataCallback callback) {
    userDataClient.fetchUserData(dataQuery.getQuery(), callback);
  }

  @Override
  public void loginWithOptions(final LoginCallback loginCallback, final LoginOptions loginOptions) {
    // Replaces any earlier callback, then registers this object for start and state events before
    // passing the options to the session.
    listener = new WeakReference<>(loginCallback);
    lifecycleRegistry.addOnLoginStartListener(this);
    lifecycleRegistry.addOnLoginStateChangedListener(this);
    authService.setOptions(toFeatureOptions(loginOptions));
  }

  @Override
  public View createDefaultLoginButton(ViewGroup parent) {
    return createLoginButton(parent, new LoginOptions());
  }

  @Override
  public View createLoginButton(ViewGroup parent, LoginOptions loginOptions) {
    LayoutInflater layoutInflater = LayoutInflater.from(context);
    // attachToRoot is false, so inflate returns the button itself rather than the parent while the
    // parent still supplies layout params; the view is added explicitly below.
    View button =
        layoutInflater.inflate(R.layout.snap_connect_login_button, parent, false);
    buttonController.bind(button, toFeatureOptions(loginOptions));

    // loginWithOptions makes these same registrations, so the service hears login events whichever
    // entry point is used.
    lifecycleRegistry.addOnLoginStartListener(this);
    lifecycleRegistry.addOnLoginStateChangedListener(this);
    parent.addView(button);
    return button;
  }
}
