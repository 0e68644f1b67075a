package com.belrorix.loginkit.exceptions;

/**
 * A failed user data fetch. The message is the status name, followed by the status extras when
 * there are any.
 */
public class UserDataException extends Exception {

    public enum Status {
        UNAUTHORIZED_ACCESS_ERROR,
        QUERY_VALIDATION_ERROR,
        INTERNAL_SERVER_ERROR,
        UNKNOWN_ERROR;

        /**
         * Free-form detail set by the code that reports the failure; null when there is none.
         */
        public String extras;
    }

    private final Status status;

    public UserDataException(Status status) {
        super(status == null ? null
                : status.extras == null ? status.name() : status.name() + ": " + status.extras);
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
