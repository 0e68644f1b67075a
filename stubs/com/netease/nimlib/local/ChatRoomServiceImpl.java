// Stand-in for the IM SDK (com.netease.nimlib), written from this project's calls: in-process, no server.
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat rooms in memory. A room is made when first entered, and whoever enters it first is its
 * creator; later members are guests. A sent message reaches every observer in this process.
 */
public final class ChatRoomServiceImpl implements ChatRoomService, ChatRoomServiceObserver {
    private static final class Room {
        final String id;
        String creator;
        final Map<String, ChatRoomMember> members = new LinkedHashMap<>();

        Room(String id) {
            this.id = id;
        }

        ChatRoomInfo info() {
            int online = (int) members.values().stream().filter(ChatRoomMember::isOnline).count();
            return new ChatRoomInfo(id, creator, online);
        }
    }

    private final Map<String, Room> rooms = new HashMap<>();
    private final Observers<List<ChatRoomMessage>> receiveObservers = new Observers<>();

    @Override
    public synchronized AbortableFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        String me = ImServer.get().currentAccount();
        if (me == null || data == null || data.getRoomId() == null || data.getRoomId().isEmpty()) {
            return LocalFuture.failed(ResponseCode.RES_UNLOGIN);
        }
        // A room id not seen before is created here rather than refused, so any non-empty id can
        // be entered by a logged-in account, while the SDK fails to enter a room that does not
        // exist.
        Room room = rooms.computeIfAbsent(data.getRoomId(), Room::new);
        if (room.creator == null) {
            room.creator = me;
        }
        ChatRoomMember member = room.members.computeIfAbsent(me, a -> new ChatRoomMember(room.id, a));
        if (me.equals(room.creator)) {
            member.setMemberType(MemberType.CREATOR);
        }
        member.setNick(data.getNick());
        member.setAvatar(data.getAvatar());
        member.setOnline(true);
        member.setEnterTime(System.currentTimeMillis());
        return LocalFuture.success(new EnterChatRoomResultData(room.info(), member));
    }

    @Override
    public synchronized void exitChatRoom(String roomId) {
        Room room = rooms.get(roomId);
        String me = ImServer.get().currentAccount();
        if (room != null && me != null && room.members.containsKey(me)) {
            room.members.get(me).setOnline(false);
        }
    }

    /** On logout: the account goes offline in every room. */
    synchronized void leaveAll(String account) {
        for (Room room : rooms.values()) {
            ChatRoomMember member = room.members.get(account);
            if (member != null) {
                member.setOnline(false);
            }
        }
    }

    @Override
    public synchronized InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        Room room = rooms.get(message.getSessionId());
        String me = ImServer.get().currentAccount();
        ChatRoomMember member = room == null || me == null ? null : room.members.get(me);
        if (member == null || !member.isOnline()) {
            message.setStatus(MsgStatusEnum.fail);
            return LocalFuture.failed(ResponseCode.RES_UNLOGIN);
        }
        MessageImpl sent = (MessageImpl) message;
        sent.setFromAccount(me);
        sent.setFromNick(member.getNick());
        sent.setStatus(MsgStatusEnum.success);
        MessageImpl received = sent.copy();
        received.setDirect(MsgDirectionEnum.In);
        List<ChatRoomMessage> list = new ArrayList<>(1);
        list.add(received);
        receiveObservers.emit(list);
        return LocalFuture.success(null);
    }

    @Override
    public synchronized InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        Room room = rooms.get(roomId);
        return room == null ? LocalFuture.failed(ResponseCode.RES_NOT_EXIST) : LocalFuture.success(room.info());
    }

    @Override
    public synchronized InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return LocalFuture.failed(ResponseCode.RES_NOT_EXIST);
        }
        boolean guests = type == MemberQueryType.GUEST;
        List<ChatRoomMember> result = new ArrayList<>();
        for (ChatRoomMember member : room.members.values()) {
            // Every query type here lists online members only, split just into guests and everyone
            // else, whereas the SDK's NORMAL query also lists fixed members who are offline.
            if (member.isOnline() && (member.getMemberType() == MemberType.GUEST) == guests
                    && (time <= 0 || member.getEnterTime() < time)) {
                result.add(member);
            }
        }
        result.sort(Comparator.comparingLong(ChatRoomMember::getEnterTime).reversed());
        if (limit > 0 && result.size() > limit) {
            result = new ArrayList<>(result.subList(0, limit));
        }
        return LocalFuture.success(result);
    }

    @Override
    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        receiveObservers.register(observer, register);
    }
}
