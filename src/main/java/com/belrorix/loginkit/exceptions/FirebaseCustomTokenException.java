package com.belrorix.loginkit.exceptions;

/**
 * A failed Firebase custom token fetch. The message is the status name, followed by the status
 * extras when there are any.
 */
public class FirebaseCustomTokenException extends Exception {

    public enum Status {
        AUTHORIZATION_FAILURE,
        CUSTOM_TOKEN_FETCH_FAILURE,
        UNKNOWN_ERROR;

        /**
         * Free-form detail set by the code that reports the failure; null when there is none.
         */
        public String extras;
    }

    private final Status status;

    public FirebaseCustomTokenException(Status status) {
        super(status == null ? null
                : status.extras == null ? status.name() : status.name() + ": " + status.extras);
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
