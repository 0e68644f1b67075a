// Stand-in for the video-call program's HTTP API (com.synenix: app.network.HttpClient, paths
// /app/...php): its session config, the recommended anchors, the user's info, the presents and
// their sending, chat messages, and the app's status reports. The program's users are kept here
// per server, by uid: a device (the "imei" field) that asks for its session without a known uid
// gets a user of its own; tests add users with addUser. A present is paid from the sender's
// gift_count; a balance that doesn't cover it is refused with result 2 (the charge prompt).
// A present given during a call (/app/paycall/send_gift.php) is paid the same way.
// Each present's effect (an .svga file the server serves) is listed as its effect_url. A user is
// a member (vip) only after a test's own confirmMembership: nothing else marks a membership paid.
// Replies carry the program's envelope inside data: {"result": 1, "msg": ...}.
package apistandin;

import apistandin.ApiStandInServer.Reply;
import apistandin.ApiStandInServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class VideoAppRoutes {

    /** The presents on offer: id, name, price in gold, effect file. */
    static final Object[][] PRESENTS = {{1, "Rose", 10, "rose.svga"}, {2, "Kiss", 100, "kiss.svga"},
            {3, "Castle", 1000, "castle.svga"}};

    /** One user of the program. */
    public static final class VideoUser {
        final int uid;
        final String deviceId;
        String nickname;
        int sex;
        int giftCount;
        int status;
        int vip;
        int videoPrice = 60;
        final List<JsonObject> inbox = new ArrayList<>();

        VideoUser(int uid, String deviceId, String nickname, int sex, int giftCount) {
            this.uid = uid;
            this.deviceId = deviceId;
            this.nickname = nickname;
            this.sex = sex;
            this.giftCount = giftCount;
        }

        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("id", uid);
            o.addProperty("uid", uid);
            o.addProperty("nickname", nickname);
            o.addProperty("sex", sex);
            o.addProperty("gift_count", giftCount);
            o.addProperty("vip", vip);
            o.addProperty("video_price", videoPrice);
            o.addProperty("session_id", "s" + uid);
            o.addProperty("isNewUser", 0);
            return o;
        }
    }

    private static final Map<ApiStandInServer, VideoAppRoutes> BY_SERVER = new LinkedHashMap<>();

    private final Map<Integer, VideoUser> users = new LinkedHashMap<>();
    private final AtomicInteger nextUid = new AtomicInteger(700001);

    private VideoAppRoutes() {
    }

    /** This server's video program state. */
    public static synchronized VideoAppRoutes of(ApiStandInServer s) {
        return BY_SERVER.get(s);
    }

    /** Adds a user (an anchor, say) and returns its uid. */
    public synchronized int addUser(String nickname, int sex, int giftCount) {
        VideoUser u = new VideoUser(nextUid.getAndIncrement(), "", nickname, sex, giftCount);
        users.put(u.uid, u);
        return u.uid;
    }

    /** A test's own record of a paid membership: the user's session says vip from then on. */
    public synchronized void confirmMembership(int uid) {
        users.get(uid).vip = 1;
    }

    public synchronized VideoUser user(int uid) {
        return users.get(uid);
    }

    public synchronized int giftCount(int uid) {
        return users.get(uid).giftCount;
    }

    public synchronized List<JsonObject> inbox(int uid) {
        return new ArrayList<>(users.get(uid).inbox);
    }

    /** The user a request speaks for: its uid, else the device's own (made on first use). */
    synchronized VideoUser caller(Req r) {
        VideoUser u = users.get(parse(r.str("uid")));
        if (u != null) {
            return u;
        }
        String device = r.str("imei");
        for (VideoUser known : users.values()) {
            if (!device.isEmpty() && device.equals(known.deviceId)) {
                return known;
            }
        }
        u = new VideoUser(nextUid.getAndIncrement(), device, "User" + (users.size() + 1), 1, 0);
        users.put(u.uid, u);
        return u;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject result(int result, Object msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.add("msg", Store.GSON.toJsonTree(msg));
        return o;
    }

    static void register(ApiStandInServer s) {
        VideoAppRoutes v = new VideoAppRoutes();
        synchronized (VideoAppRoutes.class) {
            BY_SERVER.put(s, v);
        }
        synchronized (s.store()) {
            for (Object[] p : PRESENTS) {
                s.store().files.put((String) p[3], new Store.StoredFile("application/octet-stream",
                        ((String) p[1]).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
            }
        }
        s.route("/app/user/session.php", r -> v.session(s, v.caller(r)));
        s.route("/app/user/my_info.php", r -> {
            VideoUser u = v.caller(r);
            JsonObject msg = u.json();
            JsonObject task = new JsonObject();
            task.addProperty("is_sign_today", 1);
            JsonObject data = result(1, msg);
            data.add("task", task);
            return data;
        });
        s.route("/app/push/action_notify.php", r -> {
            v.caller(r).status = parse(r.str("status"));
            return result(1, null);
        });
        s.route("/app/index/recommend_anchor.php", r -> {
            VideoUser me = v.caller(r);
            JsonArray anchors = new JsonArray();
            synchronized (v) {
                for (VideoUser u : v.users.values()) {
                    if (u.uid != me.uid && u.sex != me.sex) {
                        anchors.add(u.json());
                    }
                }
            }
            return result(1, anchors);
        });
        s.route("/app/present/list.php", r -> {
            JsonArray list = new JsonArray();
            for (Object[] p : PRESENTS) {
                JsonObject o = new JsonObject();
                o.addProperty("id", (Integer) p[0]);
                o.addProperty("name", (String) p[1]);
                o.addProperty("price", (Integer) p[2]);
                o.addProperty("effect_url", s.apiUrl() + ApiStandInServer.FILES + p[3]);
                list.add(o);
            }
            return result(1, list);
        });
        s.route("/app/present/send.php", r -> v.sendPresent(v.caller(r), r));
        s.route("/app/paycall/send_gift.php", r -> v.sendPresent(v.caller(r), r));
        s.route("/app/mailbox/send_msg.php", r -> {
            VideoUser from = v.caller(r);
            VideoUser to = v.user(parse(r.str("user_id")));
            if (to == null) {
                throw new Reply(404, "no such user");
            }
            JsonObject m = new JsonObject();
            m.addProperty("from", from.uid);
            m.addProperty("content_type", parse(r.str("content_type")));
            m.addProperty("content", r.str("content"));
            synchronized (v) {
                to.inbox.add(m);
            }
            return result(1, m);
        });
    }

    private synchronized JsonObject sendPresent(VideoUser from, Req r) throws Reply {
        VideoUser to = users.get(parse(r.str("user_id")));
        Object[] present = null;
        for (Object[] p : PRESENTS) {
            if (p[0].equals(parse(r.str("present_id")))) {
                present = p;
            }
        }
        if (to == null || present == null) {
            throw new Reply(404, "no such user or present");
        }
        int cost = (Integer) present[2] * Math.max(1, parse(r.str("count")));
        if (from.giftCount < cost) {
            JsonObject short_ = result(2, null);
            short_.addProperty("gift_count", from.giftCount);
            return short_;
        }
        from.giftCount -= cost;
        to.giftCount += cost;
        JsonObject m = new JsonObject();
        m.addProperty("from", from.uid);
        m.addProperty("content_type", 3);
        m.addProperty("content", (String) present[1]);
        to.inbox.add(m);
        JsonObject done = result(1, m);
        done.addProperty("gift_count", from.giftCount);
        return done;
    }

    /** The session config: the user (login.msg) and the program's settings. */
    private JsonObject session(ApiStandInServer server, VideoUser u) {
        JsonObject data = new JsonObject();
        JsonObject login = new JsonObject();
        login.add("msg", u.json());
        data.add("login", login);
        JsonObject script = new JsonObject();
        script.addProperty("timer_min", 30);
        script.addProperty("timer_max", 120);
        script.addProperty("read_max_num", 5);
        data.add("script", script);
        JsonObject firstGift = new JsonObject();
        firstGift.addProperty("active", 0);
        data.add("firstGift", firstGift);
        data.add("share", new JsonObject());
        data.add("small", new JsonObject());
        JsonObject extension = new JsonObject();
        extension.addProperty("exchange_ratio", 1.0);
        data.add("extension", extension);
        JsonObject call = new JsonObject();
        call.addProperty("call_force_vip", 0);
        data.add("call", call);
        data.add("delete_script", new JsonObject());
        data.add("noble", new JsonObject());
        data.add("game", new JsonObject());
        JsonObject other = new JsonObject();
        other.addProperty("bisexual_switch", 0);
        other.addProperty("each_gold", 10);
        other.addProperty("vip_chat_private_picture_gift_count", 0);
        other.addProperty("svip_chat_private_picture_gift_count", 0);
        other.addProperty("chat_spend_gold", 10);
        other.addProperty("notice_content", "Welcome, " + u.nickname);
        data.add("other", other);
        data.add("trusteeship", new JsonObject());
        data.add("evaluate", new JsonArray());
        JsonObject base = new JsonObject();
        base.add("socket_connection", VideoCallRoutes.of(server).socketConnection());
        data.add("base", base);
        return data;
    }
}
