package com.belrorix.loginkit.exceptions;

/**
 * A failed Snapchat login, with the reason as its {@link Status}; the message is the status name.
 */
public class LoginException extends Exception {

    public enum Status {
        AUTHORIZATION_FAILURE,
        UNKNOWN_ERROR
    }

    public LoginException(Status status) {
        super(status == null ? null : status.name());
    }
}
