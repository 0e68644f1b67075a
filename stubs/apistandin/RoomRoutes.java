// Stand-in for the app's HTTP API server (paths of UriProvider), in memory, on loopback.
// The room paths: open / info / update of a user's room, entering and leaving, the RTC token,
// mic seat locks, online users, contribution and gift records, the home and search room lists,
// the room's managers, agency owners, mutes and kicks (the IM room service's /imroom/v1 paths),
// the time spent in rooms, the setting lists (tags, membership fees) and clearing the public
// chat. Changes that room members must see are also pushed through RoomSocketServer.
package apistandin;

import apistandin.ApiStandInServer.Reply;
import apistandin.ApiStandInServer.Req;
import apistandin.Store.Room;
import apistandin.Store.Seat;
import apistandin.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Registers one handler per path on the given server, and all of them share that server's Store,
 * so each route sees at once what the others change in rooms, seats, roles and records. A handler
 * reads its parameters from the Req and checks the caller against the room's owner, managers or
 * agency owners. It refuses by throwing a Reply with a status code, and openRoomOf and roomOf turn
 * a missing or invalid room into 404. Several changes also push a socket update to the room.
 * roomList sorts rooms by online count, busiest first, before paging. One update handler serves
 * three paths.
 */
final class RoomRoutes {

    /** Room fields /room/update and /room/updateByAdmin take (as text or as numbers). */
    private static final String[] TEXT_FIELDS = {"title", "roomDesc", "roomNotice", "roomPwd", "backPic", "roomTag",
            "playInfo", "playInfoImg", "countryAbbreviation", "avatar"};
    private static final String[] NUMBER_FIELDS = {"tagId", "playInfoImgWidth", "playInfoImgHeight", "membershipFee",
            "giftEffectSwitch", "publicChatSwitch", "giftCardSwitch", "touristsMic", "touristsSendMsg",
            "touristsSendEmoji", "diceCount", "chatroomShowEmoji", "isPermitRoom"};

    private RoomRoutes() {
    }

