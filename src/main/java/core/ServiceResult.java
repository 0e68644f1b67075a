package core;

import java.util.Map;

/**
 * What the server answered to a request: the status code, the headers, the request id it gave
 * and the body as text.
 */
public class ServiceResult {
    private int statusCode;
    private Map<String, String> headers;
    private String requestId;
    private String response;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
