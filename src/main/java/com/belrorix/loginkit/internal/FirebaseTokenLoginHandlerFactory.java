/*
 * Provider that builds a FirebaseTokenLoginHandler from two upstream providers. get resolves both
 * providers on every call, so it returns a new handler each time. newInstance builds a handler
 * directly from ready values, and create only wraps the providers without resolving them.
 */
package com.belrorix.loginkit.internal;

import auth.OAuthController;
import app.norsavel.network.ActionListener;

public final class FirebaseTokenLoginHandlerFactory
        implements dagger.internal.Provider<FirebaseTokenLoginHandler> {
    private final dagger.internal.Provider<ActionListener> actionListenerProvider;

    private final dagger.internal.Provider<OAuthController> oAuthControllerProvider;

    public FirebaseTokenLoginHandlerFactory(
            dagger.internal.Provider<ActionListener> actionListenerProvider,
            dagger.internal.Provider<OAuthController> oAuthControllerProvider) {
        this.actionListenerProvider = actionListenerProvider;
        this.oAuthControllerProvider = oAuthControllerProvider;
    }

    @Override
    public FirebaseTokenLoginHandler get() {
        return newInstance(actionListenerProvider.get(), oAuthControllerProvider.get());
    }

    /**
     * For callers that already hold both dependencies; neither argument is checked here.
     */
    public static FirebaseTokenLoginHandler newInstance(
            ActionListener actionListener, OAuthController oAuthController) {
        return new FirebaseTokenLoginHandler(actionListener, oAuthController);
    }

    @SuppressWarnings("unchecked")
    public static FirebaseTokenLoginHandlerFactory create(
            dagger.internal.Provider<ActionListener> actionListenerProvider,
            dagger.internal.Provider<OAuthController> oAuthControllerProvider) {
        return new FirebaseTokenLoginHandlerFactory(actionListenerProvider, oAuthControllerProvider);
    }
}
