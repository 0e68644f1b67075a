package com.xiaofeng.xchat_core.im.message;

import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.xiaofeng.xchat_framework.coremanager.ICoreClient;

import java.util.List;

/**
 * Told when recent chats change (a message came or was read).
 */
public interface IIMMessageCoreClient extends ICoreClient {

    String METHOD_ON_RECEIVE_RECENT_CONTACT_CHANGED = "onCoreReceiveRecentContactChanged";

    void onCoreReceiveRecentContactChanged(List<RecentContact> recentContacts);
}
