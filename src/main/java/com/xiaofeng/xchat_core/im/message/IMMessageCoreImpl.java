package com.xiaofeng.xchat_core.im.message;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.xiaofeng.xchat_framework.coremanager.BaseCoreManager;

import java.util.List;

/**
 * Watches the recent chats of the IM and tells its clients when they change; counts and clears
 * the unread messages.
 */
public class IMMessageCoreImpl extends BaseCoreManager implements IIMMessageCore {

    private final Observer<List<RecentContact>> mRecentObserver = contacts ->
            notifyClientsBase(IIMMessageCoreClient.class, IIMMessageCoreClient.METHOD_ON_RECEIVE_RECENT_CONTACT_CHANGED, contacts);

    public IMMessageCoreImpl() {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(mRecentObserver, true);
    }

    @Override
    public int queryUnreadMsg() {
        return NIMClient.getService(MsgService.class).getTotalUnreadCount();
    }

    @Override
    public void clearAllUnreadMsg() {
        MsgService service = NIMClient.getService(MsgService.class);
        service.queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                if (result == null) {
                    return;
                }
                for (RecentContact contact : result) {
                    if (contact != null && contact.getUnreadCount() > 0) {
                        service.clearUnreadCount(contact.getContactId(), contact.getSessionType());
                    }
                }
            }
        });
    }

    /**
     * Drops message locally: when it is the last one of its chat, the chat goes from the recent
     * chats.
     */
    public static void deleteMsgOrContact(IMMessage message) {
        if (message == null) {
            return;
        }
        MsgService service = NIMClient.getService(MsgService.class);
        RecentContact contact = service.queryRecentContact(message.getSessionId(), message.getSessionType());
        if (contact != null && message.getUuid() != null && message.getUuid().equals(contact.getRecentMessageId())) {
            service.deleteRecentContact(contact);
        }
    }
}
