// Stand-in for the app's HTTP API server: the paths of a room's membership (UriProvider.Member:
// join requests, their audit, the member list, removing a member). The server keeps, per room,
// its members and its pending requests; each reply is computed from them and the stored users.
package apistandin;

import apistandin.Store.Room;
import apistandin.Store.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RoomAdminRoutes {

    private RoomAdminRoutes() {
    }

    static void register(ApiStandInServer s) {
        Store st = s.store();
        // room owner uid -> members, and -> uids whose join request waits for an audit
        Map<Long, Set<Long>> members = new HashMap<>();
        Map<Long, Set<Long>> requests = new HashMap<>();

        s.route("/room/roomMemberJoinRequest", r -> {
            User u = r.needUser();
            Room room = RoomRoutes.openRoomOf(st, r.lng("roomUid"));
            synchronized (members) {
                if (u.uid == room.uid || members.computeIfAbsent(room.uid, k -> new LinkedHashSet<>()).contains(u.uid)) {
                    throw new ApiStandInServer.Reply(1509, "already a member");
                }
                requests.computeIfAbsent(room.uid, k -> new LinkedHashSet<>()).add(u.uid);
            }
            return null;
        });
        s.route("/room/auditMemberRequest", r -> {
            User u = r.needUser();
            Room room = RoomRoutes.openRoomOf(st, r.lng("roomUid"));
            if (!RoomSocketServer.admin(room, u.uid)) {
                throw new ApiStandInServer.Reply(403, "only the owner or an admin can audit");
            }
            long target = r.userOf("targetUid").uid;
            synchronized (members) {
                if (!requests.getOrDefault(room.uid, Set.of()).remove(target)) {
                    throw new ApiStandInServer.Reply(1509, "request already handled");
                }
                if ("1".equals(r.str("isAgree"))) {
                    members.computeIfAbsent(room.uid, k -> new LinkedHashSet<>()).add(target);
                }
            }
            return null;
        });
        s.route("/room/removeMember", r -> {
            User u = r.needUser();
            Room room = RoomRoutes.openRoomOf(st, r.lng("roomUid"));
            long target = r.userOf("targetUid").uid;
            if (target != u.uid && !RoomSocketServer.admin(room, u.uid)) {
                throw new ApiStandInServer.Reply(403, "only the owner or an admin can remove a member");
            }
            synchronized (members) {
                members.getOrDefault(room.uid, new LinkedHashSet<>()).remove(target);
            }
            return null;
        });
        // The owner first, then the members (searchId: an erbanNo or uid); memberState is the asker's
        // own: 0 none, 1 request waiting, 2 member.
        s.route("/room/getRoomMemberList", r -> {
            Room room = RoomRoutes.openRoomOf(st, r.lng("roomUid"));
            long self = r.self();
            List<JsonElement> list = new ArrayList<>();
            JsonObject o = new JsonObject();
            synchronized (members) {
                Set<Long> all = new LinkedHashSet<>();
                all.add(room.uid);
                all.addAll(members.getOrDefault(room.uid, Set.of()));
                String search = r.str("searchId");
                for (long m : all) {
                    User mu = st.user(m);
                    if (mu != null && (search.isEmpty() || search.equals(String.valueOf(mu.erbanNo))
                            || search.equals(String.valueOf(m)))) {
                        list.add(memberJson(st, room, mu));
                    }
                }
                o.addProperty("memberUserNum", all.size());
                o.addProperty("memberRequestNum", requests.getOrDefault(room.uid, Set.of()).size());
                o.addProperty("memberState", members.getOrDefault(room.uid, Set.of()).contains(self) ? 2
                        : requests.getOrDefault(room.uid, Set.of()).contains(self) ? 1 : 0);
            }
            o.add("memberList", Store.array(ApiRoutes.page(list, r)));
            return o;
        });
        s.route("/room/getRoomMemberRequestList", r -> {
            Room room = RoomRoutes.openRoomOf(st, r.lng("roomUid"));
            List<JsonElement> list = new ArrayList<>();
            synchronized (members) {
                for (long m : requests.getOrDefault(room.uid, Set.of())) {
                    User mu = st.user(m);
                    if (mu != null) {
                        JsonObject row = memberJson(st, room, mu);
                        row.addProperty("complete", 0);
                        list.add(row);
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.add("memberRequestList", Store.array(ApiRoutes.page(list, r)));
            return o;
        });
    }

    /** A member as RoomMemberBean(JSONObject) reads it. */
    private static JsonObject memberJson(Store st, Room room, User u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("erbanNo", u.erbanNo);
        o.addProperty("nick", u.nick());
        o.addProperty("avatar", String.valueOf(u.profile.getOrDefault("avatar", "")));
        Object g = u.profile.get("gender");
        o.addProperty("gender", g instanceof Number ? ((Number) g).intValue() : 0);
        o.addProperty("isCreator", u.uid == room.uid);
        o.addProperty("isRoomManager", room.managers.contains(u.uid));
        o.addProperty("isOnline", room.online.contains(u.uid));
        o.addProperty("isBlackList", room.blacklist.contains(u.uid));
        return o;
    }
}
