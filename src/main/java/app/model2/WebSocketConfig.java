package app.model2;

/**
 * Where the live socket connects: host, port and protocol ("ws" or "wss"), as the session
 * config's socket_connection gives them.
 */
public class WebSocketConfig {
    private String host;
    private String port;
    private String protocol;

    public WebSocketConfig(String host, String port, String protocol) {
        this.host = host;
        this.port = port;
        this.protocol = protocol;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    @Override
    public String toString() {
        return protocol + "://" + host + ":" + port;
    }
}