    static void register(ApiStandInServer s) {
        Store st = s.store();

        s.route("/room/roomInfo", r -> {
            long roomUid = r.lng("roomUid");
            if (st.user(roomUid) == null) {
                throw new Reply(404, "room not found");
            }
            Room room = st.rooms.get(roomUid);
            JsonObject o = new JsonObject();
            if (room == null) {
                // The user has no room yet: roomId 0, not valid (the app then opens one or says unavailable).
                JsonObject none = new JsonObject();
                none.addProperty("uid", roomUid);
                none.addProperty("roomId", 0);
                none.addProperty("valid", false);
                o.add("roomInfo", none);
                return o;
            }
            long self = r.self();
            o.add("roomInfo", st.roomJson(room));
            o.add("micList", st.seatsJson(room));
            o.addProperty("rtcToken", rtcToken(room, self));
            o.add("micAudioLevel", new JsonArray());
            o.add("roomAgencyList", agencyList(st, room));
            o.add("blessingBagList", new JsonObject());
            o.addProperty("isFollow", self != 0 && st.follows(self, roomUid));
            return o;
        });
        s.route("/room/reopen", r -> {
            User u = r.needUser();
            Room existing = st.rooms.get(u.uid);
            if (existing != null && existing.valid) {
                throw new Reply(1500, "room already opened");
            }
            Room room = st.openRoom(u, r.str("title"), r.num("tagType", 1));
            if (r.has("roomPwd")) {
                room.fields.put("roomPwd", r.str("roomPwd"));
            }
            return st.roomJson(room);
        });
        s.route("/userroom/get", r -> {
            User u = r.userOf("uid");
            Room in = st.rooms.get(u.inRoomUid);
            return in == null ? null : st.roomJson(in);
        });
        s.route("/userroom/in", r -> {
            User u = r.needUser();
            Room room = openRoomOf(st, r.lng("roomUid"));
            if (room.blacklist.contains(u.uid) || room.kicked(u.uid)) {
                throw new Reply(403, "you are blocked in this room");
            }
            st.enter(u, room);
            return st.roomJson(room);
        });
        s.route("/userroom/out", r -> {
            User u = r.needUser();
            Room room = st.rooms.get(u.inRoomUid);
            if (room != null) {
                st.leave(u, room);
                s.socket().memberLeft(room, u.uid);
            }
            return null;
        });
        s.route("/userroom/reenter", r -> {
            User u = r.needUser();
            Room room = openRoomOf(st, r.lng("roomUid"));
            st.enter(u, room);
            JsonObject o = new JsonObject();
            o.add("activityEntry", RoomShellRoutes.liveActs(st));
            o.add("footballPlayerList", new JsonArray());
            o.addProperty("onlineNum", room.online.size());
            return o;
        });
        s.route("/agora/getRtcToken", r -> {
            User u = r.needUser();
            Room room = st.roomById(r.lng("roomId"));
            if (room == null || !room.valid) {
                throw new Reply(404, "room not found");
            }
            JsonObject o = new JsonObject();
            o.addProperty("token", rtcToken(room, u.uid));
            o.addProperty("tokenType", r.num("tokenType", 0));
            return o;
        });
        s.route("/room/authRoomPassword", r -> {
            Room room = openRoomOf(st, r.lng("roomUid"));
            if (!room.pwd().equals(r.str("roomPwd"))) {
                throw new Reply(403, "wrong room password");
            }
            return null;
        });
        ApiStandInServer.Handler update = r -> {
            User u = r.needUser();
            long roomUid = r.lng("roomUid") != 0 ? r.lng("roomUid") : u.uid;
            Room room = openRoomOf(st, roomUid);
            if (room.uid != u.uid && !room.managers.contains(u.uid)) {
                throw new Reply(403, "only the owner or an admin can change the room");
            }
            for (String k : TEXT_FIELDS) {
                if (r.has(k)) {
                    room.fields.put(k, r.str(k));
                }
            }
            for (String k : NUMBER_FIELDS) {
                if (r.has(k)) {
                    room.fields.put(k, r.lng(k));
                }
            }
            for (String[] c : st.countries) {
                if (c[1].equals(r.str("countryAbbreviation"))) {
                    room.fields.put("countryName", c[0]); // the region the room info shows
                }
            }
            if (r.has("micPosCount")) {
                room.resizeSeats(Math.max(1, r.num("micPosCount", room.seats.size())));
            }
            s.socket().roomUpdated(room);
            return st.roomJson(room);
        };
        s.route("/room/update", update);
        s.route("/room/updateByAdmin", update);
        s.route("/room/updatePosMicCount", update);
        s.route("/room/mic/lockpos", r -> seatState(s, r, true));
        s.route("/room/mic/lockmic", r -> seatState(s, r, false));
        s.route("/room/online/userList", r -> onlineList(st, r, false));
        s.route("/room/online/inviteUserList", r -> onlineList(st, r, true));
        s.route("/room/contribution/listByType", r -> {
            Room room = openRoomOf(st, r.lng("roomUid"));
            long self = r.self();
            List<Map.Entry<Long, Long>> ranked = new ArrayList<>(room.contribution.entrySet());
            ranked.sort(Map.Entry.<Long, Long>comparingByValue().reversed());
            JsonArray list = new JsonArray();
            JsonObject my = null;
            int rank = 0;
            for (Map.Entry<Long, Long> e : ranked) {
                JsonObject row = contributor(st, room, e.getKey(), e.getValue(), ++rank);
                list.add(row);
                if (e.getKey() == self) {
                    my = row;
                }
            }
            if (my == null && self != 0) {
                my = contributor(st, room, self, 0, 0);
            }
            JsonObject o = new JsonObject();
            o.addProperty("statsNum", list.size());
            o.addProperty("updateTime", System.currentTimeMillis());
            o.add("list", list);
            if (my != null) {
                o.add("my", my);
            }
            return o;
        });
        s.route("/room/shareRoom", r -> {
            User u = r.needUser();
            Room room = openRoomOf(st, r.lng("roomUid"));
            JsonObject o = new JsonObject();
            o.addProperty("url", st.apiUrl + "/share/room?roomUid=" + room.uid);
            o.addProperty("sendCooling", 0);
            o.addProperty("shareMessage", String.valueOf(room.fields.get("title")));
            // To a friend: the friend gets the room card from the sharer.
            if ("1".equals(r.str("isShareFriend")) && st.user(r.lng("friendUid")) != null) {
                RoomShellRoutes.roomCard(st, room, u, r.lng("friendUid"), String.valueOf(room.fields.get("title")));
            }
            return o;
        });
        s.route("/billrecord/roomGiftRecord/v2", r -> {
            Room room = r.lng("roomUid") != 0 ? openRoomOf(st, r.lng("roomUid")) : st.roomById(r.lng("roomId"));
            if (room == null) {
                throw new Reply(404, "room not found");
            }
            List<JsonElement> list = new ArrayList<>(room.giftRecords);
            java.util.Collections.reverse(list);
            return Store.array(ApiRoutes.page(list, r));
        });

        // ---------------------------------------------------------- managers, mutes and kicks
        s.route("/imroom/v1/markChatRoomMute", r -> {
            User u = r.needUser();
            Room room = roomOf(st, r);
            long target = r.userOf("account").uid;
            if (!RoomSocketServer.admin(room, u.uid) || target == room.uid) {
                throw new Reply(403, "not allowed");
            }
            boolean mark = "1".equals(r.str("opt"));
            if (mark ? room.muted.add(target) : room.muted.remove(target)) {
                st.recordBlock(room, u.uid, target, Store.BAN_CHAT, mark, 0);
            }
            return s.socket().memberStateUpdated(room, target);
        });
        s.route("/imroom/v1/markChatRoomManager", r -> {
            User u = r.needUser();
            Room room = roomOf(st, r);
            if (u.uid != room.uid && !room.agencyOwners.contains(u.uid)) {
                throw new Reply(403, "only the owner or an agency owner can set admins");
            }
            long target = r.userOf("account").uid;
            if (target == room.uid) {
                throw new Reply(403, "not allowed");
            }
            boolean mark = "1".equals(r.str("opt"));
            boolean plus = r.num("position", -1) == 1; // the admin-plus role of an admin
            if (plus) {
                if (mark && !room.managers.contains(target)) {
                    throw new Reply(403, "only an admin can become an admin plus");
                }
                if (mark) {
                    room.managersPlus.add(target);
                } else {
                    room.managersPlus.remove(target);
                }
            } else if (mark) {
                if (!room.managers.contains(target) && room.managers.size() >= Store.MAX_ROOM_MANAGERS) {
                    throw new Reply(1501, "the room has as many admins as it can have");
                }
                room.managers.add(target);
            } else {
                room.managers.remove(target);
                room.managersPlus.remove(target);
            }
            return s.socket().managerUpdated(room, target);
        });
        s.route("/imroom/v1/kickMember", r -> {
            User u = r.needUser();
            Room room = roomOf(st, r);
            long target = r.userOf("account").uid;
            if (!RoomSocketServer.admin(room, u.uid) || target == room.uid || target == u.uid) {
                throw new Reply(403, "not allowed");
            }
            long minutes = r.lng("minutes");
            long until = minutes > 0 ? System.currentTimeMillis() + minutes * 60_000L : 0;
            if (until > 0) {
                room.kickedUntil.put(target, until);
            }
            st.recordBlock(room, u.uid, target, Store.BAN_KICK, true, until);
            s.socket().kick(room, target, "", 1);
            return null;
        });
        s.route("/roomAgencyOwner/deal", r -> {
            User u = r.needUser();
            Room room = roomOf(st, r);
            if (u.uid != room.uid) {
                throw new Reply(403, "only the owner can name agency owners");
            }
            long target = r.userOf("targetUid").uid;
            if (target == room.uid) {
                throw new Reply(403, "not allowed");
            }
            boolean add = "1".equals(r.str("type"));
            if (add && !room.agencyOwners.contains(target) && room.agencyOwners.size() >= Store.MAX_AGENCY_OWNERS) {
                throw new Reply(1501, "the room has as many agency owners as it can have");
            }
            if (add) {
                room.agencyOwners.add(target);
            } else {
                room.agencyOwners.remove(target);
            }
            JsonObject data = new JsonObject();
            data.addProperty("uid", target);
            data.addProperty("isAdd", add ? 1 : 0);
            JsonObject custom = new JsonObject();
            custom.addProperty("first", 10030);
            custom.addProperty("second", 1);
            custom.add("data", data);
            s.socket().pushCustom(room, u.uid, custom);
            return st.roomMemberJson(room, target);
        });
        s.route("/roomAgencyOwner/getList", r -> agencyList(st, roomOf(st, r)));

        // ---------------------------------------------------------- settings and records
        s.route("/basicusers/v2/record", r -> {
            User u = r.needUser();
            Room room = st.rooms.get(r.lng("roomUid"));
            if (room == null) {
                throw new Reply(404, "room not found");
            }
            room.onlineSeconds.merge(u.uid, Math.max(0, r.lng("onlineTime")), Long::sum);
            return null;
        });
        s.route("/room/memberShipFeeList", r -> Store.GSON.toJsonTree(st.membershipFees));
        s.route("/room/tag/all", r -> {
            JsonArray a = new JsonArray();
            int seq = 0;
            for (Map.Entry<Integer, String> t : st.roomTags.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("id", t.getKey());
                o.addProperty("name", t.getValue());
                o.addProperty("icon", "");
                o.addProperty("seq", ++seq);
                a.add(o);
            }
            return a;
        });
        s.route("/room/clearChatByRoomId", r -> {
            User u = r.needUser();
            Room room = st.roomById(r.lng("roomId"));
            if (room == null || !room.valid) {
                throw new Reply(404, "room not found");
            }
            if (!RoomSocketServer.admin(room, u.uid)) {
                throw new Reply(403, "only the owner or an admin can clear the chat");
            }
            JsonObject data = new JsonObject();
            data.addProperty("userType", u.uid == room.uid ? 1 : 2);
            data.addProperty("nick", u.nick());
            data.addProperty("roomId", room.roomId);
            JsonObject custom = new JsonObject();
            custom.addProperty("first", 70);
            custom.addProperty("second", 1);
            custom.add("data", data);
            s.socket().pushCustom(room, u.uid, custom);
            return null;
        });

        // ---------------------------------------------------------- room lists
        s.route("/index/cateRoomList", r -> {
            int cate = r.num("cateId", 2);
            return roomList(st, r, room -> cate == 2 || String.valueOf(cate).equals(String.valueOf(room.fields.get("tagId"))));
        });
        s.route("/index/myCateRoomList", r -> {
            long self = r.self();
            return roomList(st, r, room -> room.uid == self);
        });
        s.route("/index/recentlyList", r -> {
            User u = r.needUser();
            List<JsonElement> list = new ArrayList<>();
            for (long owner : u.recentRooms) {
                Room room = st.rooms.get(owner);
                if (room != null && room.valid) {
                    list.add(st.homeRoomJson(room));
                }
            }
            return wrapRooms(ApiRoutes.page(list, r));
        });
        s.route("/index/followList", r -> {
            User u = r.needUser();
            return roomList(st, r, room -> st.follows(u.uid, room.uid));
        });
        s.route("/index/roomManagerList", r -> {
            User u = r.needUser();
            return roomList(st, r, room -> room.managers.contains(u.uid));
        });
        s.route("/index/clanRoomList", r -> roomList(st, r, room -> false));
        s.route("/search/v3/room", r -> {
            String key = r.str("key").toLowerCase();
            JsonArray a = new JsonArray();
            if (!key.isEmpty()) {
                for (Room room : st.rooms.values()) {
                    User owner = st.user(room.uid);
                    if (room.valid && (String.valueOf(room.fields.get("title")).toLowerCase().contains(key)
                            || String.valueOf(owner.erbanNo).equals(key) || String.valueOf(room.roomId).equals(key))) {
                        a.add(st.homeRoomJson(room));
                    }
                }
            }
            return a;
        });
        s.route("/search/top/room", r -> {
            JsonArray a = new JsonArray();
            st.rooms.values().stream().filter(x -> x.valid)
                    .sorted(Comparator.comparingInt((Room x) -> x.online.size()).reversed())
                    .limit(10).forEach(x -> a.add(st.homeRoomJson(x)));
            return a;
        });
    }

