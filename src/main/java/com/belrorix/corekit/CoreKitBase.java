/*
 * Gives the kits built on the core kit one set of shared objects: context, preferences,
 * main-thread handler, JSON, session, login state, OAuth controller, analytics, event queues and
 * the HTTP client. In CoreKit's component, each getter returns the same instance on every call.
 */
package com.belrorix.corekit;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.belrorix.corekit.metrics.models.KitPluginType;
import com.belrorix.corekit.metrics.models.OpMetric;
import com.belrorix.corekit.metrics.models.ServerEvent;
import com.belrorix.corekit.models.NorsaVelStorySnapView;
import com.google.gson.Gson;

import app.kit.KitEventBuilder;
import app.norsavel.network.ActionListener;
import app.norsavel.network.ApiClient;
import app.norsavel.network.NorsaVelSession;
import auth.OAuthController;
import loginstate.LoginStateController;
import metrics.EventQueue;

/**
 * The objects that the core kit shares with the kits built on top of it.
 */
public interface CoreKitBase {
    KitEventBuilder getAnalytics();

    /**
     * In CoreKit's component, this returns the LoginStateController that login, logout and failure
     * results are reported to.
     */
    LoginStateController getNetworkingConfig();

    KitPluginType getKitPluginType();

    Handler getMainHandler();

    /**
     * In CoreKit's component, this returns the signed-in session itself.
     */
    NorsaVelSession getMetricsLogger();

    EventQueue<ServerEvent> getServerEvents();

    ApiClient getGraphQlClient();

    String getKitVersion();

    Context getContext();

    EventQueue<NorsaVelStorySnapView> getStorySnapEvents();

    String getAppId();

    OAuthController getOAuthController();

    Gson getGson();

    EventQueue<OpMetric> getOpMetrics();

    ActionListener getMetricsClient();

    NorsaVelAppLifecycleObserver getAppLifecycleObserver();

    SharedPreferences getSharedPreferences();

    boolean isDebug();
}
