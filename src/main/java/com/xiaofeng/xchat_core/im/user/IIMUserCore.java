package com.xiaofeng.xchat_core.im.user;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.xiaofeng.xchat_framework.coremanager.BaseCore;

/**
 * Users as the IM shows them (name and avatar).
 */
public interface IIMUserCore extends BaseCore {

    /**
     * account's IM user info, or null when unknown.
     */
    NimUserInfo getUserInfo(String account);
}
