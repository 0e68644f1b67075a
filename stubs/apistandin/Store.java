// Stand-in for the app's HTTP API server (paths of UriProvider), in memory, on loopback.
// The server's state: users (made by the logins), access tokens and tickets, profiles, wallets,
// backpacks, follows, rooms with their mic seats, members and admins, gifts sent, settings,
// uploaded files, push tokens and charge orders, and the catalogues the server offers (gifts,
// countries, room tags, membership fees, charge products).
// Every reply of ApiStandInServer and RoomSocketServer is computed from what is stored here.
package apistandin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** All state of the stand-in servers. Callers hold the lock (synchronized on this) while they use it. */
public final class Store {

    /** Gold a new account starts with, so that gifts can be sent without a payment. */
    public static final long NEW_USER_GOLD = 1000;
    /** Mic seats of a new room (positions 0 .. n-1). */
    static final int DEFAULT_MIC_COUNT = 9;
    /** Admins a room can have. */
    static final int MAX_ROOM_MANAGERS = 20;
    static final int ROOM_LEVEL_EXP = 1000;
    static final int ROOM_MAX_LEVEL = 50;
    /** Agency owners a room can have. */
    static final int MAX_AGENCY_OWNERS = 5;
    /** Rows of one page of a room's block history. */
    static final int BLOCK_HISTORY_PAGE = 20;
    /** Block history kinds (ban_type): kicked out / black list, voice banned, chat muted. */
    static final int BAN_KICK = 1;
    static final int BAN_VOICE = 2;
    static final int BAN_CHAT = 3;

    static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();

    static final class User {
        final long uid;
        final long erbanNo;
        final long createTime = System.currentTimeMillis();
        /** Profile fields under the keys that UserInfo(JSONObject) reads (nick, avatar, gender, birth, ...). */
        final Map<String, Object> profile = new LinkedHashMap<>();
        String deviceId = "";
        String phone = "";          // "phoneCode-phoneNum"
        String password = "";
        String thirdKey = "";
        String accessToken;
        String imToken;
        long gold = NEW_USER_GOLD;
        long agencyGold = -1;        // a coin agency's gold to pass on to users, -1 when not an agency
        double diamonds;
        final Map<Integer, Integer> backpack = new TreeMap<>();
        final Map<Integer, Integer> giftsSent = new TreeMap<>();   // gift id: how many the user sent
        final List<JsonObject> photos = new ArrayList<>();
        long settingVersion;
        JsonObject settings = new JsonObject();
        long inRoomUid;              // owner uid of the room the user is in, 0 if none
        final LinkedList<Long> recentRooms = new LinkedList<>();
        final Set<Long> visitors = new LinkedHashSet<>();

        User(long uid) {
            this.uid = uid;
            this.erbanNo = 100000 + uid;
        }

        String nick() {
            Object n = profile.get("nick");
            return n == null ? "" : n.toString();
        }
    }

    static final class Seat {
        long uid;              // 0 when free
        boolean locked;        // posState 1
        boolean micClosed;     // micState 1
    }

    static final class Room {
        final long roomId;
        final long uid;        // owner
        final Map<String, Object> fields = new LinkedHashMap<>();
        boolean valid;
        final TreeMap<Integer, Seat> seats = new TreeMap<>();
        final Set<Long> online = new LinkedHashSet<>();
        final Set<Long> managers = new LinkedHashSet<>();
        final Set<Long> blacklist = new LinkedHashSet<>();
        final Set<Long> muted = new HashSet<>();
        final Set<Long> banVoice = new HashSet<>();
        final Map<Long, Long> contribution = new HashMap<>();
        final List<JsonObject> giftRecords = new ArrayList<>();
        final Set<Long> managersPlus = new LinkedHashSet<>();
        final Set<Long> agencyOwners = new LinkedHashSet<>();
        /** uid -> time (ms) until which a kicked member may not come back. */
        final Map<Long, Long> kickedUntil = new HashMap<>();
        /** Kicks, bans and mutes and their undoing, oldest first (BlockHistoryBean JSON). */
        final List<JsonObject> blockHistory = new ArrayList<>();
        /** uid -> seconds spent in the room (/basicusers/v2/record). */
        final Map<Long, Long> onlineSeconds = new HashMap<>();
        /** The running score race or game PK, and team battle (RoomContestRoutes); null when none. */
        RoomContestRoutes.Race race;
        RoomContestRoutes.Battle battle;

        Room(long roomId, long uid) {
            this.roomId = roomId;
            this.uid = uid;
        }

        String pwd() {
            Object p = fields.get("roomPwd");
            return p == null ? "" : p.toString();
        }

