package model;

import com.chinanetcenter.wcs.android.exception.ClientException;
import com.chinanetcenter.wcs.android.exception.ServiceException;

/**
 * Why a request failed: on the client side (no answer, cancelled, bad input), or on the server
 * side (an error status).
 */
public class RequestError extends Exception {
    private final ClientException clientException;
    private final ServiceException serviceException;

    public RequestError(ClientException clientException) {
        super(clientException);
        this.clientException = clientException;
        this.serviceException = null;
    }

    public RequestError(ServiceException serviceException) {
        super(serviceException);
        this.clientException = null;
        this.serviceException = serviceException;
    }

    public ClientException getClientException() {
        return clientException;
    }

    public ServiceException getServiceException() {
        return serviceException;
    }

    @Override
    public String toString() {
        Exception cause = clientException != null ? clientException : serviceException;
        return "RequestError: " + cause;
    }
}
