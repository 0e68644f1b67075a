/*
 * Wraps an Android Handler that is created on first use, either on the main looper or on a
 * background HandlerThread, and forwards posting, sending, querying and removal to it while a stop
 * flag is clear. Every message the handler receives goes through handleMessage to whatever
 * callback setCallback installed. After onDestroy raises the flag and tears down the handler and
 * thread, posting and sending return false, queries return false, removals do nothing, and
 * obtainMessage hands back plain new Message objects. run is separate: it executes a task on a
 * shared thread pool rather than on the handler's looper.
 */
package com.xiaofeng.xchat_framework.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.sdk.HandlerWrapper;
import app.sdk.RunningChecker;
import app.sdk.TaskRunner;

import app.util3.ThreadPools;

import java.util.concurrent.atomic.AtomicBoolean;

public class SafeHandler implements HandlerWrapper, Handler.Callback, RunningChecker {

    private final int threadPoolSize;
    /**
     * True selects the main looper; false makes getOrCreateHandler start a private thread named
     * ChunkHandlerThread.
     */
    private final boolean isMainLoop;

    private Handler.Callback mCallback;

    private LooperHandler handler;
    private HandlerThread mHandlerThread;
    /**
     * Set only by onDestroy and never cleared, so a destroyed instance stays stopped.
     */
    private AtomicBoolean isStop = new AtomicBoolean(false);

    /**
     * Defaults to a pool size of one and the main looper.
     */
    public SafeHandler() {
        this(true);
    }

    public SafeHandler(boolean isMainLoop) {
        this(1, isMainLoop);
    }

    public SafeHandler(int threadPoolSize, boolean isMainLoop) {
        this.threadPoolSize = threadPoolSize;
        this.isMainLoop = isMainLoop;
    }

    public SafeHandler(int threadPoolSize) {
        this(threadPoolSize, true);
    }

    public WeakReferenceHandler getHandler() {
        return getOrCreateHandler();
    }

    // Lazily creates the handler on the main looper or on a dedicated background thread
    public LooperHandler getOrCreateHandler() {
        // Once stopped this returns null, which every caller below treats as failure.
        if (isStop()) {
            return null;
        } else if (handler == null) {
            // Double-checked creation guarded by a lock on the LooperHandler class, which is
            // shared by all SafeHandler instances.
            synchronized (LooperHandler.class) {
                if (handler == null) {
                    if (isMainLoop) {
                        handler = new LooperHandler(Looper.getMainLooper(), this);
                    } else {
                        if (mHandlerThread == null) {
                            // getLooper returns null for a thread that has not been started, so
                            // start must come first.
                            mHandlerThread = new HandlerThread("ChunkHandlerThread");
                            mHandlerThread.start();
                        }
                        handler = new LooperHandler(mHandlerThread.getLooper(), this);
                    }
                }
            }
        }

        return handler;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // With no callback this returns false, which lets the Handler fall back to its own
        // handleMessage.
        boolean ret = false;

        if (mCallback != null) {
            ret = mCallback.handleMessage(msg);
        }

        return ret;
    }

    @Override
    public boolean hasMessages(int what) {
        if (isRunning()) {
            // Even a query creates the handler, and on a background instance starts its thread, if
            // none exists yet.
            Handler h = getOrCreateHandler();
            return h != null && h.hasMessages(what);
        }
        return false;
    }

    public boolean hasMessages(int what, Object object) {
        if (isRunning()) {
            Handler h = getOrCreateHandler();
            return h != null && h.hasMessages(what, object);
        }
        return false;
    }

    @Override
    public boolean isRunning() {
        return !isStop.get();
    }

    public boolean isStop() {
        return isStop.get();
    }

    @Override
    public Message obtainMessage() {
        if (isRunning()) {
            Handler h = getOrCreateHandler();
            // Falls back to a fresh Message outside the pool when stopped or when no handler is
            // available.
            return h == null ? new Message() : h.obtainMessage();
        }
        return new Message();
    }

    public Message obtainMessage(int what) {
        Message message = null;
        if (isRunning()) {
            Handler h = getOrCreateHandler();
            message = h == null ? null : h.obtainMessage(what);
        }
        // Example: after onDestroy, obtainMessage(5) returns a new Message with what 5, and
        // passing it to sendMessage returns false.
        if (message == null) {
            message = new Message();
            message.what = what;
        }
        return message;
    }

    public Message obtainMessage(int what, Object object) {
        Message message = null;
        if (isRunning()) {
            Handler h = getOrCreateHandler();
            message = h == null ? null : h.obtainMessage(what, object);
        }
        if (message == null) {
            message = new Message();
            message.what = what;
            message.obj = object;
        }
        return message;
    }