        void resizeSeats(int count) {
            for (int i = 0; i < count; i++) {
                seats.putIfAbsent(i, new Seat());
            }
            while (seats.size() > count) {
                seats.remove(seats.lastKey());
            }
            fields.put("micPosCount", count);
        }

        boolean kicked(long member) {
            Long until = kickedUntil.get(member);
            return until != null && until > System.currentTimeMillis();
        }

        int positionOf(long member) {
            for (Map.Entry<Integer, Seat> e : seats.entrySet()) {
                if (e.getValue().uid == member) {
                    return e.getKey();
                }
            }
            return -1;
        }
    }

    static final class Gift {
        final int giftId;
        final String giftName;
        final int goldPrice;
        final int giftType;

        Gift(int giftId, String giftName, int goldPrice, int giftType) {
            this.giftId = giftId;
            this.giftName = giftName;
            this.goldPrice = goldPrice;
            this.giftType = giftType;
        }
    }

    /** An uploaded file, served back under its key. */
    static final class StoredFile {
        final String mimeType;
        final byte[] bytes;

        StoredFile(String mimeType, byte[] bytes) {
            this.mimeType = mimeType;
            this.bytes = bytes;
        }
    }

    /** A charge product of the store: its product id, name, price (USD) and the gold it buys. */
    static final class ChargeProd {
        final String chargeProdId;
        final String prodName;
        final double price;
        final int chargeGold;

        ChargeProd(String chargeProdId, String prodName, double price, int chargeGold) {
            this.chargeProdId = chargeProdId;
            this.prodName = prodName;
            this.price = price;
            this.chargeGold = chargeGold;
        }
    }

    /** A charge order: made by /charge/google/order, paid only once the store confirmed its purchase. */
    static final class Order {
        final String recordId;
        final long uid;
        final ChargeProd prod;
        final String currency;
        final String currencyPrice;
        final long createTime = System.currentTimeMillis();
        String purchaseToken = "";
        boolean paid;

        Order(String recordId, long uid, ChargeProd prod, String currency, String currencyPrice) {
            this.recordId = recordId;
            this.uid = uid;
            this.prod = prod;
            this.currency = currency;
            this.currencyPrice = currencyPrice;
        }
    }

    /** A topic dynamics are posted under. */
    static final class Topic {
        final int topicId;
        final String topicName;
        final String note;

        Topic(int topicId, String topicName, String note) {
            this.topicId = topicId;
            this.topicName = topicName;
            this.note = note;
        }
    }

    /** A dynamic (a post): its text, its pictures (comma-joined URLs), its topics and who liked it. */
    static final class Dynamic {
        final long dynamicId;
        final long uid;
        final String content;
        final String picUrl;
        final List<Integer> topicIds;
        final long sendTime = System.currentTimeMillis();
        final Set<Long> likes = new LinkedHashSet<>();

        Dynamic(long dynamicId, long uid, String content, String picUrl, List<Integer> topicIds) {
            this.dynamicId = dynamicId;
            this.uid = uid;
            this.content = content;
            this.picUrl = picUrl;
            this.topicIds = topicIds;
        }
    }

    /** A comment on a dynamic. */
    static final class Comment {
        final long commentId;
        final long dynamicId;
        final long uid;
        final String content;
        final long sendTime = System.currentTimeMillis();

        Comment(long commentId, long dynamicId, long uid, String content) {
            this.commentId = commentId;
            this.dynamicId = dynamicId;
            this.uid = uid;
            this.content = content;
        }
    }

