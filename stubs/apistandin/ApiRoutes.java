// Stand-in for the app's HTTP API server (paths of UriProvider), in memory, on loopback.
// The paths of start-up, accounts, users, wallets, gifts, charges, follows and file uploads. Each
// reply is computed from the Store: the logins create or find users, the ticket comes from a
// stored access token, the profile, balance, backpack and follow lists are what earlier requests
// left there. A charge order is only paid once the store confirmed its purchase
// (Store.confirmPurchase); nothing here confirms one. Uploaded files are kept in memory and
// served back by GET /file/<key>.
package apistandin;

import apistandin.ApiStandInServer.Part;
import apistandin.ApiStandInServer.Reply;
import apistandin.ApiStandInServer.Req;
import apistandin.Store.ChargeProd;
import apistandin.Store.Gift;
import apistandin.Store.Order;
import apistandin.Store.Room;
import apistandin.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ApiRoutes {

    /** Profile fields /user/update and /user/v2/update take; the numeric ones are stored as numbers. */
    private static final String[] TEXT_FIELDS = {"nick", "avatar", "birthStr", "userDesc", "signture", "height",
            "weight", "hobby", "region", "beInvitationCode", "countryAbbreviation"};
    private static final String[] NUMBER_FIELDS = {"gender", "birth"};

    private ApiRoutes() {
    }

    static void register(ApiStandInServer s) {
        Store st = s.store();

        // ---------------------------------------------------------- start-up
        s.route("/client/configure", r -> config(r, st));
        s.route("/client/init", r -> config(r, st));
        s.route("/activation/collection", r -> {
            String device = first(r.str("IMEI"), r.str("deviceId"), r.str("uid"));
            int seen = st.activations.merge(device, 1, Integer::sum);
            JsonObject o = new JsonObject();
            o.addProperty("result", seen == 1 ? 1 : 2); // 1 activated now, 2 already activated
            return o;
        });
        s.route("/client/log/login/save", r -> {
            JsonObject log = new JsonObject();
            r.params.forEach(log::addProperty);
            log.addProperty("time", System.currentTimeMillis());
            st.clientLogs.add(log);
            return null;
        });
        s.route("/appstore/check", r -> false);

        // ---------------------------------------------------------- logins
        s.route("/acc/device_id/login", r -> {
            String device = first(r.str("IMEI"), r.str("deviceId"));
            if (device.isEmpty()) {
                throw new Reply(400, "device id missing");
            }
            User u = st.findUser(x -> device.equals(x.deviceId) && x.phone.isEmpty() && x.thirdKey.isEmpty());
            boolean created = u == null;
            if (created) {
                u = st.newUser();
                u.deviceId = device;
            }
            return account(u, created);
        });
        s.route("/acc/third/login", r -> {
            // Snapchat (type 10) sends its access token only: the server asks Snapchat whose it is.
            String openid = r.str("openid");
            if (openid.isEmpty() && "10".equals(r.str("type"))) {
                String snapUser = snapchat.SnapchatStandIn.userOfToken(r.str("access_token"));
                openid = snapUser == null ? "" : snapUser;
            }
            if (openid.isEmpty() || r.str("access_token").isEmpty()) {
                throw new Reply(400, "openid and access_token are required");
            }
            String key = r.str("type") + ":" + openid;
            User u = st.findUser(x -> key.equals(x.thirdKey));
            boolean created = u == null;
            if (created) {
                u = st.newUser();
                u.thirdKey = key;
                u.deviceId = r.str("IMEI");
            }
            return account(u, created);
        });
        s.route("/acc/phone/checkLogin", r -> {
            User u = byPhone(st, r);
            JsonObject o = new JsonObject();
            // 1: new number (code, then a password); 2: known, no password (code login); 3: password login
            o.addProperty("goPage", u == null ? 1 : u.password.isEmpty() ? 2 : 3);
            return o;
        });
        s.route("/user/sendSms", r -> sendSms(st, Store.phoneKey(r.str("phoneCode"), r.str("phoneNum"))));
        s.route("/withDraw/phoneCode", r -> sendSms(st, Store.phoneKey("", r.str("phone"))));
        s.route("/acc/phone/verifySmsCode", r -> {
            String key = Store.phoneKey(r.str("phoneCode"), r.str("phoneNum"));
            checkCode(st, key, r.str("code"));
            String[] sign = {Store.token(), String.valueOf(System.currentTimeMillis())};
            st.smsSigns.put(key, sign);
            JsonObject o = new JsonObject();
            o.addProperty("sign", sign[0]);
            o.addProperty("timestamp", sign[1]);
            return o;
        });
        s.route("/acc/phone/register", r -> {
            String key = checkSign(st, r);
            if (st.findUser(x -> key.equals(x.phone)) != null) {
                throw new Reply(4000, "phone number already registered");
            }
            User u = st.newUser();
            u.phone = key;
            u.password = r.str("password");
            u.deviceId = r.str("IMEI");
            return account(u, true);
        });
        s.route("/acc/phone/sms/login", r -> {
            String key = Store.phoneKey(r.str("phoneCode"), r.str("phoneNum"));
            checkCode(st, key, r.str("code"));
            User u = st.findUser(x -> key.equals(x.phone));
            boolean created = u == null;
            if (created) {
                u = st.newUser();
                u.phone = key;
                u.deviceId = r.str("IMEI");
            }
            return account(u, created);
        });
        s.route("/acc/phone/password/login", r -> {
            User u = byPhone(st, r);
            if (u == null || u.password.isEmpty() || !u.password.equals(r.str("password"))) {
                throw new Reply(4000, "wrong phone number or password");
            }
            return account(u, false);
        });
        s.route("/acc/phone/resetPwd", r -> {
            String key = checkSign(st, r);
            User u = st.findUser(x -> key.equals(x.phone));
            if (u == null) {
                throw new Reply(404, "phone number not registered");
            }
            u.password = r.str("password");
            return null;
        });
        s.route("/oauth/ticket", r -> {
            String ticket = st.issueTicket(r.str("access_token"));
            if (ticket == null) {
                throw new Reply(401, "access_token invalid");
            }
            JsonObject t = new JsonObject();
            t.addProperty("ticket", ticket);
            t.addProperty("expires_in", 7 * 24 * 3600);
            JsonArray list = new JsonArray();
            list.add(t);
            JsonObject o = new JsonObject();
            o.addProperty("issue_type", r.str("issue_type").isEmpty() ? "multi" : r.str("issue_type"));
            o.add("tickets", list);
            o.addProperty("ysH5GameTicket", ticket);
            o.addProperty("bsH5GameTicket", ticket);
            o.addProperty("yomiH5GameTicket", ticket);
            return o;
        });
        s.route("/acc/163/token", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("token", r.needUser().imToken);
            return o;
        });
        s.route("/acc/logout", r -> {
            st.tickets.remove(r.str("ticket"));
            return null;
        });
        s.route("/user/checkPwd", r -> !r.needUser().password.isEmpty());
        s.route("/uniqueNumber/user", r -> {
            r.needUser();
            // Nothing here sells unique numbers, so a user owns none.
            JsonObject o = new JsonObject();
            o.add("userUniqueToolList", new JsonArray());
            o.add("roomUniqueToolList", new JsonArray());
            return o;
        });
        s.route("/user/isBindPhone", r -> {
            if (r.userOf("uid").phone.isEmpty()) {
                throw new Reply(4002, "no phone bound");
            }
            return null;
        });
        s.route("/withDraw/phone", r -> {
            User u = r.needUser();
            String key = Store.phoneKey("", r.str("phone"));
            checkCode(st, key, r.str("code"));
            u.phone = key;
            return null;
        });

        // ---------------------------------------------------------- users
        ApiStandInServer.Handler getUser = r -> {
            User u = st.user(r.has("queryUid") ? r.lng("queryUid") : r.lng("uid"));
            if (u == null) {
                throw new Reply(404, "user not found");
            }
            long self = r.self();
            if (self != 0 && self != u.uid) {
                u.visitors.add(self);
            }
            JsonObject o = st.userJson(u);
            o.addProperty("isFollow", self != 0 && st.follows(self, u.uid));
            return o;
        };
        s.route("/user/v7/get", getUser);
        s.route("/user/v8/get", r -> {
            if (!r.has("key")) {
                return getUser.handle(r);
            }
            // The search of the admin screen: the user whose ID (erbanNo) or uid is the key, with
            // whether that user is an admin of room roomId.
            String key = r.str("key");
            User u = st.findUser(x -> String.valueOf(x.erbanNo).equals(key) || String.valueOf(x.uid).equals(key));
            if (u == null) {
                throw new Reply(404, "user not found");
            }
            JsonObject o = st.userJson(u);
            long self = r.self();
            o.addProperty("isFollow", self != 0 && st.follows(self, u.uid));
            Room room = st.roomById(r.lng("roomId"));
            o.addProperty("isRoomManager", room != null && room.managers.contains(u.uid));
            return o;
        });
        s.route("/user/update", r -> st.userJson(update(r.needUser(), r)));
        s.route("/user/v2/update", r -> st.userJson(update(r.needUser(), r)));
        s.route("/user/update/prepare", r -> {
            User u = r.needUser();
            JsonObject o = new JsonObject();
            o.addProperty("nick", u.nick().isEmpty() ? "User" + u.erbanNo : u.nick());
            // One preset avatar per gender, under the stand-in's file path (a new user needs one).
            JsonObject avatars = new JsonObject();
            for (String gender : new String[] {"woman", "man"}) {
                JsonArray a = new JsonArray();
                a.add(st.apiUrl + ApiStandInServer.FILES + "default_avatar_" + gender + ".png");
                avatars.add(gender, a);
            }
            o.add("defaultAvatarList", avatars);
            return o;
        });
        s.route("/photo/upload", r -> {
            User u = r.needUser();
            JsonObject p = new JsonObject();
            p.addProperty("pid", st.nextPhotoId());
            p.addProperty("photoUrl", r.str("photoStr"));
            p.addProperty("uid", u.uid);
            p.addProperty("type", 0);
            u.photos.add(p);
            return st.userJson(u);
        });
        s.route("/photo/delPhoto", r -> {
            User u = r.needUser();
            long pid = r.lng("pid");
            if (!u.photos.removeIf(p -> p.get("pid").getAsLong() == pid)) {
                throw new Reply(404, "photo not found");
            }
            return st.userJson(u);
        });
        s.route("/search/v3/user", r -> {
            String key = r.str("key").toLowerCase();
            JsonArray a = new JsonArray();
            for (User u : st.users.values()) {
                if (!key.isEmpty() && (String.valueOf(u.erbanNo).equals(key) || String.valueOf(u.uid).equals(key)
                        || u.nick().toLowerCase().contains(key))) {
                    a.add(st.userJson(u));
                }
            }
            return a;
        });
        s.route("/search/top/user", r -> {
            JsonArray a = new JsonArray();
            st.users.values().stream().sorted((x, y) -> Integer.compare(st.fansOf(y.uid).size(), st.fansOf(x.uid).size()))
                    .limit(10).forEach(u -> a.add(st.userJson(u)));
            return a;
        });
        s.route("/user/vistors/num", r -> {
            JsonObject o = new JsonObject();
            int n = r.needUser().visitors.size();
            o.addProperty("vistorsNum", n);
            o.addProperty("newNum", n);
            return o;
        });
        // The visitor under "vistorsUser", as VistorsBean reads it; visit times are not kept, so each row has the time asked.
        s.route("/user/vistors/list", r -> {
            User u = r.needUser();
            List<JsonElement> rows = new ArrayList<>();
            for (long v : u.visitors) {
                JsonObject o = new JsonObject();
                o.addProperty("id", v);
                o.addProperty("uid", u.uid);
                o.addProperty("vistorsUid", v);
                o.addProperty("vistorsTime", System.currentTimeMillis());
                o.addProperty("updateTime", System.currentTimeMillis());
                o.addProperty("num", 1);
                o.addProperty("type", 1);
                o.addProperty("isFollow", st.follows(u.uid, v) ? 1 : 0);
                o.add("vistorsUser", st.userJson(st.user(v)));
                rows.add(0, o);
            }
            return Store.array(page(rows, r));
        });
        s.route("/user/chat/checkIdentity", r -> {
            User u = r.userOf("uid");
            JsonObject o = new JsonObject(); // nobody is an anchor here; coin agencies: MessagingRoutes
            o.addProperty("isAnchor", 0);
            o.addProperty("number", 0);
            o.addProperty("time", 0);
            o.addProperty("isCoinAgency", u.agencyGold >= 0 ? 1 : 0);
            JsonObject agency = new JsonObject();
            if (u.agencyGold >= 0) {
                agency.addProperty("gold", u.agencyGold);
                agency.addProperty("isOnline", true);
            }
            o.add("coinAgency", agency);
            o.addProperty("timeStamp", System.currentTimeMillis());
            return o;
        });
        s.route("/user/report/save", r -> {
            User u = r.needUser();
            r.userOf("uid");
            JsonObject rep = new JsonObject();
            r.params.forEach(rep::addProperty);
            rep.addProperty("reporter", u.uid);
            st.reports.add(rep);
            return null;
        });
        s.route("/user/countryList", r -> {
            JsonArray a = new JsonArray();
            for (String[] c : st.countries) {
                JsonObject o = new JsonObject();
                o.addProperty("name", c[0]);
                o.addProperty("abbreviation", c[1]);
                o.addProperty("photoUrl", "");
                o.addProperty("num", Integer.parseInt(c[2]));
                a.add(o);
            }
            return a;
        });
        s.route("/user/pushToken/save", r -> {
            User u = r.needUser();
            String token = r.str("pushToken");
            if ("-1".equals(token)) {
                st.pushTokens.remove(u.uid); // the app's "no token any more"
            } else {
                st.pushTokens.put(u.uid, token);
            }
            return null;
        });
        s.route("/user/platform/setting/getSettingInfo", r -> {
            User u = r.needUser();
            JsonObject o = new JsonObject();
            o.addProperty("settingVersion", u.settingVersion);
            o.add("settingJson", u.settings);
            return o;
        });
        s.route("/user/platform/setting/saveOrUpdateSetting", r -> {
            User u = r.needUser();
            JsonObject in;
            try {
                in = JsonParser.parseString(r.str("settingJson")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Reply(400, "settingJson is not a JSON object");
            }
            for (Map.Entry<String, JsonElement> e : in.entrySet()) {
                u.settings.add(e.getKey(), e.getValue());
            }
            u.settingVersion++;
            return u.settingVersion;
        });

        // ---------------------------------------------------------- wallet and gifts
        s.route("/purse/query", r -> st.walletJson(r.needUser()));
        s.route("/gift/listAll", r -> {
            User viewer = st.user(r.self());
            JsonArray a = new JsonArray();
            st.gifts.values().forEach(g -> a.add(st.giftJson(g, viewer)));
            return a;
        });
        s.route("/gift/listV4", r -> giftTabs(st, st.user(r.self())));
        s.route("/gift/send", r -> sendGift(s, r));
        s.route("/chargeprod/list", r -> {
            if (!r.has("channelType")) {
                return chargeList(st, r.needUser(), r);
            }
            // The products of one channel, as CoreChargeBean reads them (price in whole USD).
            JsonArray a = new JsonArray();
            for (ChargeProd p : st.chargeProds.values()) {
                JsonObject o = new JsonObject();
                o.addProperty("chargeProdId", p.chargeProdId);
                o.addProperty("prodName", p.prodName);
                o.addProperty("prodDesc", "");
                o.addProperty("price", (int) p.price);
                o.addProperty("money", p.chargeGold);
                o.addProperty("giftGoldNum", 0);
                o.addProperty("preferentialDesc", "");
                o.addProperty("channel", r.num("channelType", 1));
                a.add(o);
            }
            return a;
        });
        s.route("/charge/google/order", r -> {
            User u = r.needUser();
            ChargeProd prod = st.chargeProds.get(r.str("chargeProdId"));
            if (prod == null) {
                throw new Reply(404, "product not available");
            }
            Order order = st.newOrder(u.uid, prod, first(r.str("currency"), "USD"),
                    first(r.str("currencyPrice"), String.valueOf(prod.price)));
            JsonObject o = new JsonObject();
            o.addProperty("recordId", order.recordId);
            o.addProperty("chargeProdId", prod.chargeProdId);
            o.addProperty("chargeGold", prod.chargeGold);
            return o;
        });
        s.route("/charge/google/verify", r -> {
            User u = r.needUser();
            Order order = st.orders.get(r.str("chargeRecordId"));
            if (order == null || order.uid != u.uid) {
                throw new Reply(404, "order not found");
            }
            if (!order.prod.chargeProdId.equals(r.str("productId"))) {
                throw new Reply(400, "the purchase is of another product");
            }
            String token = r.str("purchaseToken");
            if (!order.paid) {
                boolean usedElsewhere = st.orders.values().stream()
                        .anyMatch(x -> x != order && x.paid && x.purchaseToken.equals(token));
                if (!st.confirmedPurchases.contains(token) || usedElsewhere) {
                    throw new Reply(2106, "the store has not confirmed this purchase");
                }
                order.paid = true;
                order.purchaseToken = token;
                u.gold += order.prod.chargeGold;
            }
            JsonObject o = new JsonObject();
            o.addProperty("recordId", order.recordId);
            o.add("userPurse", purseJson(st, u));
            return o;
        });

        // ---------------------------------------------------------- file uploads
        s.route("/file/upload", r -> {
            long owner = r.self();
            if (owner == 0) {
                Long byToken = st.uploadTokens.get(r.str("token"));
                owner = byToken == null ? 0 : byToken;
            }
            if (st.user(owner) == null) {
                throw new Reply(401, "ticket or upload token invalid");
            }
            Part file = r.files.get("file");
            if (file == null) {
                throw new Reply(400, "file missing");
            }
            String key = r.str("key");
            if (key.isEmpty()) {
                key = owner + "_" + r.str("type") + "_" + Store.token().substring(0, 12) + "_" + file.fileName;
            }
            st.files.put(key, new Store.StoredFile(first(r.str("mimeType"), file.contentType), file.bytes));
            JsonObject o = new JsonObject();
            o.addProperty("url", st.apiUrl + ApiStandInServer.FILES
                    + URLEncoder.encode(key, StandardCharsets.UTF_8).replace("+", "%20"));
            o.addProperty("key", key);
            return o;
        });
        s.route("/app/qiniu/upload_tokens.php", r -> {
            User u = st.user(r.self());
            if (u == null) {
                throw new Reply(401, "user unknown");
            }
            String token = Store.token();
            st.uploadTokens.put(token, u.uid);
            JsonObject o = new JsonObject();
            o.addProperty("upToken", token);
            o.addProperty("host", st.apiUrl + ApiStandInServer.FILES);
            o.addProperty("uphost", st.apiUrl);
            return o;
        });

        // ---------------------------------------------------------- follows
        s.route("/fans/like", r -> {
            User u = r.needUser();
            User target = r.userOf("likedUid");
            if (target.uid == u.uid) {
                throw new Reply(400, "cannot follow yourself");
            }
            st.setFollow(u.uid, target.uid, !"2".equals(r.str("type")));
            return null;
        });
        s.route("/fans/islike", r -> {
            long uid = r.self() != 0 ? r.self() : r.lng("uid");
            return st.follows(uid, r.lng("isLikeUid"));
        });
        s.route("/fans/fdelete", r -> {
            User u = r.needUser();
            st.setFollow(r.lng("likedUid"), u.uid, false);
            return null;
        });
        s.route("/fans/following", r -> {
            long uid = r.lng("uid") != 0 ? r.lng("uid") : r.self();
            List<JsonElement> list = new ArrayList<>();
            for (long f : st.followingOf(uid)) {
                JsonObject o = st.userJson(st.user(f));
                o.addProperty("isFan", st.follows(f, uid));
                o.addProperty("valid", true);
                Room likeRoom = st.roomById(r.lng("likeUid")); // the room whose admins the list marks
                o.addProperty("isRoomManager", likeRoom != null && likeRoom.managers.contains(f));
                Room in = st.rooms.get(st.user(f).inRoomUid);
                if (in != null) {
                    o.add("userInRoom", st.roomJson(in));
                }
                list.add(o);
            }
            return Store.array(page(list, r));
        });
        s.route("/fans/fanslist", r -> {
            long uid = r.lng("uid") != 0 ? r.lng("uid") : r.self();
            List<JsonElement> all = new ArrayList<>();
            for (long f : st.fansOf(uid)) {
                JsonObject o = st.userJson(st.user(f));
                o.addProperty("erbanNo", String.valueOf(st.user(f).erbanNo));
                o.addProperty("isMyFriend", st.follows(uid, f));
                o.addProperty("valid", true);
                all.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("pageCount", (all.size() + r.pageSize() - 1) / r.pageSize());
            o.add("fansList", Store.array(page(all, r)));
            return o;
        });
        s.route("/fans/getFriendList", r -> {
            User u = r.needUser();
            String search = first(r.str("searchAyomeId"), r.str("searchText"));
            List<JsonElement> list = new ArrayList<>();
            for (long f : st.followingOf(u.uid)) {
                User fu = st.user(f);
                if (st.follows(f, u.uid) && (search.isEmpty() || String.valueOf(fu.erbanNo).contains(search))) {
                    list.add(st.userJson(fu));
                }
            }
            JsonObject o = new JsonObject();
            o.add("friends", Store.array(page(list, r)));
            return o;
        });
    }

    // ------------------------------------------------------------------ helpers

    /** The domain configuration: the hosts point back at these servers. */
    private static JsonObject config(Req r, Store st) {
        JsonObject o = new JsonObject();
        o.addProperty("apiHost", st.apiUrl);
        o.addProperty("socketHost", st.wsUrl);
        o.addProperty("wwwHost", st.apiUrl);
        o.add("backupApiHost", new JsonArray());
        o.addProperty("isBlack", 0);
        o.addProperty("isWhite", 0);
        o.addProperty("clientAbbr", "");
        o.addProperty("serviceTime", System.currentTimeMillis());
        o.addProperty("hostSpeedTest", false);
        o.addProperty("showSaveMod", st.showSaveMod);
        User self = st.user(r.self());
        o.addProperty("settingVersion", self == null ? 0 : self.settingVersion);
        if (self != null) {
            o.add("userInfo", st.userJson(self));
        }
        o.add("categoryList", tabs(new Object[][]{{2, "Popular"}, {1, "Chat"}, {3, "Games"}}));
        o.add("myCategoryList", tabs(new Object[][]{{0, "Mine"}, {2, "Recent"}, {1, "Following"}, {4, "Admin"}}));
        JsonArray tags = new JsonArray();
        st.roomTags.forEach((id, name) -> {
            JsonObject t = new JsonObject();
            t.addProperty("id", id);
            t.addProperty("name", name);
            tags.add(t);
        });
        o.add("tagList", tags);
        return o;
    }

    /** The wallet as PayUserPurseBean reads it: isFirstCharge while no order of the user is paid. */
    private static JsonObject purseJson(Store st, User u) {
        JsonObject o = st.walletJson(u);
        o.addProperty("isFirstCharge", st.orders.values().stream().noneMatch(x -> x.uid == u.uid && x.paid));
        return o;
    }

    /**
     * /chargeprod/list (PayInfoBean): the wallet, the user's last charge, the latest paid charges,
     * the products (Google Play, type 1, in USD) and the countries one can charge from.
     */
    private static JsonObject chargeList(Store st, User u, Req r) {
        Order last = null;
        JsonArray paid = new JsonArray();
        for (Order x : st.orders.values()) {
            if (x.uid == u.uid) {
                last = x;
            }
            if (x.paid) {
                User buyer = st.user(x.uid);
                JsonObject m = new JsonObject();
                m.addProperty("nick", buyer == null ? "" : buyer.nick());
                m.addProperty("goldNum", String.valueOf(x.prod.chargeGold));
                paid.add(m);
            }
        }
        String country = r.str("countryAbbreviation");
        if (country.isEmpty() || "null".equals(country)) {
            Object own = u.profile.get("countryAbbreviation");
            country = own == null ? "" : own.toString();
        }
        String countryName = "";
        JsonArray countries = new JsonArray();
        for (String[] c : st.countries) {
            if (c[1].equals(country)) {
                countryName = c[0];
            }
            JsonObject o = new JsonObject();
            o.addProperty("countryAbbreviation", c[1]);
            o.addProperty("countryName", c[0]);
            o.addProperty("currency", "USD");
            o.addProperty("photoUrl", "");
            o.add("chargeType", chargeTypes());
            countries.add(o);
        }
        JsonObject lastCharge = new JsonObject();
        if (last != null || !country.isEmpty()) {
            lastCharge.addProperty("countryAbbreviation", country);
            lastCharge.addProperty("countryName", countryName);
            lastCharge.addProperty("chargeName", last != null ? GOOGLE_PAY : "");
            lastCharge.addProperty("photoUrl", "");
        }
        JsonArray prods = new JsonArray();
        for (ChargeProd p : st.chargeProds.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("chargeProdId", p.chargeProdId);
            o.addProperty("prodName", p.prodName);
            o.addProperty("price", p.price);
            o.addProperty("chargeGold", p.chargeGold);
            o.addProperty("countryName", countryName);
            o.addProperty("currency", "USD");
            prods.add(o);
        }
        JsonObject google = new JsonObject();
        google.addProperty("chargeName", GOOGLE_PAY);
        google.addProperty("chargeIcon", "");
        google.addProperty("chargeUrl", st.apiUrl + "/charge/google/order");
        google.addProperty("discounts", "");
        google.addProperty("type", 1);
        google.add("prodList", prods);
        JsonArray channels = new JsonArray();
        channels.add(google);
        JsonObject o = new JsonObject();
        o.add("userPurse", purseJson(st, u));
        o.add("userLastCharge", lastCharge);
        List<JsonElement> latest = new ArrayList<>();
        paid.forEach(latest::add);
        java.util.Collections.reverse(latest);
        o.add("chargeMsgList", Store.array(latest.subList(0, Math.min(10, latest.size()))));
        o.add("chargeProd", channels);
        o.add("countryChargeList", countries);
        o.add("chargeBannerList", new JsonArray());
        return o;
    }

    /** The one charge channel: Google Play. */
    private static final String GOOGLE_PAY = "Google Pay";

    private static JsonArray chargeTypes() {
        JsonObject t = new JsonObject();
        t.addProperty("chargeName", GOOGLE_PAY);
        t.addProperty("chargeIcon", "");
        JsonArray a = new JsonArray();
        a.add(t);
        return a;
    }

    private static JsonArray tabs(Object[][] rows) {
        JsonArray a = new JsonArray();
        for (Object[] row : rows) {
            JsonObject t = new JsonObject();
            t.addProperty("id", (Integer) row[0]);
            t.addProperty("name", (String) row[1]);
            a.add(t);
        }
        return a;
    }

    /** The login reply (CoreAccountInfo). */
    static JsonObject account(User u, boolean created) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("netEaseToken", u.imToken);
        o.addProperty("access_token", u.accessToken);
        o.addProperty("token_type", "bearer");
        o.addProperty("refresh_token", u.accessToken);
        o.addProperty("expires_in", String.valueOf(30L * 24 * 3600));
        o.addProperty("scope", "read write");
        o.addProperty("jti", String.valueOf(u.uid));
        o.addProperty("isSetPwd", !u.password.isEmpty());
        o.addProperty("isRegister", u.nick().isEmpty());
        o.addProperty("isFirstRegister", created);
        return o;
    }

    private static User byPhone(Store st, Req r) {
        String key = Store.phoneKey(r.str("phoneCode"), r.str("phoneNum"));
        return st.findUser(x -> key.equals(x.phone));
    }

    private static JsonObject sendSms(Store st, String phoneKey) throws Reply {
        if (phoneKey.endsWith("-")) {
            throw new Reply(4002, "phone number missing");
        }
        st.smsCodes.put(phoneKey, Store.digits(6));
        JsonObject o = new JsonObject();
        o.addProperty("result", 0);
        o.addProperty("msg", "");
        return o;
    }

    private static void checkCode(Store st, String phoneKey, String code) throws Reply {
        String want = st.smsCodes.get(phoneKey);
        if (want == null || !want.equals(code)) {
            throw new Reply(4003, "wrong verification code");
        }
        st.smsCodes.remove(phoneKey);
    }

    /** Checks the sign and timestamp that /acc/phone/verifySmsCode gave this phone; returns the phone key. */
    private static String checkSign(Store st, Req r) throws Reply {
        String key = Store.phoneKey(r.str("phoneCode"), r.str("phoneNum"));
        String[] sign = st.smsSigns.get(key);
        if (sign == null || !sign[0].equals(r.str("sign")) || !sign[1].equals(r.str("timestamp"))) {
            throw new Reply(4003, "verification expired, request a new code");
        }
        st.smsSigns.remove(key);
        return key;
    }

    private static User update(User u, Req r) throws Reply {
        for (String k : TEXT_FIELDS) {
            if (r.has(k)) {
                u.profile.put(k, r.str(k));
            }
        }
        for (String k : NUMBER_FIELDS) {
            if (r.has(k)) {
                u.profile.put(k, r.lng(k));
            }
        }
        if (r.has("nick") && r.str("nick").isEmpty()) {
            throw new Reply(1444, "nickname must not be empty");
        }
        return u;
    }

    private static JsonObject giftTabs(Store st, User viewer) {
        JsonArray list = new JsonArray();
        st.gifts.values().forEach(g -> list.add(st.giftJson(g, viewer)));
        JsonObject tab = new JsonObject();
        tab.addProperty("id", 1);
        tab.addProperty("giftTabId", 1);
        tab.addProperty("tabType", 0);
        tab.addProperty("tabName", "Gifts");
        tab.addProperty("seqNo", 1);
        tab.addProperty("customTab", 0);
        tab.add("giftList", list);
        JsonArray tabs = new JsonArray();
        tabs.add(tab);
        JsonArray backpack = new JsonArray();
        if (viewer != null) {
            viewer.backpack.forEach((id, n) -> {
                if (n > 0) {
                    JsonObject b = st.giftJson(st.gifts.get(id), viewer);
                    b.addProperty("isBackpackGift", true);
                    backpack.add(b);
                }
            });
        }
        JsonObject o = new JsonObject();
        o.addProperty("giftVersion", st.gifts.size());
        o.add("giftTab", tabs);
        o.add("backpackGift", backpack);
        o.add("weekStarGift", new JsonArray());
        return o;
    }

    /**
     * /gift/send: takes the price from the wallet (or the count from the backpack), credits each
     * receiver, adds to the room's contribution and records it; in a room it also tells the room's
     * socket members (a "sendMessageReport" with a 10004 gift attachment) and fills its treasure box.
     */
    private static JsonObject sendGift(ApiStandInServer s, Req r) throws Reply {
        Store st = s.store();
        User u = r.needUser();
        Gift g = st.gifts.get(r.num("giftId", -1));
        if (g == null) {
            throw new Reply(8000, "gift not available");
        }
        int num = Math.max(1, r.num("giftNum", 1));
        List<User> targets = new ArrayList<>();
        for (String t : r.str("toUsers").split(",")) {
            User tu = t.isBlank() ? null : st.user(Long.parseLong(t.trim()));
            if (tu != null) {
                targets.add(tu);
            }
        }
        if (targets.isEmpty()) {
            throw new Reply(1444, "no receiver");
        }
        boolean backpack = "1".equals(r.str("sendBackpack"));
        int count = num * targets.size();
        long cost = (long) g.goldPrice * count;
        if (backpack) {
            int own = u.backpack.getOrDefault(g.giftId, 0);
            if (own < count) {
                throw new Reply(8001, "not enough gifts in the backpack");
            }
            u.backpack.put(g.giftId, own - count);
        } else {
            if (u.gold < cost) {
                throw new Reply(2103, "not enough gold");
            }
            u.gold -= cost;
        }
        Room room = st.rooms.get(r.lng("roomUid"));
        JsonArray list = new JsonArray();
        for (User t : targets) {
            t.diamonds += (double) g.goldPrice * num;
            JsonObject e = new JsonObject();
            e.addProperty("uid", u.uid);
            e.addProperty("nick", u.nick());
            e.addProperty("avatar", String.valueOf(u.profile.getOrDefault("avatar", "")));
            e.addProperty("erbanNo", u.erbanNo);
            e.addProperty("giftId", g.giftId);
            e.addProperty("giftNum", num);
            e.addProperty("targetUid", t.uid);
            e.addProperty("targetNick", t.nick());
            e.addProperty("targetAvatar", String.valueOf(t.profile.getOrDefault("avatar", "")));
            e.addProperty("targetErbanNo", t.erbanNo);
            e.addProperty("goldNum", (long) g.goldPrice * num);
            e.addProperty("sendGiftLevel", r.num("sendGiftLevel", 0));
            e.addProperty("comboNum", 1);
            e.addProperty("comboId", Store.token());
            if (room != null) {
                e.addProperty("roomId", room.roomId);
                e.addProperty("roomUid", room.uid);
                e.addProperty("roomTitle", String.valueOf(room.fields.get("title")));
            }
            list.add(e);
        }
        JsonObject reply = list.get(0).getAsJsonObject().deepCopy();
        reply.addProperty("msgId", Store.token());
        reply.addProperty("userGiftPurseNum", u.backpack.getOrDefault(g.giftId, 0));
        reply.addProperty("sendBackpack", backpack ? 1 : 0);
        reply.addProperty("tipsMsg", "");
        // CoreGiftReceiveInfo reads the receivers as one comma-separated text.
        StringBuilder uids = new StringBuilder();
        targets.forEach(t -> uids.append(uids.length() == 0 ? "" : ",").append(t.uid));
        reply.addProperty("targetUids", uids.toString());
        reply.addProperty("remainGold", u.gold);
        if (room != null) {
            room.contribution.merge(u.uid, cost, Long::sum);
            // One record a receiver, with the sender and gift as CoreRoomGiftInfoBean reads them.
            for (JsonElement sent : list) {
                JsonObject rec = sent.getAsJsonObject().deepCopy();
                rec.addProperty("createTime", System.currentTimeMillis());
                rec.addProperty("date", System.currentTimeMillis());
                rec.addProperty("srcNick", u.nick());
                rec.addProperty("srcAvatar", String.valueOf(u.profile.getOrDefault("avatar", "")));
                rec.addProperty("giftName", g.giftName);
                rec.addProperty("giftPict", "");
                room.giftRecords.add(rec);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            // The room of the gift, as CoreMultiGiftAttachment reads it (texts at the top level).
            data.addProperty("roomUid", String.valueOf(room.uid));
            data.addProperty("roomId", String.valueOf(room.roomId));
            data.addProperty("roomTitle", String.valueOf(room.fields.get("title")));
            if (r.has("toType")) {
                data.addProperty("toType", r.num("toType", 0));
            }
            JsonObject custom = new JsonObject();
            custom.addProperty("first", 10004);
            custom.addProperty("second", 1);
            custom.add("data", data);
            s.socket().pushCustom(room, u.uid, custom);
            RoomBoxGameRoutes.giftSent(s, room, u, cost);
        }
        return reply;
    }

    static String first(String... values) {
        for (String v : values) {
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return "";
    }

    static <T> List<T> page(List<T> all, Req r) {
        int size = r.pageSize();
        int from = (r.page() - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
