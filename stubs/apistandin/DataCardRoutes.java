// Stand-in for the app's HTTP API server: data cards (profile cards). A catalogue of cards kept here, the cards
// Store.giveDataCard gave each user listed for them (/dataCard/user/list, VipCardBg), and the store's shelves in the
// configuration (storeShelfList, with the data-card shelf 8 after the app's default 2, 1, 5, 7).
package apistandin;

import apistandin.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class DataCardRoutes {

    /** The store's shelves, in the order the app shows them as tabs. */
    static final int[] SHELVES = {2, 1, 5, 7, 8};

    static void register(ApiStandInServer s) {
        Store st = s.store();
        Map<Long, String> catalogue = new LinkedHashMap<>();
        catalogue.put(1L, "Starry Card");
        catalogue.put(2L, "Ocean Card");

        for (String path : new String[] {"/client/init", "/client/configure"}) {
            ApiStandInServer.Handler config = s.handler(path);
            s.route(path, r -> {
                JsonObject o = (JsonObject) config.handle(r);
                JsonArray shelves = new JsonArray();
                for (int id : SHELVES) {
                    JsonObject shelf = new JsonObject();
                    shelf.addProperty("shelfId", id);
                    shelves.add(shelf);
                }
                o.add("storeShelfList", shelves);
                return o;
            });
        }
        s.route("/dataCard/user/list", r -> {
            User u = r.needUser();
            JsonArray list = new JsonArray();
            synchronized (st) {
                // One page holds them all.
                if (r.num("pageNum", 1) <= 1) {
                    st.dataCards.getOrDefault(u.uid, Map.of()).forEach((id, days) -> {
                        JsonObject card = new JsonObject();
                        card.addProperty("id", id);
                        card.addProperty("name", catalogue.get(id));
                        card.addProperty("picUrl", "");
                        card.addProperty("resUrl", "");
                        card.addProperty("days", days);
                        card.addProperty("remainingUsefulTime", days + "");
                        card.addProperty("isPurse", 1);
                        card.addProperty("isUse", 0);
                        list.add(card);
                    });
                }
            }
            return list;
        });
    }

    private DataCardRoutes() {
    }
}