    private long nextUid = 1001;
    private long nextDynamicId = 1;
    private long nextCommentId = 1;
    private long nextRoomId = 5001;
    private long nextPhotoId = 1;
    private long nextOrderId = 1;
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> accessTokens = new HashMap<>();
    final Map<String, Long> tickets = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();      // phone -> code
    final Map<String, String[]> smsSigns = new HashMap<>();    // phone -> {sign, timestamp}
    final Map<Long, Set<Long>> follows = new HashMap<>();      // uid -> uids followed
    final Map<Long, Room> rooms = new LinkedHashMap<>();       // owner uid -> room
    /** The families (FamilyRoutes keeps them; room members read whether they lead one). */
    final Map<Long, FamilyRoutes.Clan> clans = new LinkedHashMap<>();
    final Map<Integer, Gift> gifts = new LinkedHashMap<>();
    final Map<String, Integer> activations = new HashMap<>();  // device id -> times seen
    int activationRefusals;       // /activation/collection attempts still to refuse (a test's setting; AccountDebugRoutes)
    int activationAttempts;       // /activation/collection requests received
    final List<JsonObject> clientLogs = new ArrayList<>();
    final List<JsonObject> reports = new ArrayList<>();
    final List<JsonObject> acts = new ArrayList<>();           // activity entries put up (RoomShellRoutes)
    final List<JsonObject> flashAds = new ArrayList<>();       // launch ads put up (SignInRoutes)
    /** Countries users and rooms pick from: {name, abbreviation, dial code}. */
    final List<String[]> countries = new ArrayList<>();
    /** Room tags: id -> name (in the order listed). */
    final Map<Integer, String> roomTags = new LinkedHashMap<>();
    /** Fees (gold) a room can ask of its members. */
    final List<Integer> membershipFees = new ArrayList<>();
    final Map<String, ChargeProd> chargeProds = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    /** Purchase tokens the store (the billing stand-in) confirmed as paid; none unless it says so. */
    final Set<String> confirmedPurchases = new HashSet<>();
    /** Users who must verify their real name before sending gifts (requireRealName). */
    final Set<Long> realNameRequired = new HashSet<>();
    final Map<String, StoredFile> files = new HashMap<>();
    /** The dress store's catalogue and what each user bought and wears (ProfileWalletStoreRoutes). */
    final List<ProfileWalletStoreRoutes.Dress> dresses = new ArrayList<>();
    final Map<Long, ProfileWalletStoreRoutes.Owned> dressOwned = new HashMap<>();
    final Map<String, Long> uploadTokens = new HashMap<>();   // upload token -> uid
    final Map<Long, String> pushTokens = new HashMap<>();     // uid -> push token
    boolean showSaveMod;                                      // config: offer the traffic-saving settings
    boolean hostSpeedTest;                                    // config: speed-test the backup hosts (ServicesRoutes)
    /** The sensitive-word rule (a regular expression) /sensitiveWord/regex hands out and room chat refuses; "" for none. */
    String sensitiveWords = "";
    /** Badges each user was awarded: uid -> (badge id -> level, from 1); see awardBadge. */
    final Map<Long, Map<Long, Integer>> badges = new HashMap<>();
    /** The config's pageAccessFlags ('1' at the index of each page log the app is to keep), and each user's uploaded counts (ChargePacksRoutes). */
    String pageAccessFlags = "";
    final Map<Long, Map<String, Integer>> pageAccess = new HashMap<>();
    /** Data cards each user holds: card id to days left (DataCardRoutes). */
    final Map<Long, Map<Long, Integer>> dataCards = new HashMap<>();
    /** The topics dynamics can be posted under: id -> topic. */
    final Map<Integer, Topic> topics = new LinkedHashMap<>();
    /** The dynamics, oldest first: id -> dynamic. */
    final Map<Long, Dynamic> dynamics = new LinkedHashMap<>();
    /** The comments of each dynamic, oldest first: dynamic id -> comments. */
    final Map<Long, List<Comment>> comments = new HashMap<>();
    /** Host names the configuration hands out (set by the server when it starts). */
    String apiUrl = "";
    String wsUrl = "";

    Store() {
        // The gift catalogue the server sells.
        addGift(new Gift(1, "Rose", 1, 0));
        addGift(new Gift(2, "Heart", 10, 0));
        addGift(new Gift(3, "Crown", 100, 0));
        addGift(new Gift(4, "Car", 500, 0));
        addGift(new Gift(5, "Rocket", 50, 11));   // a custom gift with levels (RoomMenuGiftRoutes)
        // The countries (the number is the phone dial code the login screen takes from it).
        countries.add(new String[]{"Saudi Arabia", "SA", "966"});
        countries.add(new String[]{"United Arab Emirates", "AE", "971"});
        countries.add(new String[]{"Egypt", "EG", "20"});
        countries.add(new String[]{"Turkey", "TR", "90"});
        countries.add(new String[]{"United States", "US", "1"});
        countries.add(new String[]{"China", "CN", "86"});
        // The room tags (also the home tabs of /client/configure).
        roomTags.put(1, "Chat");
        roomTags.put(3, "Games");
        membershipFees.addAll(List.of(0, 10, 50, 100, 500));
        addProd(new ChargeProd("gold_100", "100 Gold", 1, 100));
        addProd(new ChargeProd("gold_600", "600 Gold", 6, 600));
        addProd(new ChargeProd("gold_3000", "3000 Gold", 30, 3000));
        addProd(new ChargeProd("gold_9800", "9800 Gold", 98, 9800));
        // The topics users post dynamics under.
        addTopic(new Topic(1, "Daily", "What happened today"));
        addTopic(new Topic(2, "Music", "Songs you love"));
        addTopic(new Topic(3, "Games", "Games you play"));
        addTopic(new Topic(4, "Friends", "Looking for friends"));
    }

    private void addProd(ChargeProd p) {
        chargeProds.put(p.chargeProdId, p);
    }

    private void addGift(Gift g) {
        gifts.put(g.giftId, g);
    }

    private void addTopic(Topic t) {
        topics.put(t.topicId, t);
    }

