// Stand-in for the app server's paths of the page logs: the config (/client/configure and
// /client/init) names which page logs the app keeps (Store.pageAccessFlags), and
// /logs/page/access/list adds the counts a user uploads (a JSON array of {code, bizId, count}).
// The config's game menu also lists a zipped game (opened from its unpacked page) for each stored
// file "gamepack-<gameId>.zip", with that file as its download.
package apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;

final class ChargePacksRoutes {

    private ChargePacksRoutes() {
    }

    static void register(ApiStandInServer s) {
        Store st = s.store();
        s.addToConfig(o -> {
            o.addProperty("pageAccessFlags", st.pageAccessFlags);
            JsonArray packs = new JsonArray();
            synchronized (st) {
                for (String file : st.files.keySet()) {
                    if (file.startsWith("gamepack-")) {
                        packs.add(gamePack(st, file));
                    }
                }
            }
            if (packs.size() > 0) {
                JsonObject category = new JsonObject();
                category.addProperty("cateName", "Packs");
                category.add("gameList", packs);
                JsonArray menu = o.has("gameMenu") ? o.getAsJsonArray("gameMenu") : new JsonArray();
                menu.add(category);
                o.add("gameMenu", menu);
            }
        });
        s.route("/logs/page/access/list", r -> {
            long uid = r.needUser().uid;
            synchronized (st) {
                for (JsonElement e : JsonParser.parseString(r.str("params")).getAsJsonArray()) {
                    JsonObject item = e.getAsJsonObject();
                    String key = item.get("code").getAsString()
                            + (item.has("bizId") ? "|" + item.get("bizId").getAsString() : "");
                    st.pageAccess.computeIfAbsent(uid, k -> new HashMap<>())
                            .merge(key, item.get("count").getAsInt(), Integer::sum);
                }
            }
            return null;
        });
    }

    /** A Baishun game (sub-type 2) opened from its zip (open type 1), version 1. */
    private static JsonObject gamePack(Store st, String file) {
        int gameId = Integer.parseInt(file.substring("gamepack-".length(), file.indexOf('.')));
        JsonObject bs = new JsonObject();
        bs.addProperty("openType", 1);
        bs.addProperty("gameVersion", "1");
        bs.addProperty("appId", 1);
        bs.addProperty("appChannel", "standin");
        JsonObject g = new JsonObject();
        g.addProperty("gameId", gameId);
        g.addProperty("gameName", "Pack" + gameId);
        g.addProperty("gameType", 1);
        g.addProperty("subGameType", 2);
        g.addProperty("gameIconUrl", "");
        g.addProperty("gameUrl", st.apiUrl + ApiStandInServer.FILES + file);
        g.add("bsGameConfig", bs);
        return g;
    }
}
