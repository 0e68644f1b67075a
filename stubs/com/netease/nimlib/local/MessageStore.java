// Stand-in for the IM SDK (com.netease.nimlib), written from this project's calls: in-process, no server.
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.IMMessageFilter;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RecentSession;
import com.netease.nimlib.sdk.msg.model.RecentSessionList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Messages, recent contacts and black lists of every account that used this process, kept in
 * memory. A P2P message is stored twice: as sent in the sender's box, as received in the
 * receiver's. Only the logged-in account's observers exist, so only its incoming messages reach
 * observeReceiveMessage. Team messages are kept for the sender only (no team members here).
 */
public final class MessageStore implements MsgService, MsgServiceObserve, FriendService {
    /** One account's data. Keys of history and recents are key(type, id). */
    private static final class Box {
        final Map<String, List<MessageImpl>> history = new HashMap<>();
        final Map<String, RecentContactImpl> recents = new LinkedHashMap<>();
        final Set<String> blackList = new LinkedHashSet<>();
    }

    private final Map<String, Box> boxes = new HashMap<>();
    private final Observers<List<IMMessage>> receiveObservers = new Observers<>();
    private final Observers<IMMessage> statusObservers = new Observers<>();
    private final Observers<List<RecentContact>> recentObservers = new Observers<>();
    private final Observers<CustomNotification> notificationObservers = new Observers<>();
    private final Observers<List<MessageReceipt>> receiptObservers = new Observers<>();
    private volatile MsgAttachmentParser parser;
    private volatile IMMessageFilter filter;
    private String chattingAccount = MSG_CHATTING_ACCOUNT_NONE;
    private SessionTypeEnum chattingType = SessionTypeEnum.None;

    private static String key(SessionTypeEnum type, String id) {
        return type + "/" + id;
    }

    private Box box(String account) {
        return boxes.computeIfAbsent(account == null ? "" : account, a -> new Box());
    }

    private Box mine() {
        return box(me());
    }

    private static String me() {
        return ImServer.get().currentAccount();
    }

    private static List<MessageImpl> history(Box box, SessionTypeEnum type, String id) {
        return box.history.computeIfAbsent(key(type, id), k -> new ArrayList<>());
    }

    /** Makes message the conversation's latest in box; countUnread adds one to its unread count. */
    private static RecentContactImpl touch(Box box, MessageImpl message, boolean countUnread) {
        RecentContactImpl contact = box.recents.computeIfAbsent(key(message.getSessionType(), message.getSessionId()),
                k -> new RecentContactImpl(message.getSessionId(), message.getSessionType()));
        contact.update(message);
        if (countUnread) {
            contact.setUnreadCount(contact.getUnreadCount() + 1);
        }
        return contact;
    }

    /** Observers get lists they may change. */
    private static <T> List<T> listOf(T item) {
        List<T> list = new ArrayList<>(1);
        list.add(item);
        return list;
    }

    MsgAttachment parseAttachment(String json) {
        MsgAttachmentParser p = parser;
        return p != null ? p.parse(json) : null;
    }

