// Stand-in for the FaceUnity beauty renderer (com.faceunity.core): set-up and log levels (c = register, d/e = log
// levels). It stands for the vendor's licence check, so it always refuses: every pack, the empty one included,
// gets onFail on the main Handler and never a successful set-up.
package com.faceunity.core.faceunity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.faceunity.core.callback.OperateCallback;
import com.faceunity.core.utils.FULogger;

public final class FURenderManager {

    public static final int AUTH_REFUSED = 10000;

    private static FULogger.LogLevel levelD = FULogger.LogLevel.OFF;
    private static FULogger.LogLevel levelE = FULogger.LogLevel.OFF;

    private FURenderManager() {
    }

    public static void c(Context context, byte[] auth, OperateCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onFail(AUTH_REFUSED, "licence pack refused"));
        }
    }

    public static void d(FULogger.LogLevel level) {
        levelD = level;
    }

    public static void e(FULogger.LogLevel level) {
        levelE = level;
    }
}
