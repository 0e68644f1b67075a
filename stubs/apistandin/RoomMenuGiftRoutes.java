// Stand-in for the app's HTTP API server: the gift panel's real-name rule. /gift/send answers
// 2520 (the panel then asks the user to verify the real name) while the store marks the sender
// as having to verify it (Store.requireRealName); otherwise the send goes on as registered before.
// Gift levels: the custom gift (giftType 11, Store's "Rocket") has the levels of LEVELS, each open
// once the user has sent as many of it as its unlockNum; /gift/listAll and /gift/listV4 give it
// with its giftLevelList and the viewer's giftLevel, from the user's stored sends.
package apistandin;

import apistandin.ApiStandInServer.Reply;
import apistandin.Store.Gift;
import apistandin.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class RoomMenuGiftRoutes {

    /** The custom gifts' levels: level and the sends of the gift that open it. */
    static final int[][] LEVELS = {{1, 0}, {2, 3}, {3, 10}};

    private RoomMenuGiftRoutes() {
    }

    static void register(ApiStandInServer s) {
        Store st = s.store();

        ApiStandInServer.Handler sendGift = s.handler("/gift/send");
        s.route("/gift/send", r -> {
            User u = r.needUser();
            if (st.realNameRequired.contains(u.uid)) {
                throw new Reply(2520, "verify your real name before sending gifts");
            }
            Object reply = sendGift.handle(r);
            Gift g = st.gifts.get(r.num("giftId", -1));
            if (g.giftType == 11) {
                u.giftsSent.merge(g.giftId, Math.max(1, r.num("giftNum", 1)) * r.str("toUsers").split(",").length, Integer::sum);
            }
            return reply;
        });

        ApiStandInServer.Handler listAll = s.handler("/gift/listAll");
        s.route("/gift/listAll", r -> withLevels(st.user(r.self()), (JsonElement) listAll.handle(r)));
        ApiStandInServer.Handler listV4 = s.handler("/gift/listV4");
        s.route("/gift/listV4", r -> {
            JsonObject o = (JsonObject) listV4.handle(r);
            for (JsonElement tab : o.getAsJsonArray("giftTab")) {
                withLevels(st.user(r.self()), tab.getAsJsonObject().get("giftList"));
            }
            return o;
        });
    }

    /** Adds to each custom gift of the list its levels and the viewer's level. */
    private static JsonElement withLevels(User viewer, JsonElement gifts) {
        for (JsonElement e : gifts.getAsJsonArray()) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("giftType").getAsInt() != 11) {
                continue;
            }
            int sent = viewer == null ? 0 : viewer.giftsSent.getOrDefault(g.get("giftId").getAsInt(), 0);
            JsonArray levels = new JsonArray();
            int level = 0;
            for (int[] l : LEVELS) {
                JsonObject o = new JsonObject();
                o.addProperty("level", l[0]);
                o.addProperty("unlockNum", l[1]);
                o.addProperty("picUrl", "");
                o.addProperty("vggUrl", "");
                levels.add(o);
                if (sent >= l[1]) {
                    level = l[0];
                }
            }
            g.add("giftLevelList", levels);
            g.addProperty("giftLevel", level);
        }
        return gifts;
    }
}