    // ------------------------------------------------------------------ helpers

    /** The room of the request: by its owner (roomUid), else by roomId. */
    private static Room roomOf(Store st, Req r) throws Reply {
        Room room = r.lng("roomUid") != 0 ? st.rooms.get(r.lng("roomUid")) : st.roomById(r.lng("roomId"));
        if (room == null || !room.valid) {
            throw new Reply(404, "room not found");
        }
        return room;
    }

    /** The room's agency owners as /roomAgencyOwner/getList and roomInfo's roomAgencyList give them. */
    private static JsonObject agencyList(Store st, Room room) {
        List<JsonElement> members = new ArrayList<>();
        room.agencyOwners.forEach(m -> members.add(st.roomMemberJson(room, m)));
        JsonObject o = new JsonObject();
        o.addProperty("num", members.size());
        o.addProperty("maxNum", Store.MAX_AGENCY_OWNERS);
        o.add("memberList", Store.array(members));
        return o;
    }

    static Room openRoomOf(Store st, long roomUid) throws Reply {
        Room room = st.rooms.get(roomUid);
        if (room == null || !room.valid) {
            throw new Reply(404, "room not found");
        }
        return room;
    }

    /** An RTC token for this user in this room (the voice engine stand-in accepts any non-empty token). */
    private static String rtcToken(Room room, long uid) {
        return "rtc-" + room.roomId + "-" + uid + "-" + Store.token().substring(0, 8);
    }

