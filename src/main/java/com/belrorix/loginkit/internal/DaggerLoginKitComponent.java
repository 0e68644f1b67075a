/*
 * Wires the login kit's object graph on top of a core kit component. Core dependencies are read
 * through the config component and null-checked on each access. The user data API, user data
 * client, button controller, callback set and login service are each created once, lazily, through
 * DoubleCheck-wrapped providers that call back into this component by id. Building the login
 * service pulls the client, controller and callback set from those cached providers, but creates
 * its own metrics reporter and Firebase token handler; it is built only once because its provider
 * is cached.
 */
package com.belrorix.loginkit.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.belrorix.corekit.CoreKitComponent;
import com.belrorix.corekit.NorsaVelAppLifecycleObserver;
import com.belrorix.corekit.metrics.models.KitPluginType;
import com.belrorix.corekit.metrics.models.OpMetric;
import com.belrorix.corekit.metrics.models.ServerEvent;
import com.belrorix.corekit.models.NorsaVelStorySnapView;
import com.belrorix.loginkit.LoginService;
import com.belrorix.loginkit.LoginStateCallback;
import com.belrorix.loginkit.internal.networking.UserDataApi;
import com.belrorix.loginkit.internal.networking.UserDataClient;
import com.belrorix.loginkit.internal.networking.UserDataClientFactory;
import com.belrorix.loginkit.internal.ui.LoginButtonController;
import com.belrorix.loginkit.internal.ui.LoginButtonControllerFactory;

import java.util.WeakHashMap;

import app.kit.KitEventBuilder;
import loginstate.LoginStateController;
import auth.OAuthController;
import dagger.internal.Preconditions;
import metrics.EventQueue;
import app.norsavel.network.ActionListener;
import app.norsavel.network.ApiClient;
import app.norsavel.network.NorsaVelSession;

public final class DaggerLoginKitComponent implements LoginKitComponent {
  /**
   * Handed to each ComponentFactory so that the providers can reach the package-private build
   * methods below.
   */
  private final DaggerLoginKitComponent self = this;

  private dagger.internal.Provider<UserDataApi> userDataApiProvider;

  private dagger.internal.Provider<UserDataClient> userDataClientProvider;

  private dagger.internal.Provider<LoginButtonController> loginButtonControllerProvider;

  private dagger.internal.Provider<WeakHashMap<LoginStateCallback, Void>> weakCallbacksProvider;

  private dagger.internal.Provider<LoginService> loginServiceProvider;

  /**
   * Source of every core dependency; it is set once in the constructor and never replaced.
   */
  private final CoreKitComponent config;

