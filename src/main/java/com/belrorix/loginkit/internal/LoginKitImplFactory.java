/*
 * Builds LoginKitImpl instances for a provider-based dependency graph: each dependency comes from
 * its own provider, and the factory only assembles them. get() asks every provider again on each
 * call and constructs a fresh LoginKitImpl, so whether dependencies are shared depends on the
 * providers passed in. newInstance lets code outside the package reach the package-private
 * constructor, and create is a static alternative to the public constructor.
 */
package com.belrorix.loginkit.internal;

import android.content.Context;

import app.norsavel.network.NorsaVelSession;
import com.belrorix.loginkit.LoginStateCallback;
import com.belrorix.loginkit.internal.networking.UserDataClient;
import com.belrorix.loginkit.internal.ui.LoginButtonController;
import dagger.internal.Provider;
import loginstate.LoginStateController;

import java.util.WeakHashMap;

public final class LoginKitImplFactory implements Provider<LoginKitImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<UserDataClient> userDataClientProvider;

  private final Provider<NorsaVelSession> authServiceProvider;

  private final Provider<LoginStateController> lifecycleProvider;

  private final Provider<LoginButtonController> buttonControllerProvider;

  /**
   * Must supply the weak map LoginKitImpl uses as its set of state callbacks. If several instances
   * get the same map, they share those registrations.
   */
  private final Provider<WeakHashMap<LoginStateCallback, Void>> listenersProvider;

  private final Provider<FirebaseTokenLoginHandler> loginStateProvider;

  public LoginKitImplFactory(
      Provider<Context> contextProvider,
      Provider<UserDataClient> userDataClientProvider,
      Provider<NorsaVelSession> authServiceProvider,
      Provider<LoginStateController> lifecycleProvider,
      Provider<LoginButtonController> buttonControllerProvider,
      Provider<WeakHashMap<LoginStateCallback, Void>> listenersProvider,
      Provider<FirebaseTokenLoginHandler> loginStateProvider) {
    this.contextProvider = contextProvider;
    this.userDataClientProvider = userDataClientProvider;
    this.authServiceProvider = authServiceProvider;
    this.lifecycleProvider = lifecycleProvider;
    this.buttonControllerProvider = buttonControllerProvider;
    this.listenersProvider = listenersProvider;
    this.loginStateProvider = loginStateProvider;
  }

  @Override
  public LoginKitImpl get() {
    // Providers are read in constructor argument order. Nothing is cached, so two calls give two
    // separate objects.
    return newInstance(contextProvider.get(), userDataClientProvider.get(), authServiceProvider.get(), lifecycleProvider.get(), buttonControllerProvider.get(), listenersProvider.get(), loginStateProvider.get());
  }

  public static LoginKitImpl newInstance(
      Context context,
      UserDataClient userDataClient,
      NorsaVelSession authService,
      LoginStateController lifecycleRegistry,
      LoginButtonController buttonController,
      WeakHashMap<LoginStateCallback, Void> listeners,
      FirebaseTokenLoginHandler loginStateManager) {
    return new LoginKitImpl(context, userDataClient, authService, lifecycleRegistry, buttonController, listeners, loginStateManager);
  }

  public static LoginKitImplFactory create(
      Provider<Context> contextProvider,
      Provider<UserDataClient> userDataClientProvider,
      Provider<NorsaVelSession> authServiceProvider,
      Provider<LoginStateController> lifecycleProvider,
      Provider<LoginButtonController> buttonControllerProvider,
      Provider<WeakHashMap<LoginStateCallback, Void>> listenersProvider,
      Provider<FirebaseTokenLoginHandler> loginStateProvider) {
    // Same effect as the public constructor; no provider is called until get().
    return new LoginKitImplFactory(contextProvider, userDataClientProvider, authServiceProvider, lifecycleProvider, buttonControllerProvider, listenersProvider, loginStateProvider);
  }
}
