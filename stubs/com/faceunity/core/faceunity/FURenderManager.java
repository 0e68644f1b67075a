// Stand-in for the FaceUnity beauty renderer (com.faceunity.core): set-up and log levels (c = register, d/e = log
// levels); it keeps the values and reports a successful set-up on the main Handler.
package com.faceunity.core.faceunity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.faceunity.core.callback.OperateCallback;
import com.faceunity.core.utils.FULogger;

public final class FURenderManager {

    public static final int SETUP_OK = 200;

    private static FULogger.LogLevel levelD = FULogger.LogLevel.OFF;
    private static FULogger.LogLevel levelE = FULogger.LogLevel.OFF;
    private static Context context;
    private static byte[] auth;

    private FURenderManager() {
    }

    public static void c(Context context, byte[] auth, OperateCallback callback) {
        FURenderManager.context = context;
        FURenderManager.auth = auth;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onCodeReceived(SETUP_OK, "setup"));
        }
    }

    public static void d(FULogger.LogLevel level) {
        levelD = level;
    }

    public static void e(FULogger.LogLevel level) {
        levelE = level;
    }
}
