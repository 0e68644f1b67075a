// Stand-in for the app's HTTP API server: the Me tab's paths. My dress: the items a user bought
// (/headwear/user/list, /giftCar/user/list, /micWave/user/list) and which one is in use
// (/headwear/use, /giftCar/use, /micWave/use; id -1 takes it off), on the catalogue and purchases
// that ProfileWalletStoreRoutes keeps. Privacy: list visibility (/fans/setFollowAndFansHide) and
// the noble hiding (/noble/setHide, noble level 7 and up). Rooms I manage: the rooms whose
// admins, admins plus or agency owners hold the user (/roomAgencyOwner/getUserRoomManagerList)
// and leaving one of those roles (/roomAgencyOwner/quitRoomManager).
package apistandin;

import apistandin.ApiStandInServer.Reply;
import apistandin.ProfileWalletStoreRoutes.Dress;
import apistandin.ProfileWalletStoreRoutes.Owned;
import apistandin.Store.Room;
import apistandin.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class MeRoutes {

    /** The noble level from which a user may hide visits and ranks. */
    static final int HIDE_NOBLE_LEVEL = 7;
    /** The user fields (as UserInfo reads them) of the fans list (1), follow list (2) and new-fans contact (3) switches. */
    private static final String[] VISIBILITY_FIELDS = {"putForWarStatus", "exchangeStatus", "transferStatus"};

    private MeRoutes() {
    }

    static void register(ApiStandInServer s) {
        Store st = s.store();

        // ---------------------------------------------------------- privacy
        s.route("/fans/setFollowAndFansHide", r -> {
            User u = r.needUser();
            int type = r.num("type", 0);
            if (type < 1 || type > VISIBILITY_FIELDS.length) {
                throw new Reply(400, "no such list");
            }
            u.profile.put(VISIBILITY_FIELDS[type - 1], r.num("setType", 0) == 1 ? 1 : 0);
            return null;
        });
        s.route("/noble/setHide", r -> {
            User u = r.needUser();
            Object noble = u.profile.get("nobleId");
            if (noble == null || Integer.parseInt(noble.toString()) < HIDE_NOBLE_LEVEL) {
                throw new Reply(403, "noble level too low");
            }
            int type = r.num("hideType", 0);
            if (type != 1 && type != 2) {
                throw new Reply(400, "no such hide type");
            }
            JsonObject info = u.profile.get("userNobleInfo") instanceof JsonObject ? (JsonObject) u.profile.get("userNobleInfo") : new JsonObject();
            info.addProperty(type == 1 ? "enterHide" : "rankHide", r.num("open", 0) == 1 ? 1 : 0);
            u.profile.put("userNobleInfo", info);
            return null;
        });

        // ---------------------------------------------------------- rooms I manage (type 1 admin, 2 admin plus, 3 agency owner)
        s.route("/roomAgencyOwner/getUserRoomManagerList", r -> {
            User u = r.needUser();
            int type = r.num("type", 1);
            JsonArray list = new JsonArray();
            for (Room room : st.rooms.values()) {
                if (room.valid && role(room, type).contains(u.uid)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("roomId", room.roomId);
                    o.addProperty("title", String.valueOf(room.fields.get("title")));
                    Object avatar = room.fields.get("avatar");
                    o.addProperty("avatar", avatar != null ? avatar.toString() : st.userJson(room.uid).get("avatar").getAsString());
                    list.add(o);
                }
            }
            JsonObject o = new JsonObject();
            o.add("roomList", list);
            return o;
        });
        s.route("/roomAgencyOwner/quitRoomManager", r -> {
            User u = r.needUser();
            Room room = st.roomById(r.lng("roomId"));
            int type = r.num("opType", 1);
            if (room == null || !role(room, type).remove(u.uid)) {
                throw new Reply(404, "not a manager of this room");
            }
            if (type == 1) {
                room.managersPlus.remove(u.uid); // an admin plus is an admin first
            }
            if (type != 3) {
                s.socket().managerUpdated(room, u.uid);
            }
            return null;
        });
    }

    private static Set<Long> role(Room room, int type) throws Reply {
        switch (type) {
            case 1:
                return room.managers;
            case 2:
                return room.managersPlus;
            case 3:
                return room.agencyOwners;
            default:
                throw new Reply(400, "no such role");
        }
    }

    /** My dress, on the store's catalogue and purchases (registered by ProfileWalletStoreRoutes). */
    static void registerMyDress(ApiStandInServer s, List<Dress> catalogue, Map<Long, Owned> owned) {
        String[][] kinds = {{"/headwear", "headwearId"}, {"/giftCar", "carId"}, {"/micWave", "waveId"}};
        int[] exactTypes = {0, 1, 10};
        for (int i = 0; i < kinds.length; i++) {
            int kind = exactTypes[i];
            String idField = kinds[i][1];
            s.route(kinds[i][0] + "/user/list", r -> {
                User u = r.needUser();
                Owned mine = owned.get(u.uid);
                List<JsonObject> items = new ArrayList<>();
                for (Dress d : catalogue) {
                    if (d.exactType == kind && mine != null && mine.days.containsKey(ProfileWalletStoreRoutes.key(d))) {
                        items.add(ProfileWalletStoreRoutes.dressJson(d, mine));
                    }
                }
                JsonArray list = new JsonArray();
                ApiRoutes.page(items, r).forEach(list::add);
                return list;
            });
            s.route(kinds[i][0] + "/use", r -> {
                User u = r.needUser();
                Owned mine = owned.computeIfAbsent(u.uid, k -> new Owned());
                int id = r.num(idField, 0);
                if (id == -1) {
                    mine.inUse.remove(kind);
                    return null;
                }
                String key = kind + ":" + id;
                if (!mine.days.containsKey(key)) {
                    throw new Reply(404, "item not owned");
                }
                mine.inUse.put(kind, key);
                return null;
            });
        }
    }
}
