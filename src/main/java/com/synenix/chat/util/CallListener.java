/*
 * Callbacks a call session uses to report calling, answering, ticks, timeout, call end, numbered
 * errors, a recharge need, and connection loss or recovery.
 */
package com.synenix.chat.util;

import org.json.JSONObject;

public abstract interface CallListener{

    void onRechargeRequired();

    void onAnswered(int result,JSONObject json);

    void onCalling(int result,JSONObject json);

    void onError(int code, String desc);

    void onTick(int count);

    void onTimeout();

    void onEnded(org.json.JSONObject msg,String desc);

    void onConnectionLost();//弱网断开连接

    void onConnectionRestored();//网络恢复

}