    // ---- sending and receiving

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        // resend is not read, so a resent message takes the same path as a new one, and no
        // attachment file is uploaded before delivery as the SDK does on send.
        String from = me();
        if (from == null) {
            message.setStatus(MsgStatusEnum.fail);
            statusObservers.emit(message);
            return LocalFuture.failed(ResponseCode.RES_UNLOGIN);
        }
        int code = send(from, message);
        return code == ResponseCode.RES_SUCCESS ? LocalFuture.success(null) : LocalFuture.failed(code);
    }

    @Override
    public InvocationFuture<Void> replyMessage(IMMessage message, IMMessage replyMsg, boolean resend) {
        // replyMsg is ignored, so no reply link to the earlier message is recorded, unlike the
        // SDK, whose replyMessage ties the new message to the one it answers.
        return sendMessage(message, resend);
    }

    /**
     * Sends message (from MessageBuilder) from account from to its sessionId and returns the
     * result code. It is also the way for other stand-ins to push a message from a server account.
     */
    public synchronized int send(String from, IMMessage message) {
        MessageImpl sent = (MessageImpl) message;
        sent.setFromAccount(from);
        sent.setDirect(MsgDirectionEnum.Out);
        Box sender = box(from);
        List<MessageImpl> list = history(sender, sent.getSessionType(), sent.getSessionId());
        if (!list.contains(sent)) {
            list.add(sent);
        }
        String to = sent.getSessionId();
        boolean p2p = sent.getSessionType() == SessionTypeEnum.P2P;
        int code = ResponseCode.RES_SUCCESS;
        if (p2p && box(to).blackList.contains(from)) {
            code = ResponseCode.RES_IN_BLACK_LIST;
        }
        boolean failed = code != ResponseCode.RES_SUCCESS && ImServer.get().options().fixMsgStatusByBlackList;
        sent.setStatus(failed ? MsgStatusEnum.fail : MsgStatusEnum.success);
        RecentContactImpl contact = touch(sender, sent, false);
        if (from.equals(me())) {
            statusObservers.emit(sent);
            recentObservers.emit(listOf(contact));
        }
        if (code == ResponseCode.RES_SUCCESS && p2p && !to.equals(from)) {
            receive(to, sent);
        }
        return code;
    }

    /**
     * A custom P2P message that the app's server sends from account from to account to: its JSON
     * ({"first", "second", "data"}) is read by the registered attachment parser, as the SDK reads it
     * on arrival. Returns the result code.
     */
    public int sendCustom(String from, String to, String json) {
        return send(from, MessageBuilder.createCustomMessage(to, SessionTypeEnum.P2P, json, parseAttachment(json)));
    }

    /** Stores the receiver's copy of sent and tells the receiver's observers if it is logged in. */
    private void receive(String to, MessageImpl sent) {
        MessageImpl copy = sent.copy();
        copy.setSessionId(sent.getFromAccount());
        copy.setDirect(MsgDirectionEnum.In);
        copy.setStatus(MsgStatusEnum.success);
        boolean online = to.equals(me());
        IMMessageFilter f = filter;
        if (online && f != null && f.shouldIgnore(copy)) {
            return;
        }
        Box box = box(to);
        List<MessageImpl> list = history(box, SessionTypeEnum.P2P, copy.getSessionId());
        if (list.stream().anyMatch(m -> m.getUuid().equals(copy.getUuid()))) {
            return;
        }
        list.add(copy);
        boolean chatting = online && (MSG_CHATTING_ACCOUNT_ALL.equals(chattingAccount)
                || (chattingType == SessionTypeEnum.P2P && chattingAccount.equals(copy.getSessionId())));
        RecentContactImpl contact = touch(box, copy, !chatting);
        if (online) {
            receiveObservers.emit(listOf(copy));
            recentObservers.emit(listOf(contact));
        }
    }

    @Override
    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        String from = me();
        if (from == null) {
            return LocalFuture.failed(ResponseCode.RES_UNLOGIN);
        }
        sendNotification(from, notification);
        return LocalFuture.success(null);
    }

    /**
     * Hands a custom notification from account from to its receiver (sessionId); only a logged-in
     * receiver gets it, nothing is stored. Also for other stand-ins pushing server notices.
     */
    public void sendNotification(String from, CustomNotification notification) {
        String to = notification.getSessionId();
        if (to == null || !to.equals(me())) {
            return;
        }
        CustomNotification received = new CustomNotification();
        received.setSessionId(from);
        received.setSessionType(notification.getSessionType());
        received.setFromAccount(from);
        received.setContent(notification.getContent());
        received.setTime(System.currentTimeMillis());
        notificationObservers.emit(received);
    }

    @Override
    public InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message) {
        String reader = me();
        if (reader != null && reader.equals(sessionId)) {
            receiptObservers.emit(listOf(new MessageReceipt(reader, message.getTime())));
        }
        return LocalFuture.success(null);
    }

    @Override
    public synchronized InvocationFuture<Void> insertLocalMessage(IMMessage message, String fromAccount) {
        MessageImpl m = (MessageImpl) message;
        m.setFromAccount(fromAccount);
        m.setDirect(fromAccount.equals(me()) ? MsgDirectionEnum.Out : MsgDirectionEnum.In);
        m.setStatus(MsgStatusEnum.success);
        Box box = mine();
        List<MessageImpl> list = history(box, m.getSessionType(), m.getSessionId());
        if (!list.contains(m)) {
            list.add(m);
        }
        recentObservers.emit(listOf(touch(box, m, false)));
        return LocalFuture.success(null);
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    @Override
    public void registerIMMessageFilter(IMMessageFilter filter) {
        this.filter = filter;
    }

    @Override
    public AbortableFuture<Void> downloadAttachment(IMMessage message, boolean thumb) {
        // No file is fetched: the future succeeds at once without writing anything, where the SDK
        // downloads the attachment file.
        return LocalFuture.success(null);
    }

    // ---- stored messages

    @Override
    public synchronized void updateIMMessage(IMMessage message) {
        List<MessageImpl> list = mine().history.get(key(message.getSessionType(), message.getSessionId()));
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUuid().equals(message.getUuid())) {
                list.set(i, (MessageImpl) message);
            }
        }
    }

    @Override
    public void updateIMMessageStatus(IMMessage message) {
        updateIMMessage(message);
    }

    @Override
    public synchronized void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        mine().history.remove(key(sessionType, account));
    }

    @Override
    public synchronized List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> result = new ArrayList<>();
        for (List<MessageImpl> list : mine().history.values()) {
            for (MessageImpl m : list) {
                if (uuids.contains(m.getUuid())) {
                    result.add(m);
                }
            }
        }
        return result;
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        return LocalFuture.success(query(anchor, 0, direction, limit, null, null, asc));
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListExTime(IMMessage anchor, long toTime, QueryDirectionEnum direction, int limit) {
        return LocalFuture.success(query(anchor, toTime, direction, limit, null, null, true));
    }

    @Override
    public InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist) {
        // Only the logged-in account's history in this process is read, and persist has no effect;
        // the SDK pulls this history from its server.
        return LocalFuture.success(query(anchor, 0, QueryDirectionEnum.QUERY_OLD, limit, null, null, true));
    }

    @Override
    public InvocationFuture<List<IMMessage>> pullMessageHistoryEx(IMMessage anchor, long toTime, int limit,
                                                                 QueryDirectionEnum direction, boolean persist) {
        return LocalFuture.success(query(anchor, toTime, direction, limit, null, null, true));
    }

    @Override
    public InvocationFuture<List<IMMessage>> pullMessageHistoryExType(IMMessage anchor, long toTime, int limit, QueryDirectionEnum direction,
                                                                     MsgTypeEnum[] types, boolean persist, boolean persistClear,
                                                                     IMMessageFilter filter) {
        Set<MsgTypeEnum> wanted = types == null ? null : EnumSet.copyOf(Arrays.asList(types));
        // persist and persistClear have no effect here either, since nothing comes from a server
        // and nothing is written back.
        return LocalFuture.success(query(anchor, toTime, direction, limit, wanted, filter, true));
    }

    /**
     * Walks the anchor's conversation from the anchor (the message with its uuid, else its time;
     * time 0 with QUERY_OLD means "from the newest") towards toTime (0: no bound), keeping up to
     * limit messages of the wanted types that drop does not drop.
     */
    private synchronized List<IMMessage> query(IMMessage anchor, long toTime, QueryDirectionEnum direction, int limit,
                                               Set<MsgTypeEnum> types, IMMessageFilter drop, boolean ascending) {
        List<MessageImpl> sorted = new ArrayList<>(mine().history.getOrDefault(
                key(anchor.getSessionType(), anchor.getSessionId()), List.of()));
        sorted.sort(Comparator.comparingLong(MessageImpl::getTime));
        boolean old = direction == QueryDirectionEnum.QUERY_OLD;
        long anchorTime = old && anchor.getTime() == 0 ? Long.MAX_VALUE : anchor.getTime();
        int start = -1;
        for (int i = 0; i < sorted.size(); i++) {
            if (sorted.get(i).getUuid().equals(anchor.getUuid())) {
                start = i;
            }
        }
        if (start < 0) {
            int notNewer = 0;
            int older = 0;
            for (MessageImpl m : sorted) {
                if (m.getTime() < anchorTime) {
                    older++;
                }
                if (m.getTime() <= anchorTime) {
                    notNewer++;
                }
            }
            start = old ? older : notNewer - 1;
        }
        List<IMMessage> result = new ArrayList<>();
        int step = old ? -1 : 1;
        for (int i = start + step; i >= 0 && i < sorted.size(); i += step) {
            MessageImpl m = sorted.get(i);
            if (toTime > 0 && (old ? m.getTime() < toTime : m.getTime() > toTime)) {
                break;
            }
            if ((types != null && !types.contains(m.getMsgType())) || (drop != null && drop.shouldIgnore(m))) {
                continue;
            }
            result.add(m);
            if (limit > 0 && result.size() >= limit) {
                break;
            }
        }
        if (old == ascending) {
            Collections.reverse(result);
        }
        return result;
    }

    // ---- recent contacts

    private List<RecentContact> recentsNewestFirst() {
        List<RecentContact> list = new ArrayList<>(mine().recents.values());
        list.sort(Comparator.comparingLong(RecentContact::getTime).reversed());
        return list;
    }

    @Override
    public synchronized InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return LocalFuture.success(recentsNewestFirst());
    }

    @Override
    public synchronized InvocationFuture<List<RecentContact>> queryRecentContacts(MsgTypeEnum exclude) {
        List<RecentContact> list = recentsNewestFirst();
        list.removeIf(c -> c.getMsgType() == exclude);
        return LocalFuture.success(list);
    }

    @Override
    public synchronized RecentContact queryRecentContact(String account, SessionTypeEnum sessionType) {
        return mine().recents.get(key(sessionType, account));
    }

    @Override
    public synchronized InvocationFuture<RecentSessionList> queryMySessionList(long minTime, long maxTime, int needLastMsg,
                                                                            int limit, int hasMore) {
        // Built from the logged-in account's local recent contacts rather than the server's
        // session list; needLastMsg and hasMore are not read, and the returned more flag comes
        // only from limit.
        List<RecentSession> sessions = new ArrayList<>();
        for (RecentContact contact : recentsNewestFirst()) {
            if (contact.getTime() >= minTime && (maxTime <= 0 || contact.getTime() <= maxTime)) {
                sessions.add(new RecentSession(contact));
            }
        }
        boolean more = limit > 0 && sessions.size() > limit;
        return LocalFuture.success(new RecentSessionList(more, more ? new ArrayList<>(sessions.subList(0, limit)) : sessions));
    }

    @Override
    public synchronized RecentContact createEmptyRecentContact(String account, SessionTypeEnum sessionType, long tag, long time,
                                                              boolean saveToDb, boolean notify) {
        RecentContactImpl contact = mine().recents.get(key(sessionType, account));
        if (contact == null) {
            contact = new RecentContactImpl(account, sessionType);
            contact.setTime(time);
            if (saveToDb) {
                mine().recents.put(key(sessionType, account), contact);
            }
        }
        contact.setTag(tag);
        if (saveToDb && notify) {
            recentObservers.emit(listOf(contact));
        }
        return contact;
    }

    @Override
    public synchronized void updateRecent(RecentContact contact) {
        if (contact instanceof RecentContactImpl) {
            mine().recents.put(key(contact.getSessionType(), contact.getContactId()), (RecentContactImpl) contact);
        }
    }

    @Override
    public void deleteRecentContact(RecentContact contact) {
        deleteRecentContact2(contact.getContactId(), contact.getSessionType());
    }

    @Override
    public synchronized void deleteRecentContact2(String account, SessionTypeEnum sessionType) {
        mine().recents.remove(key(sessionType, account));
    }

    @Override
    public synchronized void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        RecentContactImpl contact = mine().recents.get(key(sessionType, account));
        if (contact != null && contact.getUnreadCount() > 0) {
            contact.setUnreadCount(0);
            recentObservers.emit(listOf(contact));
        }
    }

    @Override
    public synchronized int getTotalUnreadCount() {
        int total = 0;
        for (RecentContactImpl contact : mine().recents.values()) {
            total += contact.getUnreadCount();
        }
        return total;
    }

    @Override
    public synchronized void setChattingAccount(String account, SessionTypeEnum sessionType) {
        chattingAccount = account == null ? MSG_CHATTING_ACCOUNT_NONE : account;
        chattingType = sessionType;
        if (!MSG_CHATTING_ACCOUNT_NONE.equals(chattingAccount) && !MSG_CHATTING_ACCOUNT_ALL.equals(chattingAccount)) {
            clearUnreadCount(chattingAccount, sessionType);
        }
    }

    // ---- black list (FriendService)

    @Override
    public synchronized InvocationFuture<Void> addToBlackList(String account) {
        mine().blackList.add(account);
        return LocalFuture.success(null);
    }

    @Override
    public synchronized InvocationFuture<Void> removeFromBlackList(String account) {
        mine().blackList.remove(account);
        return LocalFuture.success(null);
    }

    @Override
    public synchronized List<String> getBlackList() {
        return new ArrayList<>(mine().blackList);
    }

    // ---- observers (MsgServiceObserve)

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        receiveObservers.register(observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        statusObservers.register(observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        recentObservers.register(observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        notificationObservers.register(observer, register);
    }

    @Override
    public void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register) {
        receiptObservers.register(observer, register);
    }
}
