// Stand-in for the IM SDK (com.netease.nimlib), written from this project's calls: in-process, no server.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.IMMessageFilter;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RecentSessionList;

import java.util.List;

/**
 * Messages and recent contacts of the logged-in account. Everything is kept in memory; "pull"
 * (server history) reads the same store as "query".
 */
public interface MsgService {
    /** Passed to setChattingAccount: no conversation is open. */
    String MSG_CHATTING_ACCOUNT_NONE = "";
    /** Passed to setChattingAccount: count nothing as unread. */
    String MSG_CHATTING_ACCOUNT_ALL = "all";

    // sending

    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /** Sends message as a reply to replyMsg (the app links them in the remote extension). */
    InvocationFuture<Void> replyMessage(IMMessage message, IMMessage replyMsg, boolean resend);

    InvocationFuture<Void> sendCustomNotification(CustomNotification notification);

    /** Tells the other party in sessionId that messages up to message's time are read. */
    InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message);

    /** Stores a message locally only, as sent by fromAccount. */
    InvocationFuture<Void> insertLocalMessage(IMMessage message, String fromAccount);

    void registerCustomAttachmentParser(MsgAttachmentParser parser);

    /** Incoming messages for which the filter returns true are dropped. */
    void registerIMMessageFilter(IMMessageFilter filter);

    /** Files are already local: completes at once. */
    AbortableFuture<Void> downloadAttachment(IMMessage message, boolean thumb);

    // stored messages

    void updateIMMessage(IMMessage message);

    void updateIMMessageStatus(IMMessage message);

    void clearChattingHistory(String account, SessionTypeEnum sessionType);

    List<IMMessage> queryMessageListByUuidBlock(List<String> uuids);

    /** Up to limit messages next to anchor; asc orders the result oldest first. */
    InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc);

    /** Messages between anchor and toTime, oldest first. */
    InvocationFuture<List<IMMessage>> queryMessageListExTime(IMMessage anchor, long toTime, QueryDirectionEnum direction, int limit);

    /** Up to limit messages older than anchor, oldest first. */
    InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist);

    /** Messages between anchor and toTime (0: no bound), oldest first. */
    InvocationFuture<List<IMMessage>> pullMessageHistoryEx(IMMessage anchor, long toTime, int limit, QueryDirectionEnum direction, boolean persist);

    /** As pullMessageHistoryEx, only of the given types and without those the filter drops. */
    InvocationFuture<List<IMMessage>> pullMessageHistoryExType(IMMessage anchor, long toTime, int limit, QueryDirectionEnum direction,
                                                               MsgTypeEnum[] types, boolean persist, boolean persistClear, IMMessageFilter filter);

    // recent contacts

    InvocationFuture<List<RecentContact>> queryRecentContacts();

    /** Recent contacts, newest first, leaving out those whose latest message is of type exclude. */
    InvocationFuture<List<RecentContact>> queryRecentContacts(MsgTypeEnum exclude);

    RecentContact queryRecentContact(String account, SessionTypeEnum sessionType);

    /** Contacts updated between minTime and maxTime (0: no bound), newest first, at most limit. */
    InvocationFuture<RecentSessionList> queryMySessionList(long minTime, long maxTime, int needLastMsg, int limit, int hasMore);

    RecentContact createEmptyRecentContact(String account, SessionTypeEnum sessionType, long tag, long time, boolean saveToDb, boolean notify);

    /** Saves changes the app made to a contact (its tag). */
    void updateRecent(RecentContact contact);

    void deleteRecentContact(RecentContact contact);

    void deleteRecentContact2(String account, SessionTypeEnum sessionType);

    void clearUnreadCount(String account, SessionTypeEnum sessionType);

    int getTotalUnreadCount();

    /** The open conversation: its messages are not counted as unread, and its count is cleared. */
    void setChattingAccount(String account, SessionTypeEnum sessionType);
}
