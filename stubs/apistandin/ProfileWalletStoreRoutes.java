// Stand-in for the app's HTTP API server: the paths of the profile page (/user/getHomePageInfo),
// the diamond exchange (/change/*) and the dress store (/store/getItemListByType and the purchases
// /headwear/purse, /giftCar/purse, /micWave/purse). Replies are computed from the Store's users and
// wallets and from the store's catalogue and the items each user bought, kept in the Store.
package apistandin;

import apistandin.ApiStandInServer.Reply;
import apistandin.ApiStandInServer.Req;
import apistandin.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ProfileWalletStoreRoutes {

    /** Gold given for one diamond. */
    static final int GOLD_PER_DIAMOND = 1;
    /** Diamond amounts offered for exchange. */
    static final int[] EXCHANGE_AMOUNTS = {10, 100, 1000};
    /** The code the app reads as "not enough gold" for a purchase. */
    static final int NOT_ENOUGH_GOLD = 201001;

    /** One dress of the catalogue: exactType 0 head wear, 1 car, 10 mic wave; price per period in days. */
    static final class Dress {
        final int id;
        final int exactType;
        final String name;
        final Map<Integer, Integer> prices = new LinkedHashMap<>();

        Dress(int id, int exactType, String name, int days, int price, int days2, int price2) {
            this.id = id;
            this.exactType = exactType;
            this.name = name;
            prices.put(days, price);
            prices.put(days2, price2);
        }
    }

    /** What a user owns: dress key -> days bought; the key in use per kind. */
    static final class Owned {
        final Map<String, Integer> days = new HashMap<>();
        final Map<Integer, String> inUse = new HashMap<>();
    }

    private ProfileWalletStoreRoutes() {
    }

    static void register(ApiStandInServer s) {
        Store st = s.store();
        List<Dress> catalogue = st.dresses;
        catalogue.add(new Dress(1, 0, "Golden Frame", 7, 300, 30, 1000));
        catalogue.add(new Dress(2, 0, "Rose Frame", 7, 100, 30, 350));
        catalogue.add(new Dress(1, 1, "Sport Car", 7, 500, 30, 1800));
        catalogue.add(new Dress(1, 10, "Star Wave", 7, 200, 30, 700));
        Map<Long, Owned> owned = st.dressOwned;
        MeRoutes.registerMyDress(s, catalogue, owned);

        // ---------------------------------------------------------- profile page
        // UserHomePageInfo reads the user (as /user/v7/get answers it) under "userHomePageInfo"
        // and the page's extras under "homePageNewInfo".
        ApiStandInServer.Handler getUser = s.handler("/user/v7/get");
        s.route("/user/getHomePageInfo", r -> {
            JsonObject info = (JsonObject) getUser.handle(r);
            JsonObject extra = new JsonObject();
            Owned theirs = owned.get(info.get("uid").getAsLong());
            extra.addProperty("userHeadWearNum", theirs == null ? 0 : theirs.days.keySet().stream().filter(k -> k.startsWith("0:")).count());
            extra.addProperty("userCarsNum", theirs == null ? 0 : theirs.days.keySet().stream().filter(k -> k.startsWith("1:")).count());
            extra.add("cpUsersHomePageInfo", new JsonObject()); // no CP kept here
            JsonObject o = new JsonObject();
            o.add("userHomePageInfo", info);
            o.add("homePageNewInfo", extra);
            return o;
        });

        // ---------------------------------------------------------- diamond exchange
        s.route("/change/getDiamondChangeList", r -> {
            User u = r.needUser();
            JsonArray list = new JsonArray();
            for (int d : EXCHANGE_AMOUNTS) {
                JsonObject e = new JsonObject();
                e.addProperty("diamond", d);
                e.addProperty("gold", (long) d * GOLD_PER_DIAMOND);
                e.addProperty("tbNum", 0);
                list.add(e);
            }
            JsonObject o = new JsonObject();
            o.add("userPurse", st.walletJson(u));
            o.add("changeList", list);
            o.addProperty("showMsg", u.diamonds > 0 ? "" : "No diamonds yet");
            return o;
        });
        s.route("/change/gold", r -> {
            User u = r.needUser();
            double num;
            try {
                num = Double.parseDouble(r.str("diamondNum"));
            } catch (NumberFormatException e) {
                throw new Reply(400, "diamondNum missing");
            }
            if (num <= 0) {
                throw new Reply(400, "diamondNum must be positive");
            }
            if (u.diamonds < num) {
                throw new Reply(2104, "not enough diamonds");
            }
            u.diamonds -= num;
            u.gold += (long) (num * GOLD_PER_DIAMOND);
            return st.walletJson(u);
        });

        // ---------------------------------------------------------- dress store
        s.route("/store/getItemListByType", r -> {
            long uid = r.self();
            int kind = kindOf(r.num("firstType", 2));
            Owned mine = owned.get(uid);
            List<JsonObject> items = new ArrayList<>();
            // secondType 1: for sale; exhibits (2) and custom cars (3) are not kept here.
            if (r.num("secondType", 1) == 1) {
                for (Dress d : catalogue) {
                    if (d.exactType == kind) {
                        items.add(dressJson(d, mine));
                    }
                }
            }
            JsonArray list = new JsonArray();
            ApiRoutes.page(items, r).forEach(list::add);
            JsonObject o = new JsonObject();
            o.add("itemList", list);
            return o;
        });
        s.route("/headwear/purse", r -> purchase(st, catalogue, owned, r, 0, "headwearId"));
        s.route("/giftCar/purse", r -> purchase(st, catalogue, owned, r, 1, "carId"));
        s.route("/micWave/purse", r -> purchase(st, catalogue, owned, r, 10, "waveId"));
        UserPageShopRoutes.registerCars(s, owned);
    }

    /** The store tab (2 head wear, 1 car, 9 mic wave) as the item's exactType. */
    private static int kindOf(int firstType) {
        return firstType == 1 ? 1 : firstType == 9 ? 10 : firstType == 2 ? 0 : -1;
    }

    static String key(Dress d) {
        return d.exactType + ":" + d.id;
    }

    /** An item as SyviNexBean reads it; isPurse 1 owned, 2 in use. */
    static JsonObject dressJson(Dress d, Owned mine) {
        JsonObject o = new JsonObject();
        o.addProperty("id", d.id);
        o.addProperty("exactType", d.exactType);
        o.addProperty("name", d.name);
        o.addProperty(d.exactType == 0 ? "headwearId" : d.exactType == 1 ? "carId" : "waveId", d.id);
        o.addProperty("picUrl", "");
        o.addProperty("staticCover", "");
        o.addProperty("allowPurse", true);
        o.addProperty("leftLevel", 0);
        int first = d.prices.values().iterator().next();
        o.addProperty("goldPrice", first);
        int isPurse = 0;
        if (mine != null && mine.days.containsKey(key(d))) {
            isPurse = key(d).equals(mine.inUse.get(d.exactType)) ? 2 : 1;
            o.addProperty("remainingUsefulTime", String.valueOf(mine.days.get(key(d))));
        }
        o.addProperty("isPurse", isPurse);
        JsonArray periods = new JsonArray();
        d.prices.forEach((days, price) -> {
            JsonObject p = new JsonObject();
            p.addProperty("days", String.valueOf(days));
            p.addProperty("goldPrice", price);
            p.addProperty("defaultSelect", periods.size() == 0);
            periods.add(p);
        });
        o.add("buyDayList", periods);
        return o;
    }

    /**
     * A purchase of the item named by idField for the chosen days: takes the period's price from
     * the wallet (NOT_ENOUGH_GOLD when short), adds the days, puts it in use unless isNotUse=1, and
     * answers the wallet left.
     */
    private static Object purchase(Store st, List<Dress> catalogue, Map<Long, Owned> owned, Req r,
                                   int kind, String idField) throws Reply {
        User u = r.needUser();
        int id = r.num(idField, -1);
        Dress d = catalogue.stream().filter(x -> x.exactType == kind && x.id == id).findFirst().orElse(null);
        if (d == null) {
            throw new Reply(404, "item not found");
        }
        int days = r.num("days", -1);
        Integer price = d.prices.get(days);
        if (price == null) {
            throw new Reply(400, "no such period");
        }
        if (u.gold < price) {
            throw new Reply(NOT_ENOUGH_GOLD, "not enough gold");
        }
        u.gold -= price;
        Owned mine = owned.computeIfAbsent(u.uid, k -> new Owned());
        mine.days.merge(key(d), days, Integer::sum);
        if (!"1".equals(r.str("isNotUse"))) {
            mine.inUse.put(kind, key(d));
        }
        return st.walletJson(u);
    }
}
