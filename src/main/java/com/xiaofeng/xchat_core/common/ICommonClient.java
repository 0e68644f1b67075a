package com.xiaofeng.xchat_core.common;

import com.xiaofeng.xchat_framework.coremanager.ICoreClient;

/**
 * Callbacks shared by several cores: the server asks the user to recharge or to verify their real
 * name, a web page should reload, a dress-up item changed state.
 */
public interface ICommonClient extends ICoreClient {

    String METHOD_ON_RECIEVE_NEED_RECHARGE = "onCoreRecieveNeedRecharge";
    String METHOD_ON_RECIEVE_NEED_VERTIFY = "onCoreRecieveNeedVertify";
    String METHOD_ON_RECIEVE_NEED_REFRESH_WEB_VIEW = "onCoreRecieveNeedRefreshWebView";
    String METHOD_ON_CHANGE_SYVINEX_STATE_SUCCESS = "onCoreChangeSyviNexStateSuccess";

    /**
     * Not enough gold: the user should recharge.
     */
    void onCoreRecieveNeedRecharge();

    /**
     * The user must verify their real name first.
     */
    void onCoreRecieveNeedVertify();

    void onCoreRecieveNeedRefreshWebView();

    void onCoreChangeSyviNexStateSuccess(int syviNexType, int itemId, boolean isCustomCar);
}
