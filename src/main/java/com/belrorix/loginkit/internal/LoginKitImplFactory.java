package com.belrorix.loginkit.internal;

import android.content.Context;

import auth.AuthSession;
import com.belrorix.loginkit.LoginStateCallback;
import com.belrorix.loginkit.internal.networking.UserDataClient;
import com.belrorix.loginkit.internal.ui.LoginButtonController;
import di.InstanceProvider;
import loginstate.LoginStateController;

import java.util.WeakHashMap;

/**
 * Provider that builds a new LoginKitImpl from its seven dependency providers on every get(). It
 * keeps no instance itself.
 */
public final class LoginKitImplFactory implements InstanceProvider<LoginKitImpl> {
  private final InstanceProvider<Context> contextProvider;

  private final InstanceProvider<UserDataClient> userDataClientProvider;

  private final InstanceProvider<AuthSession> authServiceProvider;

  private final InstanceProvider<LoginStateController> lifecycleProvider;

  private final InstanceProvider<LoginButtonController> buttonControllerProvider;

  private final InstanceProvider<WeakHashMap<LoginStateCallback, Void>> listenersProvider;

  private final InstanceProvider<FirebaseTokenLoginHandler> loginStateProvider;

  public LoginKitImplFactory(
      InstanceProvider<Context> contextProvider,
      InstanceProvider<UserDataClient> userDataClientProvider,
      InstanceProvider<AuthSession> authServiceProvider,
      InstanceProvider<LoginStateController> lifecycleProvider,
      InstanceProvider<LoginButtonController> buttonControllerProvider,
      InstanceProvider<WeakHashMap<LoginStateCallback, Void>> listenersProvider,
      InstanceProvider<FirebaseTokenLoginHandler> loginStateProvider) {
    this.contextProvider = contextProvider;
    this.userDataClientProvider = userDataClientProvider;
    this.authServiceProvider = authServiceProvider;
    this.lifecycleProvider = lifecycleProvider;
    this.buttonControllerProvider = buttonControllerProvider;
    this.listenersProvider = listenersProvider;
    this.loginStateProvider = loginStateProvider;
  }

  /**
   * Every provider is called at each get(), so any sharing of dependencies comes from those
   * providers, not from this factory.
   */
  @Override
  public LoginKitImpl get() {
    return newInstance(contextProvider.get(), userDataClientProvider.get(), authServiceProvider.get(), lifecycleProvider.get(), buttonControllerProvider.get(), listenersProvider.get(), loginStateProvider.get());
  }

  /**
   * Builds an instance from dependencies that are already resolved. The argument order must match
   * the LoginKitImpl constructor.
   */
  public static LoginKitImpl newInstance(
      Context context,
      UserDataClient userDataClient,
      AuthSession authService,
      LoginStateController lifecycleRegistry,
      LoginButtonController buttonController,
      WeakHashMap<LoginStateCallback, Void> listeners,
      FirebaseTokenLoginHandler loginStateManager) {
    return new LoginKitImpl(context, userDataClient, authService, lifecycleRegistry, buttonController, listeners, loginStateManager);
  }

  /**
   * Static equivalent of the constructor. It stores the providers without calling any of them.
   */
  public static LoginKitImplFactory create(
      InstanceProvider<Context> contextProvider,
      InstanceProvider<UserDataClient> userDataClientProvider,
      InstanceProvider<AuthSession> authServiceProvider,
      InstanceProvider<LoginStateController> lifecycleProvider,
      InstanceProvider<LoginButtonController> buttonControllerProvider,
      InstanceProvider<WeakHashMap<LoginStateCallback, Void>> listenersProvider,
      InstanceProvider<FirebaseTokenLoginHandler> loginStateProvider) {
    return new LoginKitImplFactory(contextProvider, userDataClientProvider, authServiceProvider, lifecycleProvider, buttonControllerProvider, listenersProvider, loginStateProvider);
  }
}
