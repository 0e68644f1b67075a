/*
 * Declares two method-name string constants and no methods of its own, beyond whatever ICoreClient
 * requires.
 */
package com.xiaofeng.xchat_core.find;

import com.xiaofeng.xchat_framework.coremanager.ICoreClient;

public interface ICoreFindCoreClient extends ICoreClient {


    String CORE_METHOD_ON_UPDATE_MSG_COUNT = "onCoreUpdateMsgCount";
    String CORE_METHOD_ON_REFRESH_BY_FIND = "onCoreRefreshByFind";


}
