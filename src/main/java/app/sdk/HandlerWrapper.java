package app.sdk;

import android.os.Handler;
import android.os.Message;

/**
 * A handler that can be shut down: after {@link #onDestroy()} it posts and sends nothing more.
 * Messages go to the callback set with {@link #setCallback(Handler.Callback)}.
 */
public interface HandlerWrapper {

    void setCallback(Handler.Callback callback);

    Message obtainMessage();

    boolean hasMessages(int what);

    boolean sendMessage(Message msg);

    boolean sendMessageDelayed(Message msg, long delayMillis);

    boolean sendEmptyMessage(int what);

    boolean sendEmptyMessageDelayed(int what, long delayMillis);

    boolean postDelayed(Runnable r, long delayMillis);

    void removeMessages(int what);

    void removeCallbacksAndMessages(Object token);

    /** Drops every pending message and stops the handler for good. */
    void onDestroy();
}
