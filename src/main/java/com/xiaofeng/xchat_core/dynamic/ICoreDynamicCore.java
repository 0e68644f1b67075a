/*
 * Core service contract for dynamic content; its single operation asks for the topic list, returns
 * nothing and reports the wrapped list only through the supplied callback.
 */
package com.xiaofeng.xchat_core.dynamic;

import com.xiaofeng.xchat_core.bean.CoreTopicInfo;
import com.xiaofeng.xchat_framework.coremanager.BaseCore;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import java.util.List;

public interface ICoreDynamicCore extends BaseCore {
    /**
     * 获取话题
     */
    void getTopic(RxNetClient.ResponseCallback<ServiceResult<List<CoreTopicInfo>>> responseCallback);
}