    // ------------------------------------------------------------------ users and sessions

    synchronized long nextPhotoId() {
        return nextPhotoId++;
    }

    synchronized User newUser() {
        User u = new User(nextUid++);
        u.accessToken = token();
        u.imToken = token();
        accessTokens.put(u.accessToken, u.uid);
        users.put(u.uid, u);
        return u;
    }

    synchronized User user(long uid) {
        return users.get(uid);
    }

    synchronized User findUser(java.util.function.Predicate<User> p) {
        for (User u : users.values()) {
            if (p.test(u)) {
                return u;
            }
        }
        return null;
    }

    /** A new ticket for the user of this access token, or null when the token is unknown. */
    synchronized String issueTicket(String accessToken) {
        Long uid = accessToken == null ? null : accessTokens.get(accessToken);
        if (uid == null) {
            return null;
        }
        String t = token();
        tickets.put(t, uid);
        return t;
    }

    /** A new charge order of this user for this product. */
    synchronized Order newOrder(long uid, ChargeProd prod, String currency, String currencyPrice) {
        Order o = new Order("R" + (nextOrderId++) + "-" + token().substring(0, 8), uid, prod, currency, currencyPrice);
        orders.put(o.recordId, o);
        return o;
    }

    /**
     * The store confirms a purchase (its purchase token) as paid: for a billing stand-in that
     * completes purchases. Until then /charge/google/verify credits nothing.
     */
    public synchronized void confirmPurchase(String purchaseToken) {
        if (purchaseToken != null && !purchaseToken.isEmpty()) {
            confirmedPurchases.add(purchaseToken);
        }
    }

    /** The server refuses the next count install activations (/activation/collection) as busy. */
    public synchronized void refuseActivations(int count) {
        activationRefusals = count;
    }

    /** How many install activation requests came in. */
    public synchronized int activationAttempts() {
        return activationAttempts;
    }

    /** The operator's config offers the traffic-saving settings (the config's showSaveMod). */
    public synchronized void offerSaveTraffic(boolean offered) {
        showSaveMod = offered;
    }

    /** The operator's config turns the backup-host speed test on or off (the config's hostSpeedTest). */
    public synchronized void testHostSpeed(boolean on) {
        hostSpeedTest = on;
    }

    /** The operator sets which page logs the app keeps (the config's pageAccessFlags). */
    public synchronized void setPageAccessFlags(String flags) {
        pageAccessFlags = flags;
    }

    /** How many visits of this page log (code, or code|bizId) the user has uploaded. */
    public synchronized int pageAccessCount(long uid, String key) {
        return pageAccess.getOrDefault(uid, Map.of()).getOrDefault(key, 0);
    }

    /** The operator sets the sensitive-word rule (a regular expression; "" for none). */
    public synchronized void setSensitiveWords(String regex) {
        sensitiveWords = regex;
    }

    /** The operator puts a file on the server, served at FILES + key. */
    public synchronized void putFile(String key, String mimeType, byte[] bytes) {
        files.put(key, new StoredFile(mimeType, bytes));
    }

    /** The push token saved for a user, null when none. */
    public synchronized String pushToken(long uid) {
        return pushTokens.get(uid);
    }

    /** The keys of the files uploaded so far. */
    public synchronized List<String> fileKeys() {
        return new ArrayList<>(files.keySet());
    }

    /** Puts up a launch ad: skipType 1 opens the room of the uid in skipUrl, 2 the web page at skipUrl. */
    public synchronized void addFlash(int id, String pic, int skipType, String skipUrl) {
        JsonObject ad = new JsonObject();
        ad.addProperty("id", id);
        ad.addProperty("pic", pic);
        ad.addProperty("skipType", skipType);
        ad.addProperty("skipUrl", skipUrl);
        flashAds.add(ad);
    }

    /** The uid a ticket was issued to, 0 when unknown. */
    public synchronized long uidOfTicket(String ticket) {
        Long uid = ticket == null ? null : tickets.get(ticket);
        return uid == null ? 0 : uid;
    }

    /** The last SMS code sent to this phone (area code and number as the app sends them). */
    public synchronized String smsCode(String phoneCode, String phoneNum) {
        return smsCodes.get(phoneKey(phoneCode, phoneNum));
    }

    /** Adds gold to a wallet (a top-up the stand-in cannot take through a payment). */
    public synchronized void addGold(long uid, long gold) {
        User u = users.get(uid);
        if (u != null) {
            u.gold += gold;
        }
    }

    /** Puts gifts into a user's backpack (a reward the stand-in cannot hand out through a draw). */
    public synchronized void addBackpackGift(long uid, int giftId, int count) {
        User u = users.get(uid);
        if (u != null) {
            u.backpack.merge(giftId, count, Integer::sum);
        }
    }

