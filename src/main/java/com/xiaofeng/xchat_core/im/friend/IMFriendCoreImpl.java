package com.xiaofeng.xchat_core.im.friend;

import com.xiaofeng.msgChat.cache.DataCachesManager;
import com.xiaofeng.xchat_framework.coremanager.BaseCoreManager;

/**
 * The user's friends (mutual follows), as the chat's friend cache holds them.
 */
public class IMFriendCoreImpl extends BaseCoreManager implements IIMFriendCore {

    public IMFriendCoreImpl() {
        DataCachesManager.refreshFriendCache();
    }

    @Override
    public boolean isMyFriend(String account) {
        return DataCachesManager.isFriend(account);
    }
}
