package app.sdk;

import android.content.Context;

/**
 * Debug switches and hooks of a test build, provided by the flavour's implementation
 * (loaded by name through {@link app.proxy.DebugHandlerProxy}).
 */
public interface DebugSettings {

    boolean isTest();

    boolean isTag();

    boolean isRtcLog();

    boolean isChannel();

    boolean isBag();

    boolean isNetworkTest();

    boolean isForbidRequest();

    boolean isUserGameTestVersion();

    boolean isForbidConsume();

    boolean isSwitchTest4();

    boolean isSwitchTest5();

    boolean isCustomTest();

    boolean isChangeVipId();

    boolean isMsgOld();

    int getTestNobleId();

    void initBlock(Context context);

    void hideDebugButton(Context context);

    void showDebugButtonAlways(Context context);

    void showDebugButton(Context context);
}