    /** Marks a user as having to verify the real name before sending gifts (/gift/send answers 2520). */
    public synchronized void requireRealName(long uid) {
        realNameRequired.add(uid);
    }

    /** Awards a user a badge of the catalogue (UserPageShopRoutes) at a level, as the server does when it is earned. */
    public synchronized void awardBadge(long uid, long badgeId, int level) {
        badges.computeIfAbsent(uid, k -> new LinkedHashMap<>()).put(badgeId, level);
    }

    /** Gives the user a data card for these days, as the server does when one is bought or granted. */
    public synchronized void giveDataCard(long uid, long cardId, int days) {
        dataCards.computeIfAbsent(uid, k -> new LinkedHashMap<>()).put(cardId, days);
    }

    /** The user reports made so far (the fields /user/report/save stored), oldest first. */
    public synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    /** The user as the app's UserInfo JSON reads it, or null. */
    public synchronized JsonObject userJson(long uid) {
        User u = users.get(uid);
        return u == null ? null : userJson(u);
    }

    /** The room of this owner as CoreRoomInfo reads it, or null. */
    public synchronized JsonObject roomJson(long ownerUid) {
        Room r = rooms.get(ownerUid);
        return r == null ? null : roomJson(r);
    }

    static String phoneKey(String phoneCode, String phoneNum) {
        return (phoneCode == null ? "" : phoneCode.replace("+", "")) + "-" + (phoneNum == null ? "" : phoneNum);
    }

    static String token() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------ follows

    synchronized boolean follows(long uid, long target) {
        Set<Long> s = follows.get(uid);
        return s != null && s.contains(target);
    }

    synchronized void setFollow(long uid, long target, boolean on) {
        Set<Long> s = follows.computeIfAbsent(uid, k -> new LinkedHashSet<>());
        if (on) {
            s.add(target);
        } else {
            s.remove(target);
        }
    }

    synchronized List<Long> followingOf(long uid) {
        return new ArrayList<>(follows.getOrDefault(uid, Set.of()));
    }

