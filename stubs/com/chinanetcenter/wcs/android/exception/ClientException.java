// Stand-in for ClientException (com.chinanetcenter.wcs), written from this project's calls.
package com.chinanetcenter.wcs.android.exception;

/** An upload failed on this side (no connection, unreadable file, cancelled); the cause says why. */
public class ClientException extends Exception {

    private final boolean canceled;

    public ClientException(String message, Throwable cause, boolean canceled) {
        super(message, cause);
        this.canceled = canceled;
    }

    public boolean isCanceledException() {
        return canceled;
    }
}
