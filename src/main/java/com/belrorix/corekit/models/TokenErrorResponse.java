package com.belrorix.corekit.models;

import com.google.gson.annotations.SerializedName;

/**
 * Error body of a token request, as the OAuth server sends it.
 */
public final class TokenErrorResponse {
    @SerializedName("error")
    private String error;

    @SerializedName("error_description")
    private String errorDescription;

    public String getError() {
        return error;
    }
}
