/*
 * Callbacks for an IM disconnect, which carries an IMErrorBean, and for plain notice text.
 */
package com.xiaofeng.xchat_framework.im;

/**
 * Function: 通用监听
 ***/

public interface ICommonListener {
    /**
     *  im断开事件
     */
    void onBaseDisconnectCallBack(IMErrorBean errorBean);

    void onBaseNoticeMessage(String msg);
}
