// Stand-in for the app's HTTP API server: medals (/user/badge/getBadgeList, unlockUserBadge,
// setUserBadge, getUserBadgeAccumulate) on a catalogue of achievement and event badges kept here,
// the badges Store.awardBadge gave each user and the wear slots each user unlocked and filled;
// the badge catalogue and the unique-ID shop page in the configuration (/client/init,
// /client/configure) and the worn badges on the user page (/user/getHomePageInfo), added to what
// those routes answer. Custom cars: the cars each user uploaded (/giftCar/getUserUploadCustomizeCar),
// a paid upload that goes to review (/giftCar/uploadCustomizeCar) and removing one
// (/giftCar/removeCustomizeCar). Cars on the user page (registerCars): the car in use as the page
// user's carId. The store's special tab: the gifts
// of the catalogue for sale (/store/getItemListByType, firstType 5) and buying them into the
// backpack (/gift/purse).
package apistandin;

import apistandin.ApiStandInServer.Reply;
import apistandin.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

final class UserPageShopRoutes {

    /** Wear slots of a user; the first FREE_SLOTS are open from the start. */
    static final int WEAR_SLOTS = 6;
    static final int FREE_SLOTS = 3;
    /** Gold to unlock each of the slots after the free ones, in order. */
    static final long[] UNLOCK_GOLD = {100, 200, 300};

    /** Gold an upload of a custom car costs, and how many custom cars a user may keep. */
    static final long CUSTOM_CAR_COST = 500;
    static final int MAX_CUSTOM_CARS = 3;
    /** Review states of a custom car, as the app shows them: 0 reviewing, 1 approved, 2 refused, 3 disabled. */
    static final int CAR_REVIEWING = 0;
    static final int CAR_DISABLED = 3;

    /** One badge of the catalogue: type 1 achievement, 2 event; the score (fraction) each level needs. */
    static final class Badge {
        final long id;
        final int type;
        final String name;
        final String[] levels;
        final long[] fractions;

