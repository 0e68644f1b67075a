/*
 * Declares the callbacks for version and user-info results, plus String constants spelling those
 * callback names.
 */
package com.xiaofeng.xchat_core.user;

import com.xiaofeng.xchat_core.user.bean.CheckUpdataBean;
import com.xiaofeng.xchat_framework.coremanager.ICoreClient;

public interface VersionsCoreClient extends ICoreClient {
    //请求公告和版本号
    String CORE_METHOD_GET_VERSION = "onCoreGetVersion";
    String CORE_METHOD_GET_VERSION_ERROR = "onCoreGetVersionError";
    //显示版本更新提示
    String CORE_METHOD_VERSION_UPDATA_DIALOG = "onCoreVersionUpdataDialog";

    /**
     * Value matches onCoreUserInfoUpdate below, which takes no arguments.
     */
    String CORE_METHOD_USERINFO_UPDATE = "onCoreUserInfoUpdate";// user更新

    void onCoreGetVersion(Boolean pubkey);

    void onCoreGetVersion(String serviceMd5);


    /**
     * 显示版本更新提示
     */
    void onCoreVersionUpdataDialog(CheckUpdataBean data);

    void onCoreUserInfoUpdate();
}
