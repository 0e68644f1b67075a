// Stand-in for the app's HTTP API server: the paths of the room's shell (UriProvider.Member's member
// recall; the room share's card to a friend is sent by /room/shareRoom through roomCard). A recall
// is allowed to the room's owner and admins once per RECALL_COOLING_SECONDS; each member then gets
// the room card as an IM message from the sender, as the app's server sends it.
// Activity entries (the room's banners): /operator/activityEntry/add puts one up, as the operators
// do (pic, limitLevel, openUrl, start and end in ms; by default from now for a day), and the rooms
// open then get the 10026/2 refresh with the live entries. The entries live from start to end are
// in the 10000 self notice each member gets on entering (mySelf) and in /userroom/reenter.
package apistandin;

import apistandin.Store.Room;
import apistandin.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.local.ImServer;

import java.util.HashMap;
import java.util.Map;

final class RoomShellRoutes {

    static final int RECALL_COOLING_SECONDS = 600;
    /** The first code of the room card (the app's NimMemberAttachment). */
    private static final int ROOM_CARD = 20003;

    private RoomShellRoutes() {
    }

    static void register(ApiStandInServer s) {
        Store st = s.store();
        s.route("/operator/activityEntry/add", r -> {
            long now = System.currentTimeMillis();
            JsonObject pic = new JsonObject();
            for (String locale : new String[]{"ar_SA", "en_US", "tr_TR", "zh_CN"}) {
                pic.addProperty(locale, r.str("pic"));
            }
            JsonObject act = new JsonObject();
            act.addProperty("entryId", st.acts.size() + 1);
            act.addProperty("limitLevel", r.num("limitLevel", 0));
            act.addProperty("openType", 1);
            act.addProperty("openUrl", r.str("openUrl"));
            act.addProperty("zoomUrl", r.str("openUrl"));
            act.addProperty("canZoom", 1);
            act.add("multiPic", pic);
            act.addProperty("startTimestamp", r.lng("startTimestamp") > 0 ? r.lng("startTimestamp") : now);
            act.addProperty("endTimestamp", r.lng("endTimestamp") > 0 ? r.lng("endTimestamp") : now + 86_400_000L);
            st.acts.add(act);
            JsonObject data = new JsonObject();
            data.add("activityEntry", liveActs(st));
            JsonObject refresh = new JsonObject();
            refresh.addProperty("first", 10026);
            refresh.addProperty("second", 2);
            refresh.add("data", data);
            for (Room room : st.rooms.values()) {
                if (room.valid) {
                    s.socket().pushCustom(room, 0, refresh);
                }
            }
            return act;
        });
        // room owner uid -> time (ms) of the room's last recall
        Map<Long, Long> lastRecall = new HashMap<>();

        s.route("/room/checkRecallAuthority", r -> {
            Room room = recallRoom(st, r);
            JsonObject o = new JsonObject();
            o.addProperty("recallCooling", coolingLeft(lastRecall, room));
            return o;
        });
        s.route("/room/sendRecallMsg", r -> {
            Room room = recallRoom(st, r);
            if (coolingLeft(lastRecall, room) > 0) {
                throw new ApiStandInServer.Reply(1510, "recall cooling down");
            }
            String msg = r.str("recallMsg");
            if (msg.isEmpty()) {
                throw new ApiStandInServer.Reply(400, "recallMsg is empty");
            }
            lastRecall.put(room.uid, System.currentTimeMillis());
            User sender = r.needUser();
            JsonObject members = (JsonObject) s.handler("/room/getRoomMemberList").handle(r);
            for (JsonElement m : members.getAsJsonArray("memberList")) {
                long uid = m.getAsJsonObject().get("uid").getAsLong();
                if (uid != sender.uid) {
                    roomCard(st, room, sender, uid, msg);
                }
            }
            return null;
        });
    }

    /** The room whose members the asker may recall: the asker owns or manages it. */
    private static Room recallRoom(Store st, ApiStandInServer.Req r) throws ApiStandInServer.Reply {
        User u = r.needUser();
        Room room = RoomRoutes.openRoomOf(st, r.lng("roomUid"));
        if (!RoomSocketServer.admin(room, u.uid)) {
            throw new ApiStandInServer.Reply(403, "only the owner or an admin can recall members");
        }
        return room;
    }

    private static long coolingLeft(Map<Long, Long> lastRecall, Room room) {
        Long last = lastRecall.get(room.uid);
        return last == null ? 0 : Math.max(0, RECALL_COOLING_SECONDS - (System.currentTimeMillis() - last) / 1000);
    }

    /** The activity entries live now (started, not ended). */
    static JsonArray liveActs(Store st) {
        long now = System.currentTimeMillis();
        JsonArray live = new JsonArray();
        for (JsonObject act : st.acts) {
            if (act.get("startTimestamp").getAsLong() <= now && now < act.get("endTimestamp").getAsLong()) {
                live.add(act);
            }
        }
        return live;
    }

    /** The self notice (10000) a member gets on entering a room: contribution, live entries, players. */
    static JsonObject mySelf(Store st, long uid, long roomUid) {
        Room room = st.rooms.get(roomUid);
        JsonObject data = new JsonObject();
        data.addProperty("contribution", room.contribution.getOrDefault(uid, 0L));
        data.addProperty("timestamp", System.currentTimeMillis());
        data.addProperty("luckyGiftAlsoGainExp", 0);
        data.add("activityEntry", liveActs(st));
        data.add("footballPlayerList", new JsonArray());
        JsonObject custom = new JsonObject();
        custom.addProperty("first", 10000);
        custom.addProperty("second", 1);
        custom.add("data", data);
        return custom;
    }

    /** Sends the room card (picture, name, message; its Enter opens the room) from sender to user to. */
    static void roomCard(Store st, Room room, User sender, long to, String message) {
        JsonObject data = new JsonObject();
        data.addProperty("uid", room.uid);
        data.addProperty("roomId", room.roomId);
        data.addProperty("roomName", String.valueOf(room.fields.getOrDefault("title", "")));
        data.addProperty("backPic", st.roomJson(room).has("avatar") ? st.roomJson(room).get("avatar").getAsString() : "");
        data.addProperty("recallMsg", message);
        data.addProperty("senderUid", sender.uid);
        JsonObject card = new JsonObject();
        card.addProperty("first", ROOM_CARD);
        card.addProperty("second", 0);
        card.add("data", data);
        ImServer.get().messages().sendCustom(String.valueOf(sender.uid), String.valueOf(to), card.toString());
    }
}
