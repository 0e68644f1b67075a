// Stand-in for the app's HTTP API server: the room's play paths, the emoji sheet's list
// (/emoticon/list: the official emoji the server offers, none of a room's own) and the dice /
// finger-guessing / number game (/room/sendGameMessageToUser: the server draws the number and
// tells the room through RoomSocketServer, as a 10011 lucky-game attachment from the player).
package apistandin;

import apistandin.ApiStandInServer.Reply;
import apistandin.Store.Room;
import apistandin.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.concurrent.ThreadLocalRandom;

final class RoomPlayRoutes {

    /** The official emoji: id, name, kind (emoticonType 1 SVGA, 2 GIF). */
    private static final Object[][] OFFICIAL_EMOJI = {{1, "Smile", 2}, {2, "Laugh", 2}, {3, "Cry", 1}};

    private RoomPlayRoutes() {
    }

    static void register(ApiStandInServer s) {
        Store st = s.store();

        s.route("/emoticon/list", r -> {
            r.needUser();
            JsonArray official = new JsonArray();
            for (Object[] e : OFFICIAL_EMOJI) {
                JsonObject f = new JsonObject();
                f.addProperty("id", (Integer) e[0]);
                f.addProperty("name", (String) e[1]);
                f.addProperty("emoticonType", (Integer) e[2]);
                f.addProperty("type", 0);
                f.addProperty("picUrl", st.apiUrl + "/emoticon/" + e[0] + ".png");
                official.add(f);
            }
            JsonObject o = new JsonObject();
            o.add("officialEmoticon", official);
            o.add("roomEmoticon", new JsonArray());
            o.add("customEmoticon", new JsonArray());
            o.addProperty("canUpload", true);
            o.addProperty("emoticonVersion", "1");
            o.addProperty("uploadLimit", 20);
            return o;
        });
        s.route("/room/sendGameMessageToUser", r -> {
            User u = r.needUser();
            Room room = st.rooms.get(r.lng("roomUid"));
            if (room == null || !room.online.contains(u.uid)) {
                throw new Reply(404, "not in this room");
            }
            // 1 finger guessing (1-3), 2 dice (1-6), 3 number (0-9).
            int type = r.num("type", 2);
            int num = type == 1 ? ThreadLocalRandom.current().nextInt(1, 4)
                    : type == 3 ? ThreadLocalRandom.current().nextInt(0, 10) : ThreadLocalRandom.current().nextInt(1, 7);
            JsonObject data = new JsonObject();
            data.addProperty("num", num);
            data.addProperty("member", r.str("member"));
            JsonObject custom = new JsonObject();
            custom.addProperty("first", 10011);
            custom.addProperty("second", type);
            custom.add("data", data);
            s.socket().pushCustom(room, u.uid, custom);
            return null;
        });
    }
}
