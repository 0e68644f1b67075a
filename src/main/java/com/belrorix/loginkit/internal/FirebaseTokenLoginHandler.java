/*
 * Runs one Firebase custom token request through the OAuth controller and reports the outcome to a
 * single callback. start stores the callback, registers the handler as an OAuth listener, and then
 * runs the action listener. On success or failure, the handler unregisters itself before it
 * notifies the callback, and OAuth failure reasons are mapped to FirebaseCustomTokenException
 * statuses.
 */
package com.belrorix.loginkit.internal;

import com.belrorix.corekit.controller.OAuthFailureReason;
import com.belrorix.loginkit.FirebaseTokenCallback;
import com.belrorix.loginkit.exceptions.FirebaseCustomTokenException;

import auth.OAuthController;
import app.norsavel.network.ActionListener;

public final class FirebaseTokenLoginHandler implements OAuthController.Listener {
    private static final String TAG = "o";

    private final OAuthController oAuthController;
    private final ActionListener actionListener;
    /**
     * Only the callback from the latest start call is kept; a second start before the first
     * finishes replaces it.
     */
    private FirebaseTokenCallback callback;

    public FirebaseTokenLoginHandler(
            ActionListener actionListener, OAuthController oAuthController) {
        this.actionListener = actionListener;
        this.oAuthController = oAuthController;
    }

    public void start(FirebaseTokenCallback callback) {
        this.callback = callback;
        // The listener is registered before run is called, so a result produced during run is not
        // missed.
        oAuthController.addListener(this);
        this.actionListener.run();
    }

    @Override
    public void onSuccess(String fcToken) {
        oAuthController.removeListener(this);
        callback.onSuccess(fcToken);
    }

    @Override
    public void onOAuthFailure(OAuthFailureReason reason) {
        oAuthController.removeListener(this);
        FirebaseCustomTokenException.Status status;
        // INVALID_OAUTH_RESPONSE becomes AUTHORIZATION_FAILURE and
        // FIREBASE_CUSTOM_TOKEN_FETCH_FAILURE becomes CUSTOM_TOKEN_FETCH_FAILURE; every other
        // reason becomes UNKNOWN_ERROR.
        switch (reason) {
            case INVALID_OAUTH_RESPONSE:
                status = FirebaseCustomTokenException.Status.AUTHORIZATION_FAILURE;
                break;
            case FIREBASE_CUSTOM_TOKEN_FETCH_FAILURE:
                status = FirebaseCustomTokenException.Status.CUSTOM_TOKEN_FETCH_FAILURE;
                break;
            default:
                status = FirebaseCustomTokenException.Status.UNKNOWN_ERROR;
                break;
        }
        // The reason's description is copied onto the status only when it is present.
        if (reason.errorDescription != null) {
            status.extras = reason.errorDescription;
        }
        callback.onError(new FirebaseCustomTokenException(status));
    }
}
