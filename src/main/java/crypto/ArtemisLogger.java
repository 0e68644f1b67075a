/*
 * Forwards log lines to a settable static callback and drops them while none is set.
 */
package crypto;

import com.netease.yunxin.artemis.Artemis.YXArtemisLogCallback;

public final class ArtemisLogger {
    public static YXArtemisLogCallback callback;

    public static void log(String str) {
        // Reading the field once means a reset to null between the check and the call cannot cause
        // a null call.
        YXArtemisLogCallback yXArtemisLogCallback = callback;
        if (yXArtemisLogCallback != null) {
            yXArtemisLogCallback.onLog(str);
        }
    }
}
