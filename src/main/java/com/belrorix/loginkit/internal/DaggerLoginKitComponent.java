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
import auth.NetworkingConfig;
import auth.OAuthController;
import dagger.internal.Preconditions;
import metrics.EventQueue;
import app.norsavel.network.ActionListener;
import app.norsavel.network.ApiClient;
import app.norsavel.network.NorsaVelSession;

/**
 * Implements LoginKitComponent on top of one CoreKitComponent. Login-specific objects are reached
 * through five provider fields that are filled in by initialize.
 */
public final class DaggerLoginKitComponent implements LoginKitComponent {
  /**
   * Passed to each ComponentFactory so that the factory can call this component's package-level
   * builder methods.
   */
  private final DaggerLoginKitComponent self = this;

  private ds.a_2<UserDataApi> userDataApiProvider;

  private ds.a_2<UserDataClient> userDataClientProvider;

  private ds.a_2<LoginButtonController> loginButtonControllerProvider;

  private ds.a_2<WeakHashMap<LoginStateCallback, Void>> weakCallbacksProvider;

  private ds.a_2<LoginService> loginServiceProvider;

  /**
   * Every core getter reads from this object. It is fixed at construction and never reassigned.
   */
  private final CoreKitComponent config;

  private DaggerLoginKitComponent(CoreKitComponent configParam) {
    this.config = configParam;
    initialize(configParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each id must match a case in ComponentFactory.get: 0 login service, 1 user data client, 2 user
   * data API, 3 button controller, 4 callback map. Because the generic types are erased, a
   * mismatched id only fails at the cast when the value is first used.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final CoreKitComponent configParam) {
    this.userDataApiProvider = dagger.internal.b_2.b(new ComponentFactory(self, 2));
    this.userDataClientProvider = dagger.internal.b_2.b(new ComponentFactory(self, 1));
    this.loginButtonControllerProvider = dagger.internal.b_2.b(new ComponentFactory(self, 3));
    this.weakCallbacksProvider = dagger.internal.b_2.b(new ComponentFactory(self, 4));
    this.loginServiceProvider = dagger.internal.b_2.b(new ComponentFactory(self, 0));
  }

  @Override
  public KitEventBuilder getAnalytics() {
    return Preconditions.d((config.getAnalytics()));
  }

  @Override
  public NetworkingConfig getNetworkingConfig() {
    return Preconditions.d((config.getNetworkingConfig()));
  }

  @Override
  public KitPluginType getKitPluginType() {
    return Preconditions.d((config.getKitPluginType()));
  }

  @Override
  public Handler getMainHandler() {
    return Preconditions.d((config.getMainHandler()));
  }

  @Override
  public NorsaVelSession getMetricsLogger() {
    return Preconditions.d((config.getMetricsLogger()));
  }

  @Override
  public EventQueue<ServerEvent> getServerEvents() {
    return Preconditions.d((config.getServerEvents()));
  }

  @Override
  public ApiClient getGraphQlClient() {
    return Preconditions.d((config.getGraphQlClient()));
  }

  @Override
  public String getKitVersion() {
    return Preconditions.d((config.getKitVersion()));
  }

  @Override
  public Context getContext() {
    return Preconditions.d((config.getContext()));
  }

  @Override
  public EventQueue<NorsaVelStorySnapView> getStorySnapEvents() {
    return Preconditions.d((config.getStorySnapEvents()));
  }

  @Override
  public String getAppId() {
    return Preconditions.d((config.getAppId()));
  }

  @Override
  public OAuthController getOAuthController() {
    return Preconditions.d((config.getOAuthController()));
  }

  @Override
  public com.google.gson.d_2 getGson() {
    return Preconditions.d((config.getGson()));
  }

  @Override
  public EventQueue<OpMetric> getOpMetrics() {
    return Preconditions.d((config.getOpMetrics()));
  }

  @Override
  public ActionListener getMetricsClient() {
    return Preconditions.d((config.getMetricsClient()));
  }

  @Override
  public NorsaVelAppLifecycleObserver getAppLifecycleObserver() {
    return Preconditions.d((config.getAppLifecycleObserver()));
  }

  @Override
  public SharedPreferences getSharedPreferences() {
    return Preconditions.d((config.getSharedPreferences()));
  }

  /**
   * Returns the config value directly. The other getters pass their value through Preconditions.d.
   */
  @Override
  public boolean isDebug() {
    return config.isDebug();
  }

  @Override
  public LoginService getLoginService() {
    // Goes through loginServiceProvider rather than calling loginService(), which would build a
    // new LoginKitImpl.
    return loginServiceProvider.get();
  }

  /**
   * Builds a new controller on every call. LoginKitImpl gets its controller through
   * loginButtonControllerProvider instead.
   */
  final LoginButtonController loginButtonController() {
    return LoginButtonControllerFactory.newInstance(
        Preconditions.d((config.getMetricsLogger())),
        Preconditions.d((config.getNetworkingConfig())),
        loginMetricsReporter());
  }

  /**
   * No provider holds this object, so userDataClient and loginButtonController each get their own
   * reporter instance.
   */
  private LoginMetricsReporter loginMetricsReporter() {
    return new LoginMetricsReporter(Preconditions.d((config.getOpMetrics())));
  }

  /**
   * A new handler is made for each LoginKitImpl and is not shared through a provider.
   */
  private FirebaseTokenLoginHandler firebaseTokenLoginHandler() {
    return new FirebaseTokenLoginHandler(
        Preconditions.d((config.getMetricsClient())),
        Preconditions.d((config.getOAuthController())));
  }

  /**
   * Arguments follow LoginKitImpl's constructor order. Three come from provider fields, three from
   * config, and the handler is new.
   */
  private LoginKitImpl loginKitImpl() {
    return new LoginKitImpl(
        Preconditions.d((config.getContext())),
        userDataClientProvider.get(),
        Preconditions.d((config.getMetricsLogger())),
        Preconditions.d((config.getNetworkingConfig())),
        loginButtonControllerProvider.get(),
        weakCallbacksProvider.get(),
        firebaseTokenLoginHandler());
  }

  /**
   * Reached through ComponentFactory id 0.
   */
  final LoginService loginService() {
    return LoginServiceFactory.provideLoginService(loginKitImpl());
  }

  final UserDataClient userDataClient() {
    // Reached through ComponentFactory id 2. The user data API comes from its provider, and the
    // reporter is new.
    return UserDataClientFactory.newInstance(userDataApiProvider.get(), loginMetricsReporter());
  }

  final UserDataApi userDataApi() {
    // Reached through ComponentFactory id 2.
    return NetworkingServiceFactory.provideUserDataApi(Preconditions.d((config.getGraphQlClient())));
  }

  public static final class Builder {
    private CoreKitComponent config;

    private Builder() {}

    public LoginKitComponent build() {
      // If config was never set, checkBuilderRequirement throws instead of building.
      Preconditions.checkBuilderRequirement(config, CoreKitComponent.class);
      return new DaggerLoginKitComponent(config);
    }

    public Builder config(CoreKitComponent config) {
      this.config = Preconditions.b(config);
      return this;
    }

    /**
     * The module is checked but never stored, because LoginModule exposes only static providers.
     */
    @Deprecated
    public Builder loginModule(LoginModule loginModule) {
      Preconditions.b(loginModule);
      return this;
    }
  }
}
