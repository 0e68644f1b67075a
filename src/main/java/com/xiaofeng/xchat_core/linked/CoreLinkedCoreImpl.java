/*
 * Holds a CoreLinkedInfo until the user can receive it, then sends it to ICoreLinkedCoreClient
 * listeners through notifyClientsBase. setmLinkedInfo sends at once when IM is logged in and the
 * cached login user has a non-empty nick; otherwise it sends the not-login notice and parks the
 * info. The two @CoreClient handlers, run on user-info completion or IM login success, send any
 * parked info and then clear it, so it is not sent twice.
 */
package com.xiaofeng.xchat_core.linked;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.xiaofeng.msgChat.common.util.string.StringUtils;
import com.xiaofeng.xchat_core.im.login.IIMLoginClient;
import com.xiaofeng.xchat_core.im.login.IIMLoginCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.IUserClient;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_framework.coremanager.BaseCoreManager;
import com.xiaofeng.xchat_framework.coremanager.CoreClient;

public class CoreLinkedCoreImpl extends BaseCoreManager implements ICoreLinkedCore {

    /**
     * Info parked by setmLinkedInfo until one of the two handlers can send it.
     */
    private CoreLinkedInfo mLinkedInfo;

    @Override
    public CoreLinkedInfo getmLinkedInfo() {
        return mLinkedInfo;
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onCoreCurrentUserInfoComplete(UserInfo userInfo) {
        // Sends without checking the nick, unlike onCoreImLoginSuccess.
        if (mLinkedInfo != null) {
            notifyClientsBase(ICoreLinkedCoreClient.class, ICoreLinkedCoreClient.BASE_METHOD_ON_LINKED_INFO_UPDATE,mLinkedInfo);
            mLinkedInfo = null;
        }
    }

    @CoreClient(coreClientClass = IIMLoginClient.class)
    public void onCoreImLoginSuccess(LoginInfo loginInfo) {
        UserInfo userInfo = CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        if (mLinkedInfo != null && userInfo != null
                && !StringUtils.isEmpty(userInfo.getNick())) {
            notifyClientsBase(ICoreLinkedCoreClient.class, ICoreLinkedCoreClient.BASE_METHOD_ON_LINKED_INFO_UPDATE,mLinkedInfo);
            mLinkedInfo = null;
        }
    }

    @Override
    public void setmLinkedInfo(CoreLinkedInfo linkedInfo) {
        UserInfo userInfo = CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        if (linkedInfo != null && CoreImplManager.getCore(IIMLoginCore.class).isImLogin()
                && userInfo != null
                && !StringUtils.isEmpty(userInfo.getNick())) {
            notifyClientsBase(ICoreLinkedCoreClient.class, ICoreLinkedCoreClient.BASE_METHOD_ON_LINKED_INFO_UPDATE,linkedInfo);
        } else {
            notifyClientsBase(ICoreLinkedCoreClient.class, ICoreLinkedCoreClient.BASE_METHOD_ON_LINKED_INFO_UPDATE_NOT_LOGIN);
            // Stored even when linkedInfo is null, which drops anything parked earlier.
            mLinkedInfo = linkedInfo;
        }
    }
}
