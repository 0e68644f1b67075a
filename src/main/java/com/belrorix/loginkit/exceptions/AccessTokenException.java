package com.belrorix.loginkit.exceptions;

/**
 * A failed access token fetch or refresh, with the reason as its {@link Status}; the message is
 * the status name.
 */
public class AccessTokenException extends Exception {

    public enum Status {
        NETWORK_ERROR,
        REVOKED_SESSION,
        NO_REFRESH_TOKEN,
        BUSY,
        UNKNOWN_ERROR
    }

    private final Status status;

    public AccessTokenException(Status status) {
        super(status == null ? null : status.name());
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
