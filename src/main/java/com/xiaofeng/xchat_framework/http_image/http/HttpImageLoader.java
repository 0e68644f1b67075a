/*
 * Implements CancelableTask and holds two per-instance resources: a BufferPool whose size comes
 * from a shared 4 KB constant, and a Handler bound to the main looper.
 */
package com.xiaofeng.xchat_framework.http_image.http;

import android.os.Handler;
import android.os.Looper;

import com.xiaofeng.xchat_framework.utils.util.FirstGiftManager;

import java.util.concurrent.atomic.AtomicBoolean;

import loader.BufferPool;
import loader.CancelableTask;

public class HttpImageLoader implements CancelableTask {

    /**
     * 1024 * 4 = 4096; static and non-final, so every instance reads whatever value it holds when
     * its pool is built.
     */
    private static int bufferSize = 1024 * 4;
    private final BufferPool bufferPool = new BufferPool(bufferSize);

    /**
     * Created on the main looper, so work posted through it runs on the UI thread.
     */
    private Handler mainHandler = new FirstGiftManager(Looper.getMainLooper());

    @Override
    public AtomicBoolean getCancelFlag() {
        return null;
    }

    @Override
    public void start() {

    }
}
