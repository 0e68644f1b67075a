/*
 * Builds the core kit's object graph and runs an OAuth authorization-code login with PKCE through
 * an app-to-app hand-off. create makes a new Component, whose constructor makes a Session and
 * stores it in the static current field, so the component made last owns any redirect. A login
 * runs in order: startLogin stores a random state and code verifier in preferences and launches
 * the authorize intent. KitRedirectActivity then calls onRedirect, and finishLogin checks the
 * state and posts code and verifier to the token endpoint on a worker thread. It then stores the
 * token and reports to LoginStateController on the main thread.
 */
package com.belrorix.corekit;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.belrorix.corekit.controller.OAuthFailureReason;
import com.belrorix.corekit.metrics.models.KitPluginType;
import com.belrorix.corekit.metrics.models.OpMetric;
import com.belrorix.corekit.metrics.models.ServerEvent;
import com.belrorix.corekit.models.NorsaVelFeatureOptions;
import com.belrorix.corekit.models.NorsaVelStorySnapView;
import com.belrorix.corekit.networking.RefreshAccessTokenResultError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayDeque;

import app.kit.KitEventBuilder;
import app.kit.KitEventFactory;
import app.norsavel.network.ActionListener;
import app.norsavel.network.ApiClient;
import app.norsavel.network.ApiClientFactory;
import app.norsavel.network.BasicInterceptorFactory;
import app.norsavel.network.NorsaVelSession;
import app.norsavel.network.RefreshListener;
import app.norsavel.network.TokenInterceptorFactory;
import auth.OAuthController;
import loginstate.LoginStateController;
import metrics.EventQueue;
import okhttp3.Cache;

/**
 * Entry point of the core kit: builds the object graph that the login kit is built on.
 */
public final class CoreKit {
    /** Application meta-data that holds the kit's OAuth client id. */
    static final String CLIENT_ID_KEY = "com.belrorix.corekit.clientId";
    /** Application meta-data that holds the URI Snapchat redirects back to (KitRedirectActivity's). */
    static final String REDIRECT_URL_KEY = "com.belrorix.corekit.redirectUrl";
    static final String SNAPCHAT_PACKAGE = "com.snapchat.android";
    /**
     * This is the base of the hand-off URI; startLogin appends client id, redirect, scope, state
     * and the PKCE challenge as query parameters.
     */
    static final String AUTHORIZE_URL = "snapchat://oauth2";
    /** The kit's setting that holds the accounts server (its token endpoint), and its default. */
    static final String KEY_ACCOUNTS_URL = "accounts_url";
    /**
     * Used when the preferences hold no accounts_url. finishLogin appends /accounts/oauth2/token
     * to whichever base it gets.
     */
    static final String ACCOUNTS_URL = "https://accounts.snapchat.com";
    static final String SCOPE = "https://auth.snapchat.com/oauth2/api/user.external_id";
    static final String KIT_VERSION = "2.0.0";
    /**
     * This one base URL is given to both the token interceptor and the basic interceptor of the
     * lazily built client.
     */
    static final String GRAPHQL_URL = "https://us-central1-gcp.api.snapchat.com";
    /**
     * Name of the preferences file that holds the access token, user id, pending login state and
     * any accounts_url override.
     */
    private static final String PREFS = "com.belrorix.corekit";
    private static final String HTTP_CACHE_DIR = "corekit-http";
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes of disk cache for the client's HTTP responses.
     */
    private static final long HTTP_CACHE_BYTES = 10L * 1024 * 1024;

    /** The session of the component made last: the one a redirect back into the app belongs to. */
    private static volatile Session current;

    private CoreKit() {
    }