        Badge(long id, int type, String name, String[] levels, long[] fractions) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.levels = levels;
            this.fractions = fractions;
        }
    }

    /** A user's wear slots: the badge worn in each (0 none) and how many are unlocked. */
    static final class Slots {
        final long[] badge = new long[WEAR_SLOTS];
        int unlocked = FREE_SLOTS;
    }

    private UserPageShopRoutes() {
    }

    static void register(ApiStandInServer s) {
        Store st = s.store();
        Map<Long, Badge> catalogue = new java.util.LinkedHashMap<>();
        catalogue.put(1L, new Badge(1, 1, "Chatterbox", new String[] {"Bronze", "Silver"}, new long[] {10, 100}));
        catalogue.put(2L, new Badge(2, 1, "Generous", new String[] {"Bronze", "Silver"}, new long[] {100, 1000}));
        catalogue.put(11L, new Badge(11, 2, "Festival Star", new String[] {"Star"}, new long[] {1}));
        Map<Long, Slots> slots = new HashMap<>();

        // ---------------------------------------------------------- medals
        s.route("/user/badge/getBadgeList", r -> {
            User u = r.userOf("uid");
            Map<Long, Integer> owned = st.badges.getOrDefault(u.uid, Map.of());
            Slots mine = slots.computeIfAbsent(u.uid, k -> new Slots());
            JsonObject o = new JsonObject();
            o.add("useBadge", wearJson(mine, owned));
            JsonArray got = new JsonArray();
            owned.forEach((id, level) -> got.add(badgeJson(id, level, worn(mine, id) ? 1 : 0)));
            o.add("getBadge", got);
            JsonArray achievements = new JsonArray();
            JsonArray events = new JsonArray();
            for (Badge b : catalogue.values()) {
                (b.type == 1 ? achievements : events).add(catalogueJson(b));
            }
            o.add("badgeList", achievements);
            o.add("activityBadgeList", events);
            JsonArray prices = new JsonArray();
            for (long p : UNLOCK_GOLD) {
                prices.add(p);
            }
            o.add("unlockGoldArr", prices);
            return o;
        });
        s.route("/user/badge/unlockUserBadge", r -> {
            User u = r.needUser();
            Slots mine = slots.computeIfAbsent(u.uid, k -> new Slots());
            int slot = r.num("badgePosition", 0) - 1;
            if (slot < 0 || slot >= WEAR_SLOTS) {
                throw new Reply(400, "no such slot");
            }
            if (slot < mine.unlocked) {
                throw new Reply(400, "slot already unlocked");
            }
            if (slot > mine.unlocked) {
                throw new Reply(400, "unlock the slots before it first");
            }
            long price = UNLOCK_GOLD[slot - FREE_SLOTS];
            if (u.gold < price) {
                throw new Reply(ProfileWalletStoreRoutes.NOT_ENOUGH_GOLD, "not enough gold");
            }
            u.gold -= price;
            mine.unlocked++;
            return null;
        });
        s.route("/user/badge/setUserBadge", r -> {
            User u = r.needUser();
            Slots mine = slots.computeIfAbsent(u.uid, k -> new Slots());
            int slot = r.num("badgePosition", 0) - 1;
            long id = r.lng("badgeId");
            if (slot < 0 || slot >= mine.unlocked) {
                throw new Reply(403, "slot locked");
            }
            if (id != 0 && !st.badges.getOrDefault(u.uid, Map.of()).containsKey(id)) {
                throw new Reply(404, "badge not owned");
            }
            for (int i = 0; i < WEAR_SLOTS; i++) {
                if (id != 0 && mine.badge[i] == id) {
                    mine.badge[i] = 0; // a badge is worn in one slot at a time
                }
            }
            mine.badge[slot] = id;
            return null;
        });
        s.route("/user/badge/getUserBadgeAccumulate", r -> {
            User u = r.userOf("uid");
            Badge b = catalogue.get(r.lng("badgeId"));
            Integer level = st.badges.getOrDefault(u.uid, Map.of()).get(r.lng("badgeId"));
            return b == null || level == null ? 0L : b.fractions[level - 1];
        });

        // ---------------------------------------------------------- the catalogue in the configuration
        for (String path : new String[] {"/client/init", "/client/configure"}) {
            ApiStandInServer.Handler config = s.handler(path);
            s.route(path, r -> {
                JsonObject o = (JsonObject) config.handle(r);
                JsonArray list = new JsonArray();
                catalogue.values().forEach(b -> list.add(catalogueJson(b)));
                o.add("badgeList", list);
                o.addProperty("storeUniqueIdUrl", s.h5Url() + "/store/uniqueId");
                return o;
            });
        }

        // ---------------------------------------------------------- custom cars
        Map<Long, java.util.List<JsonObject>> customCars = new HashMap<>();
        long[] nextCarId = {1};
        s.route("/giftCar/getUserUploadCustomizeCar", r -> {
            User u = r.needUser();
            java.util.List<JsonObject> mine = customCars.getOrDefault(u.uid, new java.util.ArrayList<>());
            JsonObject o = new JsonObject();
            o.addProperty("canUpload", mine.size() < MAX_CUSTOM_CARS ? 1 : 0);
            o.addProperty("uploadCost", CUSTOM_CAR_COST);
            o.addProperty("uploadMessage", mine.size() < MAX_CUSTOM_CARS ? "" : "You can keep at most " + MAX_CUSTOM_CARS + " custom cars");
            JsonArray list = new JsonArray();
            ApiRoutes.page(mine, r).forEach(list::add);
            o.add("list", list);
            return o;
        });
        s.route("/giftCar/uploadCustomizeCar", r -> {
            User u = r.needUser();
            if (r.str("itemName").isEmpty() || r.str("picUrl").isEmpty() || r.str("vggUrl").isEmpty()) {
                throw new Reply(400, "name, icon and effect are required");
            }
            java.util.List<JsonObject> mine = customCars.computeIfAbsent(u.uid, k -> new java.util.ArrayList<>());
            if (mine.size() >= MAX_CUSTOM_CARS) {
                throw new Reply(403, "You can keep at most " + MAX_CUSTOM_CARS + " custom cars");
            }
            if (u.gold < CUSTOM_CAR_COST) {
                throw new Reply(ProfileWalletStoreRoutes.NOT_ENOUGH_GOLD, "not enough gold");
            }
            u.gold -= CUSTOM_CAR_COST;
            JsonObject car = new JsonObject();
            car.addProperty("id", nextCarId[0]++);
            car.addProperty("uid", u.uid);
            car.addProperty("carName", r.str("itemName"));
            car.addProperty("picUrl", r.str("picUrl"));
            car.addProperty("vggUrl", r.str("vggUrl"));
            car.addProperty("hasRandom", r.num("hasRandom", 0));
            car.addProperty("auditStatus", CAR_REVIEWING);
            car.addProperty("costGold", CUSTOM_CAR_COST);
            car.addProperty("createTime", System.currentTimeMillis());
            mine.add(0, car);
            return st.walletJson(u);
        });
        s.route("/giftCar/removeCustomizeCar", r -> {
            User u = r.needUser();
            long id = r.lng("id");
            java.util.List<JsonObject> mine = customCars.getOrDefault(u.uid, new java.util.ArrayList<>());
            JsonObject car = mine.stream().filter(c -> c.get("id").getAsLong() == id).findFirst().orElse(null);
            if (car == null) {
                throw new Reply(404, "custom car not found");
            }
            if (car.get("auditStatus").getAsInt() == CAR_DISABLED) {
                throw new Reply(403, "a disabled car cannot be removed");
            }
            mine.remove(car);
            return null;
        });

        // ---------------------------------------------------------- the store's special tab: gifts
        ApiStandInServer.Handler storeList = s.handler("/store/getItemListByType");
        s.route("/store/getItemListByType", r -> {
            if (r.num("firstType", 2) != 5 || r.num("secondType", 1) != 1) {
                return storeList.handle(r);
            }
            java.util.List<JsonObject> items = new java.util.ArrayList<>();
            for (Store.Gift g : st.gifts.values()) {
                JsonObject o = new JsonObject();
                o.addProperty("id", g.giftId);
                o.addProperty("exactType", 4);
                o.addProperty("giftId", g.giftId);
                o.addProperty("giftName", g.giftName);
                o.addProperty("goldPrice", g.goldPrice);
                o.addProperty("explain", g.giftName + " for your backpack");
                o.addProperty("staticCover", "");
                o.addProperty("allowPurse", true);
                o.addProperty("leftLevel", 0);
                o.addProperty("isPurse", 0);
                items.add(o);
            }
            JsonArray list = new JsonArray();
            ApiRoutes.page(items, r).forEach(list::add);
            JsonObject o = new JsonObject();
            o.add("itemList", list);
            return o;
        });
        s.route("/gift/purse", r -> {
            User u = r.needUser();
            Store.Gift g = st.gifts.get(r.num("giftId", -1));
            if (g == null) {
                throw new Reply(404, "gift not found");
            }
            int count = r.num("countNum", 0);
            if (count < 1) {
                throw new Reply(400, "countNum must be positive");
            }
            long price = (long) g.goldPrice * count;
            if (u.gold < price) {
                throw new Reply(ProfileWalletStoreRoutes.NOT_ENOUGH_GOLD, "not enough gold");
            }
            u.gold -= price;
            u.backpack.merge(g.giftId, count, Integer::sum);
            JsonObject o = new JsonObject();
            o.add("userPurse", st.walletJson(u));
            return o;
        });

        // ---------------------------------------------------------- worn badges on the user page
        ApiStandInServer.Handler homePage = s.handler("/user/getHomePageInfo");
        s.route("/user/getHomePageInfo", r -> {
            JsonObject o = (JsonObject) homePage.handle(r);
            JsonObject info = o.getAsJsonObject("userHomePageInfo");
            long uid = info.get("uid").getAsLong();
            Map<Long, Integer> owned = st.badges.getOrDefault(uid, Map.of());
            JsonArray worn = new JsonArray();
            Slots theirs = slots.get(uid);
            for (int i = 0; theirs != null && i < WEAR_SLOTS; i++) {
                if (theirs.badge[i] != 0) {
                    worn.add(badgeJson(theirs.badge[i], owned.getOrDefault(theirs.badge[i], 1), 1));
                }
            }
            info.add("userBadge", worn);
            JsonObject count = new JsonObject();
            count.addProperty("badgeCount", catalogue.size());
            count.addProperty("userBadgeCount", owned.size());
            info.add("userBadgeCount", count);
            return o;
        });
    }

    /**
     * Cars on the user page, on the store's purchases (registered by ProfileWalletStoreRoutes): the
     * car a user has in use as the carId of the page's user (the configuration's carList is
     * RoomMoveCarsRoutes').
     */
    static void registerCars(ApiStandInServer s, Map<Long, ProfileWalletStoreRoutes.Owned> owned) {
        ApiStandInServer.Handler homePage = s.handler("/user/getHomePageInfo");
        s.route("/user/getHomePageInfo", r -> {
            JsonObject o = (JsonObject) homePage.handle(r);
            JsonObject info = o.getAsJsonObject("userHomePageInfo");
            ProfileWalletStoreRoutes.Owned theirs = owned.get(info.get("uid").getAsLong());
            String car = theirs == null ? null : theirs.inUse.get(1);
            info.addProperty("carId", car == null ? 0 : Integer.parseInt(car.substring(car.indexOf(':') + 1)));
            return o;
        });
    }

    private static boolean worn(Slots slots, long id) {
        for (long b : slots.badge) {
            if (b == id) {
                return true;
            }
        }
        return false;
    }

    /** A badge as BadgeBean reads it. */
    private static JsonObject badgeJson(long id, int level, int isUse) {
        JsonObject o = new JsonObject();
        o.addProperty("badgeId", id);
        o.addProperty("level", level);
        o.addProperty("isUse", isUse);
        return o;
    }

    /** The wear slots as BadgeBean reads them: the badge worn (0 none) and whether unlocked. */
    private static JsonArray wearJson(Slots slots, Map<Long, Integer> owned) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < WEAR_SLOTS; i++) {
            JsonObject o = badgeJson(slots.badge[i], owned.getOrDefault(slots.badge[i], 0), slots.badge[i] != 0 ? 1 : 0);
            o.addProperty("unlock", i < slots.unlocked ? 1 : 0);
            a.add(o);
        }
        return a;
    }

    /** A catalogue badge as BadgeListBean reads it (status 1: in use). */
    private static JsonObject catalogueJson(Badge b) {
        JsonObject o = new JsonObject();
        o.addProperty("id", b.id);
        o.addProperty("name", b.name);
        o.addProperty("desc", b.name + " badge");
        o.addProperty("description", b.name + " badge");
        o.addProperty("status", 1);
        o.addProperty("type", b.type);
        JsonArray detail = new JsonArray();
        for (int i = 0; i < b.levels.length; i++) {
            JsonObject d = new JsonObject();
            d.addProperty("levelName", b.levels[i]);
            d.addProperty("picUrl", "");
            d.addProperty("picDetailUrl", "");
            d.addProperty("fraction", b.fractions[i]);
            detail.add(d);
        }
        o.add("detail", detail);
        return o;
    }
}