    /** /room/mic/lockpos (lock=true: posState) and /room/mic/lockmic (micState); state 1 sets, 0 clears. */
    private static Object seatState(ApiStandInServer s, Req r, boolean lock) throws Reply {
        Store st = s.store();
        User u = r.needUser();
        Room room = openRoomOf(st, r.lng("roomUid"));
        if (room.uid != u.uid && !room.managers.contains(u.uid)) {
            throw new Reply(403, "only the owner or an admin can change a seat");
        }
        int pos = r.num("position", -2);
        Seat seat = room.seats.get(pos);
        if (seat == null) {
            throw new Reply(1444, "no such seat");
        }
        boolean on = "1".equals(r.str("state"));
        if (lock) {
            seat.locked = on;
        } else {
            seat.micClosed = on;
        }
        s.socket().seatChanged(room, pos);
        return st.seatJson(room, pos);
    }

    /** Online members (invite list: those not on a seat), as OnLineMember entries, paged. */
    private static JsonObject onlineList(Store st, Req r, boolean inviteOnly) throws Reply {
        Room room = st.roomById(r.lng("roomId"));
        if (room == null) {
            throw new Reply(404, "room not found");
        }
        String search = r.str("searchText");
        List<JsonElement> list = new ArrayList<>();
        for (long m : room.online) {
            boolean onMic = room.positionOf(m) >= 0;
            if (inviteOnly && onMic) {
                continue;
            }
            User mu = st.user(m);
            if (mu == null || (!search.isEmpty() && !mu.nick().contains(search) && !String.valueOf(mu.erbanNo).contains(search))) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("uid", m);
            o.addProperty("erbanNo", mu.erbanNo);
            o.addProperty("nick", mu.nick());
            o.addProperty("avatar", String.valueOf(mu.profile.getOrDefault("avatar", "")));
            Object g = mu.profile.get("gender");
            o.addProperty("gender", g instanceof Number ? ((Number) g).intValue() : 0);
            o.addProperty("isCreator", m == room.uid);
            o.addProperty("isRoomManager", room.managers.contains(m));
            o.addProperty("isOnline", true);
            o.addProperty("onMic", onMic);
            o.addProperty("isMute", room.muted.contains(m));
            o.addProperty("isBanVoice", room.banVoice.contains(m));
            o.addProperty("isBlackList", room.blacklist.contains(m));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("list", Store.array(ApiRoutes.page(list, r)));
        o.addProperty("inviteMicExpireTime", 300);
        o.addProperty("total", list.size());
        return o;
    }

    private static JsonObject contributor(Store st, Room room, long uid, long amount, int rank) {
        User u = st.user(uid);
        JsonObject o = new JsonObject();
        o.addProperty("rank", rank);
        o.addProperty("uid", uid);
        o.addProperty("nick", u == null ? "" : u.nick());
        o.addProperty("avatar", u == null ? "" : String.valueOf(u.profile.getOrDefault("avatar", "")));
        o.addProperty("contribution", amount);
        o.addProperty("isCreator", uid == room.uid);
        o.addProperty("isOnline", room.online.contains(uid));
        return o;
    }

    private static JsonObject roomList(Store st, Req r, Predicate<Room> which) {
        List<JsonElement> list = new ArrayList<>();
        st.rooms.values().stream().filter(x -> x.valid && which.test(x))
                .sorted(Comparator.comparingInt((Room x) -> x.online.size()).reversed())
                .forEach(x -> list.add(st.homeRoomJson(x)));
        return wrapRooms(ApiRoutes.page(list, r));
    }

    private static JsonObject wrapRooms(List<JsonElement> rooms) {
        JsonObject o = new JsonObject();
        o.add("roomList", Store.array(rooms));
        return o;
    }
}
