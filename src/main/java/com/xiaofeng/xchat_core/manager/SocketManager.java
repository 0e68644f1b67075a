package com.xiaofeng.xchat_core.manager;

import android.text.TextUtils;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.xiaofeng.xchat_framework.utils.util.FileLogger;

import java.util.List;
import java.util.Map;

import app.config.AppEnvironment;

/**
 * The room socket connection itself: one websocket to the room IM server (the app's WS url
 * setting, {@link AppEnvironment#getWsUrl()}), text frames in and out. What the frames mean is
 * {@link ReUsedSocketManager}'s business; this class only connects, sends and reports.
 */
public class SocketManager {

    public static final String TAG = "room_socket";

    /**
     * Connect timeout in milliseconds.
     */
    private static final int CONNECT_TIMEOUT = 10_000;
    /**
     * Ping frames keep idle connections alive, every 15 seconds.
     */
    private static final long PING_INTERVAL = 15_000L;

    public interface SocketListener {
        void onOpen();

        void onText(String text);

        /**
         * @param byServer true when the server closed the connection
         */
        void onClosed(int code, String reason, boolean byServer);

        void onFailure(Exception e);
    }

    private WebSocket mWebSocket;
    private final SocketListener mListener;
    /**
     * Set by {@link #close()} so that the close that follows is not reported as a drop.
     */
    private volatile boolean mClosing;

    public SocketManager(SocketListener listener) {
        mListener = listener;
    }

    public static void log(String tag, String msg) {
        FileLogger.debug(tag, msg);
    }

    /**
     * The url of the room socket: the stored WS url with the user's uid and ticket as query
     * parameters.
     */
    public static String buildUrl(long uid, String ticket) {
        String base = AppEnvironment.getWsUrl();
        if (TextUtils.isEmpty(base)) {
            return null;
        }
        StringBuilder sb = new StringBuilder(base);
        sb.append(base.contains("?") ? '&' : '?');
        sb.append("uid=").append(uid);
        if (!TextUtils.isEmpty(ticket)) {
            sb.append("&ticket=").append(ticket);
        }
        return sb.toString();
    }

    public synchronized boolean isOpen() {
        return mWebSocket != null && mWebSocket.isOpen();
    }

    public synchronized boolean isConnecting() {
        return mWebSocket != null && !mWebSocket.isOpen() && !mClosing
                && mWebSocket.getState() == com.neovisionaries.ws.client.WebSocketState.CONNECTING;
    }

    /**
     * Opens the connection in the background. The listener hears onOpen or onFailure.
     */
    public synchronized void connect(String url) {
        if (TextUtils.isEmpty(url)) {
            mListener.onFailure(new IllegalStateException("no socket url"));
            return;
        }
        close();
        mClosing = false;
        try {
            log(TAG, "connect " + url.replaceAll("ticket=[^&]*", "ticket=***"));
            WebSocket ws = new WebSocketFactory().setConnectionTimeout(CONNECT_TIMEOUT).createSocket(url);
            ws.setPingInterval(PING_INTERVAL);
            ws.addListener(new WebSocketAdapter() {
                @Override
                public void onConnected(WebSocket websocket, Map<String, List<String>> headers) {
                    if (websocket == mWebSocket) {
                        mListener.onOpen();
                    }
                }

                @Override
                public void onTextMessage(WebSocket websocket, String text) {
                    if (websocket == mWebSocket) {
                        mListener.onText(text);
                    }
                }

                @Override
                public void onConnectError(WebSocket websocket, WebSocketException exception) {
                    if (websocket == mWebSocket) {
                        mListener.onFailure(exception);
                    }
                }

                @Override
                public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame,
                                           WebSocketFrame clientCloseFrame, boolean closedByServer) {
                    if (websocket != mWebSocket || mClosing) {
                        return;
                    }
                    WebSocketFrame frame = closedByServer ? serverCloseFrame : clientCloseFrame;
                    int code = frame != null ? frame.getCloseCode() : 0;
                    String reason = frame != null ? frame.getCloseReason() : null;
                    mListener.onClosed(code, reason, closedByServer);
                }
            });
            mWebSocket = ws;
            ws.connectAsynchronously();
        } catch (Exception e) {
            mListener.onFailure(e);
        }
    }

    /**
     * Returns false when the socket is not open, in which case nothing was sent.
     */
    public synchronized boolean send(String text) {
        if (!isOpen()) {
            return false;
        }
        mWebSocket.sendText(text);
        return true;
    }

    public synchronized void close() {
        if (mWebSocket != null) {
            mClosing = true;
            try {
                mWebSocket.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mWebSocket = null;
        }
    }
}
