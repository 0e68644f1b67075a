package handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * A handler that hands its messages to a callback it holds weakly, so a pending message does not
 * keep the callback's owner (a web page bridge, a screen) alive; once the callback is gone the
 * messages are dropped.
 */
public class CallbackHandler<T extends Handler.Callback> extends Handler {

    private final WeakReference<T> callbackRef;

    public CallbackHandler(@NonNull Looper looper, T callback) {
        super(looper);
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        T callback = callbackRef.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
