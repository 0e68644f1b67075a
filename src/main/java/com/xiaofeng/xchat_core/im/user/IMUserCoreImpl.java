package com.xiaofeng.xchat_core.im.user;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.xiaofeng.msgChat.NimUIKitManager;
import com.xiaofeng.xchat_framework.coremanager.BaseCoreManager;

/**
 * IM users' info as the chat module's user info provider gives it.
 */
public class IMUserCoreImpl extends BaseCoreManager implements IIMUserCore {

    @Override
    public NimUserInfo getUserInfo(String account) {
        NimUIKitManager.UserInfoProvider provider = NimUIKitManager.getUserInfoProvider();
        return provider == null ? null : provider.getUserInfo(account);
    }
}
