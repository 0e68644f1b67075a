// Stand-in for ServiceException (com.chinanetcenter.wcs), written from this project's calls.
package com.chinanetcenter.wcs.android.exception;

/** The upload server answered with an error status. */
public class ServiceException extends Exception {

    private final int statusCode;

    public ServiceException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
