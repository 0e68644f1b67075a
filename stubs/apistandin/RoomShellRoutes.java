// Stand-in for the app's HTTP API server: the paths of the room's shell (UriProvider.Member's member
// recall; the room share's card to a friend is sent by /room/shareRoom through roomCard). A recall
// is allowed to the room's owner and admins once per RECALL_COOLING_SECONDS; each member then gets
// the room card as an IM message from the sender, as the app's server sends it.
package apistandin;

import apistandin.Store.Room;
import apistandin.Store.User;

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
