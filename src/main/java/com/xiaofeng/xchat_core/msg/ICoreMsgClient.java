/*
 * Callback for received messages; the constant repeats the method's name so notifiers can name it
 * as a string.
 */
package com.xiaofeng.xchat_core.msg;

import com.xiaofeng.xchat_framework.coremanager.ICoreClient;

/**
 * IM消息内核客户端的回调 接口类
 */

public interface ICoreMsgClient extends ICoreClient {

    String BASE_METHOD_ON_GET_MSG="onCoreGetMsg";

    /**
     * 获取到消息
     */
    void onCoreGetMsg();
}
