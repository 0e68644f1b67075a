package com.belrorix.loginkit.internal;

import auth.OAuthController;
import app.norsavel.network.ActionListener;

/**
 * DaggerLoginKitComponent builds the handler itself from getMetricsClient and getOAuthController,
 * so it does not use this factory.
 */
public final class FirebaseTokenLoginHandlerFactory
        implements ds.a_2<FirebaseTokenLoginHandler> {
    private final ds.a_2<ActionListener> actionListenerProvider;

    private final ds.a_2<OAuthController> oAuthControllerProvider;

    public FirebaseTokenLoginHandlerFactory(
            ds.a_2<ActionListener> actionListenerProvider,
            ds.a_2<OAuthController> oAuthControllerProvider) {
        this.actionListenerProvider = actionListenerProvider;
        this.oAuthControllerProvider = oAuthControllerProvider;
    }

    @Override
    public FirebaseTokenLoginHandler get() {
        // Each get builds a new handler and reads both providers anew. The action listener comes
        // first, then the OAuth controller.
        return newInstance(actionListenerProvider.get(), oAuthControllerProvider.get());
    }

    public static FirebaseTokenLoginHandler newInstance(
            ActionListener actionListener, OAuthController oAuthController) {
        // Argument order matches the FirebaseTokenLoginHandler constructor.
        return new FirebaseTokenLoginHandler(actionListener, oAuthController);
    }

    @SuppressWarnings("unchecked")
    public static FirebaseTokenLoginHandlerFactory create(
            ds.a_2<ActionListener> actionListenerProvider,
            ds.a_2<OAuthController> oAuthControllerProvider) {
        return new FirebaseTokenLoginHandlerFactory(actionListenerProvider, oAuthControllerProvider);
    }
}