    @Override
    public void onDestroy() {
        // The flag is raised first so the guarded methods stop reaching the handler before it is
        // cleared.
        isStop.set(true);
        if (handler != null) {
            // A null token removes every pending callback and message from the handler.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (mHandlerThread != null) {
            // quit ends the looper without processing messages still queued on it.
            mHandlerThread.quit();
            mHandlerThread = null;
        }
    }

    public boolean post(Runnable r) {
        if (isRunning()) {
            LooperHandler handler = getOrCreateHandler();
            return handler != null && handler.post(r);
        }
        return false;
    }

    public boolean postAtFrontOfQueue(Runnable runnable) {
        if (isRunning()) {
            LooperHandler handler = getOrCreateHandler();
            return handler != null && handler.postAtFrontOfQueue(runnable);
        }
        return false;
    }

    public boolean postAtTime(Runnable r, long uptimeMillis) {
        if (isRunning()) {
            LooperHandler handler = getOrCreateHandler();
            return handler != null && handler.postAtTime(r, uptimeMillis);
        }
        return false;
    }

    @Override
    public boolean postDelayed(Runnable r, long delayMillis) {
        if (isRunning()) {
            LooperHandler handler = getOrCreateHandler();
            return handler != null && handler.postDelayed(r, delayMillis);
        }
        return false;
    }

    public void removeCallbacks(Runnable r) {
        if (isRunning()) {
            LooperHandler handler = getOrCreateHandler();
            if (handler != null) {
                handler.removeCallbacks(r);
            }
        }
    }

    public void removeCallbacks(Runnable r, Object token) {
        if (isRunning()) {
            LooperHandler handler = getOrCreateHandler();
            if (handler != null) {
                handler.removeCallbacks(r, token);
            }
        }
    }

    @Override
    public void removeCallbacksAndMessages(Object token) {
        if (isRunning()) {
            Handler h = getOrCreateHandler();
            if (h != null) {
                h.removeCallbacksAndMessages(token);
            }
        }
    }

    @Override
    public void removeMessages(int what) {
        if (isRunning()) {
            LooperHandler handler = getOrCreateHandler();
            if (handler != null) {
                handler.removeMessages(what);
            }
        }
    }

    public void removeMessages(int what, Object object) {
        if (isRunning()) {
            LooperHandler handler = getOrCreateHandler();
            if (handler != null) {
                handler.removeMessages(what, object);
            }
        }
    }

    /**
     * The task runs on ThreadPools.getExecutorThree and receives this SafeHandler; a null task or
     * a stopped instance is ignored without error.
     */
    public final void run(final TaskRunner runnable) {
        if (isRunning() && runnable != null) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    runnable.run(SafeHandler.this);
                }
            };
            ThreadPools.getExecutorThree().execute(task);
        }
    }

    public boolean sendEmptyMessage(int what) {
        if (isRunning()) {
            LooperHandler handler = getOrCreateHandler();
            return handler != null && handler.sendEmptyMessage(what);
        }
        return false;
    }

    public boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
        if (isRunning()) {
            LooperHandler handler = getOrCreateHandler();
            return handler != null && handler.sendEmptyMessageAtTime(what, uptimeMillis);
        }
        return false;
    }

    @Override
    public boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        if (isRunning()) {
            LooperHandler handler = getOrCreateHandler();
            return handler != null && handler.sendEmptyMessageDelayed(what, delayMillis);
        }
        return false;
    }

    @Override
    public boolean sendMessage(Message msg) {
        if (isRunning()) {
            Handler h = getOrCreateHandler();
            return h != null && h.sendMessage(msg);
        }
        return false;
    }

    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        if (isRunning()) {
            Handler h = getOrCreateHandler();
            return h != null && h.sendMessageAtTime(msg, uptimeMillis);
        }
        return false;
    }

    @Override
    public boolean sendMessageDelayed(Message msg, long delayMillis) {
        if (isRunning()) {
            Handler h = getOrCreateHandler();
            return h != null && h.sendMessageDelayed(msg, delayMillis);
        }
        return false;
    }

    @Override
    public void setCallback(Handler.Callback callback) {
        // May be replaced or set to null at any time; handleMessage reads it for each message.
        mCallback = callback;
    }


    /**
     * Passes the looper and callback straight to WeakReferenceHandler; getOrCreateHandler always
     * supplies this SafeHandler as the callback.
     */
    protected static class LooperHandler extends WeakReferenceHandler {

        public LooperHandler(Looper looper, Handler.Callback callback) {
            super(looper, callback);
        }
    }


}
