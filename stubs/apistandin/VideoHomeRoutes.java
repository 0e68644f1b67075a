// Stand-in for the video-call program's report, gift-scroll and upload paths (com.synenix:
// ReportActivity, ReportListPopupView, TrumpetMarqueeHandler, QiniuUploader), answered from what
// is stored here per server: the report reasons on offer, the complaints and reports received,
// and the presents the program's users sent each other (VideoAppRoutes' inboxes). The program's
// users are VideoAppRoutes' users, not the main app's, so their upload tokens and uploads are
// answered here and every other caller is handed on to the main app's upload paths. It also
// serves the library patch zip (publishSoPatch) from the stored files like any upload.
// Replies carry the program's envelope inside data: {"result": 1, "msg": ...}.
package apistandin;

import apistandin.ApiStandInServer.Handler;
import apistandin.ApiStandInServer.Part;
import apistandin.ApiStandInServer.Reply;
import apistandin.ApiStandInServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class VideoHomeRoutes {

    /** The report reasons the server offers. */
    static final String[] REASONS = {"Pornography", "Harassment", "Fraud", "Minor"};

    private static final Map<ApiStandInServer, VideoHomeRoutes> BY_SERVER = new LinkedHashMap<>();

    private final ApiStandInServer server;
    private final List<JsonObject> complaints = new ArrayList<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final Map<String, Integer> uploadTokens = new HashMap<>();   // upload token -> video uid

    private VideoHomeRoutes(ApiStandInServer server) {
        this.server = server;
    }

    /** This server's video home state. */
    public static synchronized VideoHomeRoutes of(ApiStandInServer s) {
        return BY_SERVER.get(s);
    }

    /** The complaints of ReportListPopupView received: from, user_id, user_reason. */
    public synchronized List<JsonObject> complaints() {
        return new ArrayList<>(complaints);
    }

    /** The reports of ReportActivity received: from, user_id, user_reason, extend, image_url. */
    public synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    /** The bytes stored under this served URL (an upload or a published file), or null. */
    public byte[] file(String url) {
        String key = java.net.URLDecoder.decode(url.substring(url.indexOf(ApiStandInServer.FILES)
                + ApiStandInServer.FILES.length()), StandardCharsets.UTF_8);
        synchronized (server.store()) {
            Store.StoredFile f = server.store().files.get(key);
            return f == null ? null : f.bytes;
        }
    }

    /** Stores a library patch zip as the server's download and returns its URL. */
    public String publishSoPatch(String name, byte[] zip) {
        synchronized (server.store()) {
            server.store().files.put(name, new Store.StoredFile("application/zip", zip));
        }
        return server.apiUrl() + ApiStandInServer.FILES + name;
    }

    /** The presents sent between the program's users, newest last: send_nick, get_nick, gift_name, gift_num. */
    private JsonArray giftScroll() {
        VideoAppRoutes video = VideoAppRoutes.of(server);
        Map<Integer, String> nicknames = new HashMap<>();
        List<Integer> uids = new ArrayList<>();
        for (int uid = 700001; video.user(uid) != null; uid++) {
            uids.add(uid);
            nicknames.put(uid, video.user(uid).nickname);
        }
        JsonArray list = new JsonArray();
        for (int uid : uids) {
            for (JsonObject m : video.inbox(uid)) {
                if (m.get("content_type").getAsInt() == 3) {
                    JsonObject t = new JsonObject();
                    t.addProperty("send_nick", nicknames.get(m.get("from").getAsInt()));
                    t.addProperty("get_nick", nicknames.get(uid));
                    t.addProperty("gift_name", m.get("content").getAsString());
                    t.addProperty("gift_num", "1");
                    list.add(t);
                }
            }
        }
        return list;
    }

    private static JsonObject result(int result, Object msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.add("msg", Store.GSON.toJsonTree(msg));
        return o;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The program's user that sends this request: its uid, else its device's (the "imei" field); null when none. */
    private VideoAppRoutes.VideoUser videoCaller(Req r) {
        VideoAppRoutes video = VideoAppRoutes.of(server);
        VideoAppRoutes.VideoUser u = video.user(parse(r.str("uid")));
        for (int uid = 700001; u == null && video.user(uid) != null; uid++) {
            String device = video.user(uid).deviceId;
            if (!device.isEmpty() && device.equals(r.str("imei"))) {
                u = video.user(uid);
            }
        }
        return u;
    }

    /** videoCaller, or a 401 reply. */
    private VideoAppRoutes.VideoUser caller(Req r) throws Reply {
        VideoAppRoutes.VideoUser u = videoCaller(r);
        if (u == null) {
            throw new Reply(401, "user unknown");
        }
        return u;
    }

    static void register(ApiStandInServer s) {
        VideoHomeRoutes v = new VideoHomeRoutes(s);
        synchronized (VideoHomeRoutes.class) {
            BY_SERVER.put(s, v);
        }
        s.route("/app/report/tipoff_type.php", r -> {
            JsonArray reasons = new JsonArray();
            for (String reason : REASONS) {
                JsonObject o = new JsonObject();
                o.addProperty("label", reason);
                o.addProperty("enabled", false);
                reasons.add(o);
            }
            return result(1, reasons.toString());
        });
        s.route("/app/report/complain.php", r -> {
            JsonObject c = new JsonObject();
            c.addProperty("from", v.caller(r).uid);
            c.addProperty("user_id", parse(r.str("user_id")));
            c.addProperty("user_reason", r.str("user_reason"));
            synchronized (v) {
                v.complaints.add(c);
            }
            return result(1, "");
        });
        s.route("/app/report/tipoff2.php", r -> {
            if (VideoAppRoutes.of(s).user(parse(r.str("user_id"))) == null) {
                throw new Reply(404, "no such user");
            }
            JsonObject c = new JsonObject();
            c.addProperty("from", v.caller(r).uid);
            for (String key : new String[] {"user_id", "user_reason", "extend", "image_url"}) {
                c.addProperty(key, r.str(key));
            }
            synchronized (v) {
                v.reports.add(c);
            }
            return result(1, "");
        });
        s.route("/app/paycall/send_gift_scroll.php", r -> {
            JsonObject data = result(1, null);
            data.add("list", v.giftScroll());
            return data;
        });

        // The program's users upload with tokens of their own; the main app's go on as before.
        Handler tokens = s.handler("/app/qiniu/upload_tokens.php");
        s.route("/app/qiniu/upload_tokens.php", r -> {
            if (r.self() != 0 || v.videoCaller(r) == null) {
                return tokens.handle(r);
            }
            String token = Store.token();
            synchronized (v) {
                v.uploadTokens.put(token, v.caller(r).uid);
            }
            JsonObject o = new JsonObject();
            o.addProperty("upToken", token);
            o.addProperty("host", s.apiUrl() + ApiStandInServer.FILES);
            o.addProperty("uphost", s.apiUrl());
            return o;
        });
        Handler upload = s.handler("/file/upload");
        s.route("/file/upload", r -> {
            Integer owner;
            synchronized (v) {
                owner = v.uploadTokens.get(r.str("token"));
            }
            if (owner == null) {
                return upload.handle(r);
            }
            Part file = r.files.get("file");
            if (file == null) {
                throw new Reply(400, "file missing");
            }
            String key = r.str("key").isEmpty() ? owner + "_" + file.fileName : r.str("key");
            synchronized (r.store) {
                r.store.files.put(key, new Store.StoredFile(r.str("mimeType").isEmpty()
                        ? file.contentType : r.str("mimeType"), file.bytes));
            }
            JsonObject o = new JsonObject();
            o.addProperty("url", s.apiUrl() + ApiStandInServer.FILES
                    + URLEncoder.encode(key, StandardCharsets.UTF_8).replace("+", "%20"));
            o.addProperty("key", key);
            return o;
        });
    }
}
