package core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An upload request: where it goes, its headers, and the body with its content type. It is sent
 * as a POST.
 */
public class BaseRequest {
    private String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private byte[] body = new byte[0];
    private String contentType = "application/octet-stream";

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public byte[] getBody() {
        return body;
    }

    public String getContentType() {
        return contentType;
    }

    public void setBody(byte[] body, String contentType) {
        this.body = body != null ? body : new byte[0];
        if (contentType != null) {
            this.contentType = contentType;
        }
    }
}