  private DaggerLoginKitComponent(CoreKitComponent configParam) {
    this.config = configParam;
    initialize(configParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final CoreKitComponent configParam) {
    // The order of these assignments does not matter, because ComponentFactory resolves
    // dependencies only when get is called, and by then every field is set.
    this.userDataApiProvider = dagger.internal.DoubleCheck.provider(new ComponentFactory(self, 2));
    this.userDataClientProvider = dagger.internal.DoubleCheck.provider(new ComponentFactory(self, 1));
    this.loginButtonControllerProvider = dagger.internal.DoubleCheck.provider(new ComponentFactory(self, 3));
    this.weakCallbacksProvider = dagger.internal.DoubleCheck.provider(new ComponentFactory(self, 4));
    this.loginServiceProvider = dagger.internal.DoubleCheck.provider(new ComponentFactory(self, 0));
  }

  @Override
  public KitEventBuilder getAnalytics() {
    // Each core getter forwards to config and throws a NullPointerException if config returns
    // null.
    return Preconditions.checkNotNullFromComponent((config.getAnalytics()));
  }

  @Override
  public LoginStateController getNetworkingConfig() {
    return Preconditions.checkNotNullFromComponent((config.getNetworkingConfig()));
  }

  @Override
  public KitPluginType getKitPluginType() {
    return Preconditions.checkNotNullFromComponent((config.getKitPluginType()));
  }

  @Override
  public Handler getMainHandler() {
    return Preconditions.checkNotNullFromComponent((config.getMainHandler()));
  }

  @Override
  public NorsaVelSession getMetricsLogger() {
    return Preconditions.checkNotNullFromComponent((config.getMetricsLogger()));
  }

  @Override
  public EventQueue<ServerEvent> getServerEvents() {
    return Preconditions.checkNotNullFromComponent((config.getServerEvents()));
  }

  @Override
  public ApiClient getGraphQlClient() {
    return Preconditions.checkNotNullFromComponent((config.getGraphQlClient()));
  }

  @Override
  public String getKitVersion() {
    return Preconditions.checkNotNullFromComponent((config.getKitVersion()));
  }

  @Override
  public Context getContext() {
    return Preconditions.checkNotNullFromComponent((config.getContext()));
  }

  @Override
  public EventQueue<NorsaVelStorySnapView> getStorySnapEvents() {
    return Preconditions.checkNotNullFromComponent((config.getStorySnapEvents()));
  }

  @Override
  public String getAppId() {
    return Preconditions.checkNotNullFromComponent((config.getAppId()));
  }

  @Override
  public OAuthController getOAuthController() {
    return Preconditions.checkNotNullFromComponent((config.getOAuthController()));
  }

  @Override
  public com.google.gson.Gson getGson() {
    return Preconditions.checkNotNullFromComponent((config.getGson()));
  }

  @Override
  public EventQueue<OpMetric> getOpMetrics() {
    return Preconditions.checkNotNullFromComponent((config.getOpMetrics()));
  }

  @Override
  public ActionListener getMetricsClient() {
    return Preconditions.checkNotNullFromComponent((config.getMetricsClient()));
  }

  @Override
  public NorsaVelAppLifecycleObserver getAppLifecycleObserver() {
    return Preconditions.checkNotNullFromComponent((config.getAppLifecycleObserver()));
  }

  @Override
  public SharedPreferences getSharedPreferences() {
    return Preconditions.checkNotNullFromComponent((config.getSharedPreferences()));
  }

  /**
   * Returns the config value directly. The other getters pass their value through Preconditions.checkNotNullFromComponent.
   */
  @Override
  public boolean isDebug() {
    return config.isDebug();
  }

  @Override
  public LoginService getLoginService() {
    // Returns the same LoginService on every call because its provider is cached; the first call
    // builds the whole chain.
    return loginServiceProvider.get();
  }

  /**
   * Builds a new controller on each call; callers get a single shared instance only through
   * loginButtonControllerProvider.
   */
  final LoginButtonController loginButtonController() {
    return LoginButtonControllerFactory.newInstance(
        Preconditions.checkNotNullFromComponent((config.getMetricsLogger())),
        Preconditions.checkNotNullFromComponent((config.getNetworkingConfig())),
        loginMetricsReporter());
  }

  /**
   * Creates a new reporter each time, so the button controller, the user data client and the login
   * service each get their own, pushing into config.getOpMetrics().
   */
  private LoginMetricsReporter loginMetricsReporter() {
    return new LoginMetricsReporter(Preconditions.checkNotNullFromComponent((config.getOpMetrics())));
  }

  /**
   * Builds a new handler on each call; it is used only inside loginKitImpl, so the login service
   * holds the single instance.
   */
  private FirebaseTokenLoginHandler firebaseTokenLoginHandler() {
    return new FirebaseTokenLoginHandler(
        Preconditions.checkNotNullFromComponent((config.getMetricsClient())),
        Preconditions.checkNotNullFromComponent((config.getOAuthController())));
  }

  private LoginKitImpl loginKitImpl() {
    // The client, controller and callback set come from cached providers, so they are the same
    // instances any other user of this component gets.
    return new LoginKitImpl(
        Preconditions.checkNotNullFromComponent((config.getContext())),
        userDataClientProvider.get(),
        Preconditions.checkNotNullFromComponent((config.getMetricsLogger())),
        Preconditions.checkNotNullFromComponent((config.getNetworkingConfig())),
        loginButtonControllerProvider.get(),
        weakCallbacksProvider.get(),
        firebaseTokenLoginHandler());
  }

  final LoginService loginService() {
    // LoginModule.provideLoginService returns the LoginKitImpl itself, typed as LoginService.
    return LoginServiceFactory.provideLoginService(loginKitImpl());
  }

  final UserDataClient userDataClient() {
    // Reuses the cached UserDataApi, so every client built here talks through one API instance.
    return UserDataClientFactory.newInstance(userDataApiProvider.get(), loginMetricsReporter());
  }

  final UserDataApi userDataApi() {
    // Creates the API from the core GraphQL client through LoginModule.provideNetworkingService.
    return NetworkingServiceFactory.provideUserDataApi(Preconditions.checkNotNullFromComponent((config.getGraphQlClient())));
  }

  public static final class Builder {
    private CoreKitComponent config;

    private Builder() {}

    public LoginKitComponent build() {
      // Throws an IllegalStateException if config was never set before build.
      Preconditions.checkBuilderRequirement(config, CoreKitComponent.class);
      return new DaggerLoginKitComponent(config);
    }

    public Builder config(CoreKitComponent config) {
      // Rejects null at once, so a missing core component shows up here rather than on first use.
      this.config = Preconditions.checkNotNull(config);
      return this;
    }

    @Deprecated
    public Builder loginModule(LoginModule loginModule) {
      Preconditions.checkNotNull(loginModule);
      return this;
    }
  }
}