    /**
     * Keeps the application context when there is one, rather than the caller's possibly
     * short-lived one. Each call builds a new Component and so replaces current.
     */
    public static CoreKitComponent create(Context context) {
        return new Component(context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
    }

    static String readClientId(Context context) {
        return readMetaData(context, CLIENT_ID_KEY);
    }

    /**
     * Returns null when the package is not found, the app has no meta-data bundle, or the key is
     * absent.
     */
    static String readMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Snapchat's redirect back into the app (KitRedirectActivity) ends the login in progress. */
    static void onRedirect(Uri uri) {
        // The volatile field is read once into a local, so the null check and the call use the
        // same session even if create runs meanwhile.
        Session session = current;
        if (session != null && uri != null) {
            session.finishLogin(uri);
        }
    }

    /** Keeps the latest events in memory until they are sent; the oldest go first when full. */
    static final class MemoryEventQueue<T> implements EventQueue<T> {
        /**
         * A full queue drops its oldest entry before adding, so the 101st push removes the first
         * event and size stays 100.
         */
        private static final int CAPACITY = 100;
        private final ArrayDeque<T> events = new ArrayDeque<>();

        @Override
        public synchronized void push(T event) {
            if (events.size() == CAPACITY) {
                events.pollFirst();
            }
            events.addLast(event);
        }

        /**
         * Synchronized like push, so a count taken while another thread pushes is never torn.
         */
        synchronized int size() {
            return events.size();
        }
    }

    /**
     * The signed-in session: its tokens are kept in the kit's preferences. A login hands off to
     * the Snapchat app by intent (OAuth code with PKCE); its redirect back into the app brings the
     * code, which the accounts server exchanges for the access token.
     */
    static final class Session implements NorsaVelSession, AccessTokenSession {
        private static final String KEY_ACCESS_TOKEN = "access_token";
        private static final String KEY_USER_ID = "user_id";
        /**
         * The state and verifier live in preferences only between startLogin and finishLogin.
         */
        private static final String KEY_STATE = "oauth_state";
        private static final String KEY_CODE_VERIFIER = "oauth_code_verifier";

        private final Context context;
        private final String clientId;
        private final SharedPreferences prefs;
        private final LoginStateController loginState;
        private final Handler mainHandler;
        /**
         * Set by setRefreshListener; refresh copies it into a local before the null check.
         */
        private RefreshListener refreshListener;

        Session(Context context, String clientId, SharedPreferences prefs, LoginStateController loginState,
                Handler mainHandler) {
            this.context = context;
            this.clientId = clientId;
            this.prefs = prefs;
            this.loginState = loginState;
            this.mainHandler = mainHandler;
        }

        @Override
        public boolean isReady() {
            // Signed in means exactly that a non-empty access token is stored; an empty string
            // counts as signed out.
            return !TextUtils.isEmpty(getAccessToken());
        }

        @Override
        public String getId() {
            return prefs.getString(KEY_USER_ID, null);
        }

        @Override
        public void setOptions(NorsaVelFeatureOptions options) {
            // The options are not read; setting them starts a login.
            startLogin();
        }

        @Override
        public void setRefreshListener(RefreshListener refreshListener) {
            this.refreshListener = refreshListener;
        }

        @Override
        public void refresh() {
            // With a token, the listener gets the stored one at once. Without one, a login starts,
            // and its outcome reaches loginState rather than the listener.
            if (isReady()) {
                RefreshListener listener = refreshListener;
                if (listener != null) {
                    listener.onRefreshed(getAccessToken());
                }
            } else {
                startLogin();
            }
        }

        @Override
        public void fetchAccessToken(RefreshListener listener) {
            String token = getAccessToken();
            if (TextUtils.isEmpty(token)) {
                // Answers synchronously on the calling thread; the listener must not be null.
                listener.onRefreshFailed(RefreshAccessTokenResultError.NO_REFRESH_TOKEN);
            } else {
                listener.onRefreshed(token);
            }
        }

        @Override
        public void clear() {
            // Readiness is captured before clearing, so onLogout fires only when a token existed,
            // and clearing an empty session stays silent.
            boolean wasReady = isReady();
            clearTokens();
            if (wasReady) {
                mainHandler.post(loginState::onLogout);
            }
        }

        private void startLogin() {
            // All of the login start runs on the main thread, so startLogin may be called from any
            // thread.
            mainHandler.post(() -> {
                loginState.onLoginStart();
                // A fresh state and verifier for each login overwrite any pending pair, so a
                // redirect from an older attempt fails the state check.
                String state = randomToken();
                String verifier = randomToken();
                prefs.edit().putString(KEY_STATE, state).putString(KEY_CODE_VERIFIER, verifier).apply();
                // FLAG_ACTIVITY_NEW_TASK is needed because the context may be the application
                // context, which cannot start an activity without it.
                Intent handOff = new Intent(Intent.ACTION_VIEW, Uri.parse(AUTHORIZE_URL).buildUpon()
                        .appendQueryParameter("client_id", clientId)
                        .appendQueryParameter("redirect_uri", readMetaData(context, REDIRECT_URL_KEY))
                        .appendQueryParameter("response_type", "code")
                        .appendQueryParameter("scope", SCOPE)
                        .appendQueryParameter("state", state)
                        .appendQueryParameter("code_challenge", challengeOf(verifier))
                        .appendQueryParameter("code_challenge_method", "S256")
                        .build())
                        .setPackage(SNAPCHAT_PACKAGE)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // onLoginStart has already been reported, so this path must close the attempt with
                // onLoginFailed. The stored pair stays until the next login overwrites it.
                if (context.getPackageManager().resolveActivity(handOff, 0) == null) {
                    // The Snapchat app is not installed.
                    loginState.onLoginFailed();
                    return;
                }
                context.startActivity(handOff);
            });
        }

        /** The redirect's code (for this login's state) exchanged for the access token, off the main thread. */
        void finishLogin(Uri redirect) {
            String state = prefs.getString(KEY_STATE, null);
            String verifier = prefs.getString(KEY_CODE_VERIFIER, null);
            String code = redirect.getQueryParameter("code");
            // The pair is removed before it is checked, so each state and verifier serves one
            // redirect only; a repeated redirect finds null and fails.
            prefs.edit().remove(KEY_STATE).remove(KEY_CODE_VERIFIER).apply();
            // Fails on no pending login, a state that differs from the stored one, or a missing or
            // empty code.
            if (state == null || !state.equals(redirect.getQueryParameter("state")) || TextUtils.isEmpty(code)) {
                mainHandler.post(loginState::onLoginFailed);
                return;
            }
            // The token exchange runs on its own thread because Android forbids network I/O on the
            // main thread.
            new Thread(() -> {
                String token = null;
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(prefs.getString(KEY_ACCOUNTS_URL, ACCOUNTS_URL)
                            + "/accounts/oauth2/token").openConnection();
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // Uri.Builder percent-encodes each value, and getEncodedQuery yields the body
                    // as "grant_type=authorization_code&code=…&redirect_uri=…".
                    String form = Uri.EMPTY.buildUpon().appendQueryParameter("grant_type", "authorization_code")
                            .appendQueryParameter("code", code)
                            .appendQueryParameter("redirect_uri", readMetaData(context, REDIRECT_URL_KEY))
                            .appendQueryParameter("client_id", clientId)
                            .appendQueryParameter("code_verifier", verifier)
                            .build().getEncodedQuery();
                    try (OutputStream out = c.getOutputStream()) {
                        out.write(form.getBytes(StandardCharsets.UTF_8));
                    }
                    // A status other than 200, or a reply without access_token, leaves token null
                    // and so ends in onLoginFailed.
                    if (c.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        try (InputStream in = c.getInputStream()) {
                            JsonObject reply = JsonParser.parseString(
                                    new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                            token = reply.has("access_token") ? reply.get("access_token").getAsString() : null;
                        }
                    }
                } catch (Exception e) {
                    token = null;
                }
                String accessToken = token;
                // The outcome is posted back to the main thread, so loginState callbacks run on
                // the same thread as onLoginStart.
                mainHandler.post(() -> {
                    if (TextUtils.isEmpty(accessToken)) {
                        loginState.onLoginFailed();
                    } else {
                        prefs.edit().putString(KEY_ACCESS_TOKEN, accessToken).apply();
                        loginState.onLoginSucceeded();
                    }
                });
            }, "corekit-token").start();
        }

        /**
         * 32 random bytes in unpadded base64url give a 43-character string (256 bits ÷ 6 bits per
         * character, rounded up).
         */
        private static String randomToken() {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        }

        /**
         * The S256 challenge is SHA-256 of the verifier's ASCII bytes in unpadded base64url: a
         * 32-byte digest gives 43 characters. Every Java platform must provide SHA-256.
         */
        private static String challengeOf(String verifier) {
            try {
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
                return Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void refreshTokenIfExpired() {
            // Tokens never expire locally: a stored token stays valid until it is cleared.
        }

        @Override
        public String getAccessToken() {
            return prefs.getString(KEY_ACCESS_TOKEN, null);
        }

        @Override
        public int getSessionTypeOrdinal() {
            // Returns 1 while a token is stored and 0 otherwise.
            return isReady() ? 1 : 0;
        }

        @Override
        public void clearTokens() {
            // Leaves any pending login state and verifier in place.
            prefs.edit().remove(KEY_ACCESS_TOKEN).remove(KEY_USER_ID).apply();
        }
    }

    /**
     * One per create call. Every getter hands out the same instances for the component's lifetime.
     */
    static final class Component implements CoreKitComponent {
        private final Context context;
        private final String clientId;
        private final SharedPreferences prefs;
        /**
         * Bound to the main looper, so every login, logout and failure callback posted through it
         * runs on the main thread.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final Gson gson = new Gson();
        private final LoginStateController loginState = new LoginStateController();
        private final OAuthController oAuthController = new OAuthController();
        private final Session session;
        private final KitEventBuilder analytics;
        private final MemoryEventQueue<ServerEvent> serverEvents = new MemoryEventQueue<>();
        private final MemoryEventQueue<NorsaVelStorySnapView> storySnapEvents =
                new MemoryEventQueue<>();
        private final MemoryEventQueue<OpMetric> opMetrics = new MemoryEventQueue<>();
        private final NorsaVelAppLifecycleObserver lifecycleObserver;
        private ApiClient graphQlClient;

        Component(Context context) {
            this.context = context;
            // Null when the manifest has no client id meta-data; the value flows into the session,
            // the analytics builder and getAppId.
            this.clientId = readClientId(context);
            this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            this.session = new Session(context, clientId, prefs, loginState, mainHandler);
            // Assigned in the constructor, so the newest component's session receives all later
            // redirects.
            current = session;
            this.analytics = KitEventFactory.create(clientId, KitPluginType.NO_PLUGIN, false);
            // There is no metrics server to send to: the queues keep the latest events only.
            this.lifecycleObserver = new NorsaVelAppLifecycleObserver(() -> { });
        }

        @Override
        public KitEventBuilder getAnalytics() {
            return analytics;
        }

        @Override
        public LoginStateController getNetworkingConfig() {
            return loginState;
        }

        @Override
        public KitPluginType getKitPluginType() {
            return KitPluginType.NO_PLUGIN;
        }

        @Override
        public Handler getMainHandler() {
            return mainHandler;
        }

        @Override
        public NorsaVelSession getMetricsLogger() {
            return session;
        }

        @Override
        public EventQueue<ServerEvent> getServerEvents() {
            return serverEvents;
        }

        @Override
        public synchronized ApiClient getGraphQlClient() {
            // Synchronized lazy build: the first call creates the client and its cache, and two
            // threads cannot build two over the same cache directory.
            if (graphQlClient == null) {
                graphQlClient = ApiClientFactory.create(
                        new Cache(new File(context.getCacheDir(), HTTP_CACHE_DIR), HTTP_CACHE_BYTES), gson,
                        TokenInterceptorFactory.create(session, loginState, GRAPHQL_URL, gson),
                        BasicInterceptorFactory.create(GRAPHQL_URL));
            }
            return graphQlClient;
        }

        @Override
        public String getKitVersion() {
            return KIT_VERSION;
        }

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public EventQueue<NorsaVelStorySnapView> getStorySnapEvents() {
            return storySnapEvents;
        }

        @Override
        public String getAppId() {
            return clientId;
        }

        @Override
        public OAuthController getOAuthController() {
            return oAuthController;
        }

        @Override
        public Gson getGson() {
            return gson;
        }

        @Override
        public EventQueue<OpMetric> getOpMetrics() {
            return opMetrics;
        }

        @Override
        public ActionListener getMetricsClient() {
            // Fetches the Firebase custom token for the signed-in user; the token comes from the
            // kit's server, so without a session (or that server) the fetch fails.
            return () -> mainHandler.post(() -> {
                OAuthFailureReason reason = OAuthFailureReason.FIREBASE_CUSTOM_TOKEN_FETCH_FAILURE;
                reason.errorDescription = session.isReady() ? "no token server" : "not logged in";
                oAuthController.notifyFailure(reason);
            });
        }

        @Override
        public NorsaVelAppLifecycleObserver getAppLifecycleObserver() {
            return lifecycleObserver;
        }

        @Override
        public SharedPreferences getSharedPreferences() {
            return prefs;
        }

        @Override
        public boolean isDebug() {
            // Tests the FLAG_DEBUGGABLE bit of the app's own flags.
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }
}
