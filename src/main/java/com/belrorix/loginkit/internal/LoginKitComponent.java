/*
 * Dagger component interface for the login kit. It re-declares the core accessors from CoreKitBase
 * with their concrete types, and adds getLoginService as the one login-specific entry point.
 * DaggerLoginKitComponent implements it: it forwards the core accessors to a CoreKitComponent with
 * null checks, and builds the login service lazily, once.
 */
package com.belrorix.loginkit.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.belrorix.corekit.CoreKitBase;
import com.belrorix.corekit.NorsaVelAppLifecycleObserver;
import com.belrorix.corekit.metrics.models.KitPluginType;
import com.belrorix.corekit.metrics.models.OpMetric;
import com.belrorix.corekit.metrics.models.ServerEvent;
import com.belrorix.corekit.models.NorsaVelStorySnapView;
import com.belrorix.loginkit.LoginService;

import app.kit.KitEventBuilder;
import loginstate.LoginStateController;
import auth.OAuthController;
import metrics.EventQueue;
import app.norsavel.network.ActionListener;
import app.norsavel.network.ApiClient;
import app.norsavel.network.NorsaVelSession;

@dagger.Component
public interface LoginKitComponent extends CoreKitBase {
    @Override
    KitEventBuilder getAnalytics();

    @Override
    LoginStateController getNetworkingConfig();

    @Override
    KitPluginType getKitPluginType();

    @Override
    Handler getMainHandler();

    @Override
    NorsaVelSession getMetricsLogger();

    @Override
    EventQueue<ServerEvent> getServerEvents();

    /**
     * The user data API is created from this client.
     */
    @Override
    ApiClient getGraphQlClient();

    @Override
    String getKitVersion();

    @Override
    Context getContext();

    @Override
    EventQueue<NorsaVelStorySnapView> getStorySnapEvents();

    @Override
    String getAppId();

    @Override
    OAuthController getOAuthController();

    @Override
    com.google.gson.Gson getGson();

    @Override
    EventQueue<OpMetric> getOpMetrics();

    @Override
    ActionListener getMetricsClient();

    @Override
    NorsaVelAppLifecycleObserver getAppLifecycleObserver();

    @Override
    SharedPreferences getSharedPreferences();

    /**
     * Returns a primitive, so unlike the other accessors its implementation does no null check.
     */
    @Override
    boolean isDebug();

    /**
     * Each call on the same component returns the same service instance.
     */
    LoginService getLoginService();
}
