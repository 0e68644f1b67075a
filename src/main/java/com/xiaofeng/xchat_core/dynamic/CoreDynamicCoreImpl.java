/*
 * Requests the topic list for the signed-in user. It starts from the default request parameters,
 * adds the current uid and ticket read from the auth core, and passes the request to the shared
 * network client. The caller's callback is the only way the wrapped result comes back.
 */
package com.xiaofeng.xchat_core.dynamic;

import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.bean.CoreTopicInfo;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.coremanager.BaseCoreManager;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import java.util.List;
import java.util.Map;

/**
 * 动态
 */
public class CoreDynamicCoreImpl extends BaseCoreManager implements ICoreDynamicCore {

    @Override
    public void getTopic(RxNetClient.ResponseCallback<ServiceResult<List<CoreTopicInfo>>> responseCallback) {
        Map<String, String> parameters = CoreParamUtil.getDefaultParam();
        // The auth core is looked up on every call, so uid and ticket reflect the session at the
        // moment of the request.
        ICoreAuthCore core = CoreImplManager.getCore(ICoreAuthCore.class);
        // Appending "" turns the numeric uid into the string the parameter map requires.
        parameters.put("uid", core.getCurrentUid() + "");
        parameters.put("ticket", core.getTicket());
        RxNetClient.getInstance().request(UriProvider.Dynamic.queryTopic(), parameters, responseCallback);
    }
}
