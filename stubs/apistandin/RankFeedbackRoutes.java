// Stand-in for the app's HTTP API server: the rank lists (/userRanking/getRanking, and the rank row
// of the home list), feedback and its thread (/feedback/*, with the customer service's side of a
// thread at /feedback/service/reply), blocked users and rooms (/feedbackBlock/*, whose submit also
// takes the report form's reports of a user or a room) and the gift wall (/giftwall/*). Ranks and
// the gift wall are computed from the gifts that /gift/send accepted (recorded here as it answers);
// feedback, blocks and reports from what users submitted. All of it is kept here per server.
package apistandin;

import apistandin.ApiStandInServer.Reply;
import apistandin.ApiStandInServer.Req;
import apistandin.Store.Gift;
import apistandin.Store.Room;
import apistandin.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RankFeedbackRoutes {

    /** /userRanking/getRanking types as the app sends them: wealth, charm, room (others list nothing here). */
    static final int RANK_WEALTH = 1;
    static final int RANK_CHARM = 2;
    static final int RANK_ROOM = 3;
    /** Feedback kinds: 1 reports a user (needs the user's ID); 1404 is the app's "no such user". */
    static final int FEEDBACK_REPORT_USER = 1;
    static final int NO_SUCH_USER = 1404;
    /** Block kinds (feedbackType): a user, a room. */
    static final int BLOCK_USER = 3;
    static final int BLOCK_ROOM = 4;
    /** Report kinds of the same path (the report form's feedbackType): a user, a room. */
    static final int REPORT_USER = 1;
    static final int REPORT_ROOM = 2;

    /** One gift sent to one receiver: gold is the price times the count. */
    static final class Sent {
        final long from;
        final long to;
        final long roomUid;
        final int giftId;
        final int num;
        final long gold;
        final long time = System.currentTimeMillis();

        Sent(long from, long to, long roomUid, int giftId, int num, long gold) {
            this.from = from;
            this.to = to;
            this.roomUid = roomUid;
            this.giftId = giftId;
            this.num = num;
            this.gold = gold;
        }
    }

    private RankFeedbackRoutes() {
    }

    static void register(ApiStandInServer s) {
        Store st = s.store();
        List<Sent> sent = new ArrayList<>();
        Map<Long, Set<Integer>> hiddenGifts = new HashMap<>();
        Map<Long, JsonObject> feedbacks = new LinkedHashMap<>();
        Map<Long, List<JsonObject>> threads = new HashMap<>();
        Map<Long, JsonObject> blocks = new LinkedHashMap<>();
        List<JsonObject> reports = new ArrayList<>();
        long[] ids = {1, 1, 1};   // next feedback, message, block id

        // ---------------------------------------------------------- gifts, as /gift/send accepts them
        ApiStandInServer.Handler sendGift = s.handler("/gift/send");
        s.route("/gift/send", r -> {
            JsonObject reply = (JsonObject) sendGift.handle(r);
            long from = r.self();
            int giftId = reply.get("giftId").getAsInt();
            int num = reply.get("giftNum").getAsInt();
            long gold = reply.get("goldNum").getAsLong();
            synchronized (sent) {
                for (String to : reply.get("targetUids").getAsString().split(",")) {
                    sent.add(new Sent(from, Long.parseLong(to), r.lng("roomUid"), giftId, num, gold));
                }
            }
            return reply;
        });

        // ---------------------------------------------------------- ranks
        s.route("/userRanking/getRanking", r -> {
            User u = r.needUser();
            int type = r.num("type", RANK_WEALTH);
            int dateType = r.num("dateType", 1);
            long since = windowStart(dateType);
            JsonArray ranking;
            synchronized (sent) {
                ranking = ranking(st, sent, type, since);
            }
            JsonObject o = new JsonObject();
            o.add("ranking", ranking);
            o.addProperty("rankName", "");
            o.addProperty("rules", (dateType == 1 ? "Today" : dateType == 2 ? "This week" : "This month")
                    + (type == RANK_CHARM ? ": gold received" : type == RANK_ROOM ? ": gold sent in the room" : ": gold sent"));
            o.addProperty("reward", "");
            o.addProperty("countDown", (windowEnd(dateType) - System.currentTimeMillis()) / 1000);
            o.addProperty("webviewHeight", 75);
            o.addProperty("jumpLimitLevel", 0);
            for (JsonElement e : ranking) {
                if (e.getAsJsonObject().get("uid").getAsLong() == u.uid) {
                    o.add("user", e);
                }
            }
            return o;
        });
        // The home list's first page carries the day's rank row once gifts were sent today.
        ApiStandInServer.Handler cateRoomList = s.handler("/index/cateRoomList");
        s.route("/index/cateRoomList", r -> {
            JsonObject o = (JsonObject) cateRoomList.handle(r);
            if (r.num("cateId", 2) == 2 && r.page() == 1) {
                JsonObject rank = new JsonObject();
                synchronized (sent) {
                    JsonArray wealth = ranking(st, sent, RANK_WEALTH, windowStart(1));
                    if (wealth.size() > 0) {
                        rank.add("wealthDayRanking", wealth);
                        rank.add("charmDayRanking", ranking(st, sent, RANK_CHARM, windowStart(1)));
                        o.add("ranking", rank);
                    }
                }
            }
            return o;
        });

        // ---------------------------------------------------------- gift wall
        s.route("/giftwall/get", r -> {
            User owner = r.userOf("uid");
            boolean shown = !"0".equals(r.str("isShow"));
            Set<Integer> hidden = hiddenGifts.getOrDefault(owner.uid, new HashSet<>());
            Map<Integer, Integer> counts = new LinkedHashMap<>();
            synchronized (sent) {
                for (Sent g : sent) {
                    if (g.to == owner.uid && hidden.contains(g.giftId) != shown) {
                        counts.merge(g.giftId, g.num, Integer::sum);
                    }
                }
            }
            JsonArray a = new JsonArray();
            counts.forEach((giftId, count) -> {
                Gift g = st.gifts.get(giftId);
                JsonObject e = new JsonObject();
                e.addProperty("giftId", giftId);
                e.addProperty("giftName", g == null ? "" : g.giftName);
                e.addProperty("picUrl", "");
                e.addProperty("uid", owner.uid);
                e.addProperty("reciveCount", count);
                a.add(e);
            });
            return a;
        });
        s.route("/giftwall/setHide", r -> {
            User u = r.needUser();
            int giftId = r.num("giftId", -1);
            Set<Integer> hidden = hiddenGifts.computeIfAbsent(u.uid, k -> new HashSet<>());
            if ("1".equals(r.str("setType"))) {
                hidden.remove(giftId);
            } else {
                hidden.add(giftId);
            }
            return null;
        });

        // ---------------------------------------------------------- feedback
        s.route("/feedback/submit", r -> {
            User u = r.needUser();
            int type = r.num("type", 0);
            if (type < 1 || type > 4 || r.str("content").isEmpty()) {
                throw new Reply(400, "type and content are required");
            }
            JsonObject f = new JsonObject();
            if (type == FEEDBACK_REPORT_USER) {
                String no = r.str("feedbackErbanNo");
                User reported = st.findUser(x -> String.valueOf(x.erbanNo).equals(no));
                if (reported == null) {
                    throw new Reply(NO_SUCH_USER, "No user has the ID " + no);
                }
                f.addProperty("feedbackUid", reported.uid);
                f.addProperty("feedbackErbanNo", reported.erbanNo);
            }
            synchronized (feedbacks) {
                long id = ids[0]++;
                f.addProperty("id", id);
                f.addProperty("uid", u.uid);
                f.addProperty("erbanNo", u.erbanNo);
                f.addProperty("type", type);
                f.addProperty("content", r.str("content"));
                for (int i = 1; i <= 3; i++) {
                    f.addProperty("url" + i, r.str("url" + i));
                }
                f.addProperty("firstReply", 0);
                f.addProperty("isReply", 0);
                f.addProperty("isStop", 0);
                f.addProperty("isNew", 0);
                f.addProperty("ctime", System.currentTimeMillis());
                f.addProperty("updateTime", System.currentTimeMillis());
                feedbacks.put(id, f);
                threads.put(id, new ArrayList<>());
                threads.get(id).add(message(ids[1]++, id, u, r.str("content")));
            }
            return null;
        });
        s.route("/feedback/getList", r -> {
            User u = r.needUser();
            List<JsonObject> mine = new ArrayList<>();
            synchronized (feedbacks) {
                feedbacks.values().stream().filter(f -> f.get("uid").getAsLong() == u.uid).forEach(f -> mine.add(0, f));
            }
            JsonArray a = new JsonArray();
            ApiRoutes.page(mine, r).forEach(a::add);
            return a;
        });
        s.route("/feedback/getFeedback", r -> {
            synchronized (feedbacks) {
                JsonObject f = ownFeedback(feedbacks, r);
                JsonObject o = new JsonObject();
                o.add("feedback", f);
                JsonArray list = new JsonArray();
                threads.get(f.get("id").getAsLong()).forEach(list::add);
                o.add("list", list);
                return o;
            }
        });
        s.route("/feedback/changeNew", r -> {
            synchronized (feedbacks) {
                ownFeedback(feedbacks, r).addProperty("isNew", 0);
            }
            return null;
        });
        s.route("/feedback/sendMsg", r -> {
            User u = r.needUser();
            synchronized (feedbacks) {
                JsonObject f = ownFeedback(feedbacks, r);
                if (f.get("isStop").getAsInt() == 1) {
                    throw new Reply(400, "this conversation has ended");
                }
                if (r.str("content").isEmpty()) {
                    throw new Reply(400, "content is required");
                }
                threads.get(f.get("id").getAsLong()).add(message(ids[1]++, f.get("id").getAsLong(), u, r.str("content")));
                f.addProperty("updateTime", System.currentTimeMillis());
            }
            return null;
        });

        // the customer service's side of a thread: its reply (the user may answer from then on), or
        // its end of the conversation (stop=1)
        s.route("/feedback/service/reply", r -> {
            synchronized (feedbacks) {
                JsonObject f = feedbacks.get(r.lng("feedbackId"));
                if (f == null) {
                    throw new Reply(404, "feedback not found");
                }
                if (!r.str("content").isEmpty()) {
                    JsonObject m = new JsonObject();
                    m.addProperty("id", ids[1]++);
                    m.addProperty("feedbackId", f.get("id").getAsLong());
                    m.addProperty("fromUid", 0);
                    m.addProperty("toUid", f.get("uid").getAsLong());
                    m.addProperty("content", r.str("content"));
                    m.addProperty("fromAvatar", "");
                    m.addProperty("toAvatar", "");
                    m.addProperty("ctime", System.currentTimeMillis());
                    threads.get(f.get("id").getAsLong()).add(m);
                    f.addProperty("firstReply", 1);
                    f.addProperty("isReply", 1);
                    f.addProperty("isNew", 1);
                }
                if ("1".equals(r.str("stop"))) {
                    f.addProperty("isStop", 1);
                }
                f.addProperty("updateTime", System.currentTimeMillis());
            }
            return null;
        });

        // ---------------------------------------------------------- blocks
        s.route("/feedbackBlock/submit", r -> {
            User u = r.needUser();
            int kind = r.num("feedbackType", 0);
            JsonObject b = new JsonObject();
            boolean report = kind == REPORT_USER || kind == REPORT_ROOM;
            if (kind == BLOCK_USER || kind == REPORT_USER) {
                String no = r.str("feedbackErbanNo");
                User target = st.findUser(x -> String.valueOf(x.erbanNo).equals(no));
                if (target == null) {
                    throw new Reply(404, "user not found");
                }
                b.addProperty("feedbackUid", target.uid);
                b.addProperty("feedbackErbanNo", target.erbanNo);
                b.addProperty("feedbackNick", target.nick());
                b.addProperty("feedbackAvatar", String.valueOf(target.profile.getOrDefault("avatar", "")));
            } else if (kind == BLOCK_ROOM || kind == REPORT_ROOM) {
                Room room = st.roomById(r.lng("feedbackRoomId"));
                if (room == null) {
                    throw new Reply(404, "room not found");
                }
                b.addProperty("feedbackRoomId", room.roomId);
                b.addProperty("roomTitle", String.valueOf(room.fields.getOrDefault("title", "")));
                b.addProperty("roomAvatar", String.valueOf(room.fields.getOrDefault("avatar", "")));
            } else {
                throw new Reply(400, "feedbackType must be 1 to 4");
            }
            if (report) {
                // a report: its reasons (comma-joined type ids), text and pictures, kept for review
                if (r.str("type").isEmpty() || r.str("content").isEmpty()) {
                    throw new Reply(400, "a reason and a description are required");
                }
                b.addProperty("uid", u.uid);
                b.addProperty("feedbackType", kind);
                b.addProperty("type", r.str("type"));
                b.addProperty("content", r.str("content"));
                for (int i = 1; r.has("url" + i); i++) {
                    b.addProperty("url" + i, r.str("url" + i));
                }
                synchronized (reports) {
                    reports.add(b);
                }
                return null;
            }
            synchronized (blocks) {
                for (JsonObject old : blocks.values()) {
                    if (old.get("uid").getAsLong() == u.uid && old.get("feedbackType").getAsInt() == kind
                            && old.get(kind == BLOCK_USER ? "feedbackUid" : "feedbackRoomId")
                            .equals(b.get(kind == BLOCK_USER ? "feedbackUid" : "feedbackRoomId"))) {
                        return null;
                    }
                }
                long id = ids[2]++;
                b.addProperty("id", id);
                b.addProperty("uid", u.uid);
                b.addProperty("erbanNo", u.erbanNo);
                b.addProperty("feedbackType", kind);
                b.addProperty("content", r.str("content"));
                b.addProperty("createTime", System.currentTimeMillis());
                blocks.put(id, b);
            }
            return null;
        });
        s.route("/feedbackBlock/getList", r -> {
            User u = r.needUser();
            int kind = r.num("feedbackType", BLOCK_USER);
            List<JsonObject> mine = new ArrayList<>();
            synchronized (blocks) {
                blocks.values().stream().filter(b -> b.get("uid").getAsLong() == u.uid
                        && b.get("feedbackType").getAsInt() == kind).forEach(mine::add);
            }
            JsonArray a = new JsonArray();
            ApiRoutes.page(mine, r).forEach(a::add);
            return a;
        });
        s.route("/feedbackBlock/remove", r -> {
            User u = r.needUser();
            synchronized (blocks) {
                JsonObject b = blocks.get(r.lng("id"));
                if (b == null || b.get("uid").getAsLong() != u.uid) {
                    throw new Reply(404, "block not found");
                }
                blocks.remove(r.lng("id"));
            }
            return null;
        });
    }

    /** The rank of one type since a time: users (or rooms) by the gold of their gifts, highest first. */
    private static JsonArray ranking(Store st, List<Sent> sent, int type, long since) {
        Map<Long, Long> sums = new LinkedHashMap<>();
        for (Sent g : sent) {
            if (g.time < since) {
                continue;
            }
            if (type == RANK_WEALTH) {
                sums.merge(g.from, g.gold, Long::sum);
            } else if (type == RANK_CHARM) {
                sums.merge(g.to, g.gold, Long::sum);
            } else if (type == RANK_ROOM && st.rooms.containsKey(g.roomUid)) {
                sums.merge(g.roomUid, g.gold, Long::sum);
            }
        }
        JsonArray a = new JsonArray();
        sums.entrySet().stream().sorted((x, y) -> Long.compare(y.getValue(), x.getValue())).forEach(e -> {
            User u = st.user(e.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("uid", u.uid);
            o.addProperty("num", e.getValue());
            o.addProperty("erbanNo", u.erbanNo);
            o.addProperty("nick", u.nick());
            o.addProperty("avatar", String.valueOf(u.profile.getOrDefault("avatar", "")));
            o.addProperty("dynamicHeader", false);
            o.add("userBadge", new JsonArray());
            o.addProperty("clanId", 0);
            o.addProperty("clanName", "");
            o.addProperty("clanAvatar", "");
            if (type == RANK_ROOM) {
                Room room = st.rooms.get(u.uid);
                o.addProperty("roomId", room.roomId);
                o.addProperty("roomTitle", String.valueOf(room.fields.getOrDefault("title", "")));
                o.addProperty("roomAvatar", String.valueOf(room.fields.getOrDefault("avatar", "")));
            }
            a.add(o);
        });
        return a;
    }

    /** Start (ms) of the rank window: 1 today, 2 this week (from Monday), 3 this month. */
    private static long windowStart(int dateType) {
        LocalDate today = LocalDate.now();
        LocalDate from = dateType == 2 ? today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
                : dateType == 3 ? today.withDayOfMonth(1) : today;
        return from.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static long windowEnd(int dateType) {
        LocalDate today = LocalDate.now();
        LocalDate to = dateType == 2 ? today.with(TemporalAdjusters.next(DayOfWeek.MONDAY))
                : dateType == 3 ? today.withDayOfMonth(1).plusMonths(1) : today.plusDays(1);
        return to.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The requesting user's feedback named by feedbackId, or a 404 reply. */
    private static JsonObject ownFeedback(Map<Long, JsonObject> feedbacks, Req r) throws Reply {
        User u = r.needUser();
        JsonObject f = feedbacks.get(r.lng("feedbackId"));
        if (f == null || f.get("uid").getAsLong() != u.uid) {
            throw new Reply(404, "feedback not found");
        }
        return f;
    }

    /** One message of a feedback thread, as FeedbackDetailsBean reads it. */
    private static JsonObject message(long id, long feedbackId, User from, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("feedbackId", feedbackId);
        m.addProperty("fromUid", from.uid);
        m.addProperty("toUid", 0);
        m.addProperty("content", content);
        m.addProperty("fromAvatar", String.valueOf(from.profile.getOrDefault("avatar", "")));
        m.addProperty("toAvatar", "");
        m.addProperty("ctime", System.currentTimeMillis());
        return m;
    }
}