    synchronized List<Long> fansOf(long uid) {
        List<Long> out = new ArrayList<>();
        for (Map.Entry<Long, Set<Long>> e : follows.entrySet()) {
            if (e.getValue().contains(uid)) {
                out.add(e.getKey());
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ rooms

    /** Opens (or reopens) the room of this owner. */
    synchronized Room openRoom(User owner, String title, int tagId) {
        Room r = rooms.get(owner.uid);
        if (r == null) {
            r = new Room(nextRoomId++, owner.uid);
            r.fields.put("title", title == null || title.isEmpty() ? owner.nick() + "Room" : title);
            r.fields.put("roomDesc", "");
            r.fields.put("roomNotice", "");
            r.fields.put("roomPwd", "");
            r.fields.put("backPic", "");
            r.resizeSeats(DEFAULT_MIC_COUNT);
            rooms.put(owner.uid, r);
        } else if (title != null && !title.isEmpty()) {
            r.fields.put("title", title);
        }
        r.fields.put("tagId", tagId);
        r.valid = true;
        return r;
    }

    synchronized Room roomById(long roomId) {
        for (Room r : rooms.values()) {
            if (r.roomId == roomId) {
                return r;
            }
        }
        return null;
    }

    /** Puts the user into the room's online set (leaving any other room first). */
    synchronized void enter(User u, Room r) {
        if (u.inRoomUid != 0 && u.inRoomUid != r.uid) {
            Room old = rooms.get(u.inRoomUid);
            if (old != null) {
                leave(u, old);
            }
        }
        r.online.add(u.uid);
        u.inRoomUid = r.uid;
        u.recentRooms.remove(r.uid);
        u.recentRooms.addFirst(r.uid);
        if (u.uid != r.uid) {
            User owner = users.get(r.uid);
            if (owner != null) {
                owner.visitors.add(u.uid);
            }
        }
    }

    /** Takes the user out of the room and off its seat; true if the user was in it. */
    synchronized boolean leave(User u, Room r) {
        boolean was = r.online.remove(u.uid);
        int pos = r.positionOf(u.uid);
        if (pos >= 0) {
            r.seats.get(pos).uid = 0;
        }
        if (u.inRoomUid == r.uid) {
            u.inRoomUid = 0;
        }
        return was;
    }

    // ------------------------------------------------------------------ dynamics

    synchronized Dynamic newDynamic(long uid, String content, String picUrl, List<Integer> topicIds) {
        Dynamic d = new Dynamic(nextDynamicId++, uid, content, picUrl, topicIds);
        dynamics.put(d.dynamicId, d);
        return d;
    }

    synchronized Comment newComment(Dynamic d, long uid, String content) {
        Comment c = new Comment(nextCommentId++, d.dynamicId, uid, content);
        comments.computeIfAbsent(d.dynamicId, k -> new ArrayList<>()).add(c);
        return c;
    }

    /** The comment with this id, or null. */
    synchronized Comment commentById(long commentId) {
        for (List<Comment> list : comments.values()) {
            for (Comment c : list) {
                if (c.commentId == commentId) {
                    return c;
                }
            }
        }
        return null;
    }

    /** Dynamics posted under this topic. */
    synchronized int dynamicCount(Topic t) {
        int n = 0;
        for (Dynamic d : dynamics.values()) {
            if (d.topicIds.contains(t.topicId)) {
                n++;
            }
        }
        return n;
    }

    // ------------------------------------------------------------------ JSON views

    synchronized JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("erbanNo", u.erbanNo);
        o.addProperty("nick", "");
        o.addProperty("avatar", "");
        o.addProperty("gender", 0);
        for (Map.Entry<String, Object> e : u.profile.entrySet()) {
            o.add(e.getKey(), GSON.toJsonTree(e.getValue()));
        }
        o.addProperty("phone", u.phone.isEmpty() ? "" : u.phone.substring(u.phone.indexOf('-') + 1));
        o.addProperty("createTime", u.createTime);
        o.addProperty("followNum", followingOf(u.uid).size());
        o.addProperty("fansNum", fansOf(u.uid).size());
        int friends = 0;
        for (long f : followingOf(u.uid)) {
            if (follows(f, u.uid)) {
                friends++;
            }
        }
        o.addProperty("friendsNum", friends);
        o.addProperty("goldNum", u.gold);
        o.addProperty("userInRoomUid", u.inRoomUid);
        JsonArray photos = new JsonArray();
        u.photos.forEach(photos::add);
        o.add("privatePhoto", photos);
        o.addProperty("photoNum", u.photos.size());
        return o;
    }

    synchronized JsonObject walletJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("goldNum", u.gold);
        o.addProperty("diamondNum", u.diamonds);
        o.addProperty("depositNum", 0);
        o.addProperty("tbNum", 0);
        return o;
    }

    synchronized JsonObject roomJson(Room r) {
        JsonObject o = new JsonObject();
        o.addProperty("roomId", r.roomId);
        o.addProperty("uid", r.uid);
        o.addProperty("channelId", r.roomId);
        o.addProperty("audioChannel", 1);
        o.addProperty("valid", r.valid);
        o.addProperty("onlineNum", r.online.size());
        o.addProperty("roomType", 1);
        o.addProperty("roomManagerNum", r.managers.size());
        o.addProperty("maxRoomManagerNum", MAX_ROOM_MANAGERS);
        User owner = users.get(r.uid);
        if (owner != null) {
            o.addProperty("avatar", String.valueOf(owner.profile.getOrDefault("avatar", "")));
            o.addProperty("erbanNo", owner.erbanNo);
        }
        for (Map.Entry<String, Object> e : r.fields.entrySet()) {
            o.add(e.getKey(), GSON.toJsonTree(e.getValue()));
        }
        o.addProperty("isVerifyPwd", !r.pwd().isEmpty());
        o.addProperty("lockRoom", r.pwd().isEmpty() ? 0 : 1);
        o.add("roomLevelExpInfoDTO", roomLevel(r));
        return o;
    }

    /** The room's level: its experience is the gold of the gifts given in it, ROOM_LEVEL_EXP a level. */
    private static JsonObject roomLevel(Room r) {
        long exp = 0;
        for (long gold : r.contribution.values()) {
            exp += gold;
        }
        int level = (int) Math.min(ROOM_MAX_LEVEL, exp / ROOM_LEVEL_EXP + 1);
        JsonObject o = new JsonObject();
        o.addProperty("level", level);
        o.addProperty("exp", exp);
        o.addProperty("startExp", (level - 1) * ROOM_LEVEL_EXP);
        o.addProperty("nextStartExp", level * ROOM_LEVEL_EXP);
        o.addProperty("isMaxLevel", level == ROOM_MAX_LEVEL ? 1 : 0);
        return o;
    }

    /** A room member as CoreIMChatRoomMember(JSONObject) reads it. */
    synchronized JsonObject memberJson(Room r, long uid) {
        JsonObject o = new JsonObject();
        User u = users.get(uid);
        o.addProperty("account", String.valueOf(uid));
        o.addProperty("uid", uid);
        if (u != null) {
            o.addProperty("nick", u.nick());
            o.addProperty("avatar", String.valueOf(u.profile.getOrDefault("avatar", "")));
            Object g = u.profile.get("gender");
            o.addProperty("gender", g instanceof Number ? ((Number) g).intValue() : 0);
            o.addProperty("erban_no", u.erbanNo);
        }
        // The car the member wears (bought in the store and in use), one of the config's carList.
        String car = dressOwned.containsKey(uid) ? dressOwned.get(uid).inUse.get(1) : null;
        o.addProperty("car_id", car == null ? 0 : Integer.parseInt(car.substring(car.indexOf(':') + 1)));
        if (r != null) {
            o.addProperty("is_online", r.online.contains(uid));
            o.addProperty("is_manager", uid == r.uid);
            o.addProperty("is_room_manager", r.managers.contains(uid));
            o.addProperty("is_room_manager_plus", r.managersPlus.contains(uid));
            o.addProperty("is_room_agency_owner", r.agencyOwners.contains(uid));
            o.addProperty("is_black_list", r.blacklist.contains(uid));
            o.addProperty("is_mute", r.muted.contains(uid));
            o.addProperty("is_ban_voice", r.banVoice.contains(uid));
            o.addProperty("online_num", r.online.size());
            o.addProperty("contribution", r.contribution.getOrDefault(uid, 0L));
            o.addProperty("score", RoomContestRoutes.score(r, uid));
        }
        // A family's owner may summon its members to a room (the room menu's family summons).
        o.addProperty("can_clan_convene", clans.values().stream()
                .anyMatch(c -> c.members.getOrDefault(uid, 0) == FamilyRoutes.OWNER) ? 1 : 0);
        o.addProperty("timestamp", System.currentTimeMillis());
        return o;
    }

    /** A room member as RoomMemberBean(JSONObject) reads it (the agency owner lists). */
    synchronized JsonObject roomMemberJson(Room r, long uid) {
        JsonObject o = new JsonObject();
        User u = users.get(uid);
        o.addProperty("uid", uid);
        if (u != null) {
            o.addProperty("erbanNo", u.erbanNo);
            o.addProperty("nick", u.nick());
            o.addProperty("avatar", String.valueOf(u.profile.getOrDefault("avatar", "")));
            Object g = u.profile.get("gender");
            o.addProperty("gender", g instanceof Number ? ((Number) g).intValue() : 0);
        }
        o.addProperty("isOnline", r.online.contains(uid));
        o.addProperty("isCreator", uid == r.uid);
        o.addProperty("isRoomManager", r.managers.contains(uid));
        o.addProperty("isRoomManagerPlus", r.managersPlus.contains(uid));
        o.addProperty("isRoomAgencyOwner", r.agencyOwners.contains(uid));
        o.addProperty("isMute", r.muted.contains(uid));
        o.addProperty("isBanVoice", r.banVoice.contains(uid));
        o.addProperty("isBlackList", r.blacklist.contains(uid));
        return o;
    }

    /** The short user view of a block history row (BlockUserBean: uid, erban_no, nick, avatar). */
    synchronized JsonObject blockUserJson(long uid) {
        JsonObject o = new JsonObject();
        User u = users.get(uid);
        o.addProperty("uid", uid);
        o.addProperty("erban_no", u == null ? 0 : u.erbanNo);
        o.addProperty("nick", u == null ? "" : u.nick());
        o.addProperty("avatar", u == null ? "" : String.valueOf(u.profile.getOrDefault("avatar", "")));
        return o;
    }

    /**
     * Records a kick / ban / mute (isBan) or its undoing in the room's block history. exeTime is
     * when the measure ends (0: until undone).
     */
    synchronized JsonObject recordBlock(Room r, long operator, long target, int banType, boolean isBan, long exeTime) {
        JsonObject o = new JsonObject();
        o.addProperty("operator_uid", operator);
        o.addProperty("ban_uid", target);
        o.addProperty("ban_type", banType);
        o.addProperty("is_ban", isBan ? 1 : 0);
        o.addProperty("operator_time", System.currentTimeMillis());
        o.addProperty("ban_exe_time", exeTime);
        o.add("ban_user", blockUserJson(target));
        o.add("operator_user", blockUserJson(operator));
        r.blockHistory.add(o);
        return o;
    }

    /** One mic seat: position, lock and mic state, and the member on it (null when free). */
    synchronized JsonObject seatJson(Room r, int position) {
        Seat s = r.seats.get(position);
        JsonObject o = new JsonObject();
        o.addProperty("position", position);
        o.addProperty("posState", s != null && s.locked ? 1 : 0);
        o.addProperty("micState", s != null && s.micClosed ? 1 : 0);
        o.add("member", s == null || s.uid == 0 ? JsonNull.INSTANCE : memberJson(r, s.uid));
        return o;
    }

    synchronized JsonArray seatsJson(Room r) {
        JsonArray a = new JsonArray();
        for (int pos : r.seats.keySet()) {
            a.add(seatJson(r, pos));
        }
        return a;
    }

    /** A list entry of a home / search room list (CoreHomeRoom: room fields plus micInfo). */
    synchronized JsonObject homeRoomJson(Room r) {
        JsonObject o = roomJson(r);
        JsonObject mic = new JsonObject();
        int used = 0;
        for (Seat s : r.seats.values()) {
            if (s.uid != 0) {
                used++;
            }
        }
        mic.addProperty("onMicNum", used);
        mic.addProperty("micNum", r.seats.size());
        o.add("micInfo", mic);
        return o;
    }

    synchronized JsonObject giftJson(Gift g, User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("giftId", g.giftId);
        o.addProperty("giftName", g.giftName);
        o.addProperty("goldPrice", g.goldPrice);
        o.addProperty("giftType", g.giftType);
        o.addProperty("giftUrl", "");
        o.addProperty("seqNo", g.giftId);
        // A gift has an effect when the server holds its animation (gift-<id>.svga).
        String effect = "gift-" + g.giftId + ".svga";
        o.addProperty("hasVggPic", files.containsKey(effect));
        o.addProperty("vggUrl", files.containsKey(effect) ? apiUrl + ApiStandInServer.FILES + effect : "");
        int own = viewer == null ? 0 : viewer.backpack.getOrDefault(g.giftId, 0);
        o.addProperty("userGiftPurseNum", own);
        o.addProperty("countNum", own);
        return o;
    }

    /** A topic as CoreTopicInfo and TopicBean read it. */
    synchronized JsonObject topicJson(Topic t) {
        JsonObject o = new JsonObject();
        o.addProperty("topicId", t.topicId);
        o.addProperty("topicName", t.topicName);
        o.addProperty("note", t.note);
        o.addProperty("picUrl", "");
        o.addProperty("status", 1);
        o.addProperty("dynamicCount", dynamicCount(t));
        return o;
    }

    /** A dynamic as CoreDynamicInfoNew reads it, seen by viewer (its like and follow flags). */
    synchronized JsonObject dynamicJson(Dynamic d, long viewer) {
        JsonObject o = new JsonObject();
        User author = users.get(d.uid);
        JsonObject a = author == null ? new JsonObject() : userJson(author);
        o.addProperty("dynamicId", d.dynamicId);
        o.addProperty("uid", d.uid);
        o.add("nick", a.has("nick") ? a.get("nick") : JsonNull.INSTANCE);
        o.add("avatar", a.has("avatar") ? a.get("avatar") : JsonNull.INSTANCE);
        o.add("gender", a.has("gender") ? a.get("gender") : JsonNull.INSTANCE);
        o.addProperty("content", d.content);
        o.addProperty("picUrl", d.picUrl);
        o.addProperty("sendTime", timeText(d.sendTime));
        JsonArray topicsArr = new JsonArray();
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        for (int id : d.topicIds) {
            Topic t = topics.get(id);
            if (t == null) {
                continue;
            }
            topicsArr.add(topicJson(t));
            ids.append(ids.length() == 0 ? "" : ",").append(t.topicId);
            names.append(names.length() == 0 ? "" : ",").append(t.topicName);
        }
        o.addProperty("topicId", ids.toString());
        o.addProperty("topics", names.toString());
        o.add("topicsArr", topicsArr);
        o.addProperty("status", 1);
        o.addProperty("isDelete", 0);
        o.addProperty("isLike", d.likes.contains(viewer));
        o.addProperty("isFollow", follows(viewer, d.uid));
        o.addProperty("likeCount", d.likes.size());
        o.addProperty("countComment", comments.getOrDefault(d.dynamicId, List.of()).size());
        o.add("dynamicCommentList", new JsonArray());
        return o;
    }

    /** A comment as CoreDynamicCommentInfo reads it. */
    synchronized JsonObject commentJson(Comment c) {
        JsonObject o = new JsonObject();
        User author = users.get(c.uid);
        JsonObject a = author == null ? new JsonObject() : userJson(author);
        o.addProperty("commentId", c.commentId);
        o.addProperty("dynamicId", c.dynamicId);
        o.addProperty("uid", c.uid);
        o.add("nick", a.has("nick") ? a.get("nick") : JsonNull.INSTANCE);
        o.add("avatar", a.has("avatar") ? a.get("avatar") : JsonNull.INSTANCE);
        o.add("gender", a.has("gender") ? a.get("gender") : JsonNull.INSTANCE);
        o.addProperty("content", c.content);
        o.addProperty("sendTime", timeText(c.sendTime));
        o.addProperty("parentId", 0);
        return o;
    }

    /** A time as the dynamic screens show it: "yyyy-MM-dd HH:mm". */
    static String timeText(long millis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.ROOT).format(new java.util.Date(millis));
    }

    static JsonArray array(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }
}
