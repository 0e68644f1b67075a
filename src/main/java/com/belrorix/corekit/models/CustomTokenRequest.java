/*
 * An immutable request body that pairs a client id with an access token, both set once by the
 * constructor.
 */
package com.belrorix.corekit.models;

/**
 * Body of the custom token request.
 */
public final class CustomTokenRequest {
    public final String client_id;
    public final String access_token;

    public CustomTokenRequest(String clientId, String accessToken) {
        this.client_id = clientId;
        this.access_token = accessToken;
    }
}
