// Stand-in for the app's HTTP API server: room events (the event list of a room and the global
// list, subscribing, an event's details and supporters). Events are created as the events web page creates them
// (/roomEvent/create, a test's own call); their supporters are the users whose gifts the room
// recorded while the event ran.
// And the H5 games: the games of the config's game menu that run in the game runner
// (/h5game/bs/gameInit), the game server's balance changes (/h5game/bs/changeBalance, which the
// game provider's server calls: a test's own call), and the game tab's reward boxes, whose status
// follows the gold the user spent in games today (/h5game/rewardBox/*, and the boxes of
// /room/game/gameCenter).
package apistandin;

import apistandin.ApiStandInServer.Reply;
import apistandin.Store.Room;
import apistandin.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class RoomEventMusicGameRoutes {

    /** One room event, shown as a banner (bannerId) in the room and the event lists. */
    static final class Event {
        final long eventId;
        final long bannerId;
        final long roomUid;
        final String title;
        final long startTime;
        final long endTime;
        final Set<Long> subscribers = new LinkedHashSet<>();

        Event(long eventId, long roomUid, String title, long startTime, long endTime) {
            this.eventId = eventId;
            this.bannerId = eventId + 1000;
            this.roomUid = roomUid;
            this.title = title;
            this.startTime = startTime;
            this.endTime = endTime;
        }

        /** 1 running, 2 not started yet, 3 over. */
        int status() {
            long now = System.currentTimeMillis();
            return now < startTime ? 2 : now < endTime ? 1 : 3;
        }
    }

    private RoomEventMusicGameRoutes() {
    }

    static void register(ApiStandInServer s) {
        Store st = s.store();
        Map<Long, Event> events = new LinkedHashMap<>();
        registerGames(s);

        // The events web page: the room owner creates an event of the own room (times in ms).
        s.route("/roomEvent/create", r -> {
            User u = r.needUser();
            Room room = st.rooms.get(u.uid);
            if (room == null) {
                throw new Reply(404, "no room");
            }
            long start = r.has("startTime") ? r.lng("startTime") : System.currentTimeMillis();
            long end = r.has("endTime") ? r.lng("endTime") : start + 3_600_000L;
            Event e = new Event(events.size() + 1, room.uid, r.str("eventTitle"), start, end);
            events.put(e.eventId, e);
            JsonObject o = new JsonObject();
            o.addProperty("eventId", e.eventId);
            o.addProperty("bannerId", e.bannerId);
            return o;
        });
        // A room's events (roomId), or the global list by pageType: 1 running, 2 coming,
        // 3 and 4 the same among the user's subscriptions.
        s.route("/index/getRoomEventBanner", r -> {
            User u = r.needUser();
            Room room = r.has("roomId") ? st.roomById(r.lng("roomId")) : null;
            int pageType = r.num("pageType", 0);
            List<JsonElement> list = new ArrayList<>();
            for (Event e : events.values()) {
                boolean shown = room != null ? e.roomUid == room.uid && e.status() != 3
                        : (pageType == 1 || pageType == 3) ? e.status() == 1 : e.status() == 2;
                if (shown && (room != null || pageType < 3 || e.subscribers.contains(u.uid))) {
                    list.add(bannerJson(e, u));
                }
            }
            JsonArray page = new JsonArray();
            int from = (r.page() - 1) * r.pageSize();
            list.subList(Math.min(from, list.size()), Math.min(from + r.pageSize(), list.size())).forEach(page::add);
            JsonObject o = new JsonObject();
            o.add("bannerList", page);
            return o;
        });
        s.route("/activity/subRoomEventBanner", r -> {
            User u = r.needUser();
            Event e = null;
            for (Event each : events.values()) {
                if (each.bannerId == r.lng("bannerId")) {
                    e = each;
                }
            }
            if (e == null) {
                throw new Reply(404, "event not found");
            }
            if (r.num("isSub", 1) == 1) {
                e.subscribers.add(u.uid);
            } else {
                e.subscribers.remove(u.uid);
            }
            JsonObject o = new JsonObject();
            o.addProperty("subStatus", e.subscribers.contains(u.uid) ? 1 : 0);
            return o;
        });
        s.route("/roomEvent/getEventDetail", r -> {
            User u = r.needUser();
            Event e = eventOf(events, r);
            Map<Long, Long> support = supporters(st, e);
            long total = support.values().stream().mapToLong(Long::longValue).sum();
            JsonObject stats = new JsonObject();
            stats.addProperty("totalGift", total);
            stats.addProperty("luckyGift", 0);
            stats.addProperty("otherGift", total);
            stats.addProperty("luckProbability", 0);
            JsonArray subUsers = new JsonArray();
            e.subscribers.forEach(uid -> subUsers.add(st.userJson(st.user(uid))));
            JsonObject o = new JsonObject();
            o.add("eventInfo", bannerJson(e, u));
            o.addProperty("eventStatus", e.status());
            o.addProperty("dataViewOpen", 1);
            o.add("statisticsData", stats);
            o.addProperty("supporterNum", support.size());
            o.add("topThreeSupportUsers", supporterList(st, support, 3));
            o.addProperty("subUserNum", e.subscribers.size());
            o.add("subUsers", r.page() == 1 ? subUsers : new JsonArray());
            o.addProperty("isSub", e.subscribers.contains(u.uid) ? 1 : 0);
            return o;
        });
        s.route("/roomEvent/getEventSupporter", r -> {
            r.needUser();
            Event e = eventOf(events, r);
            JsonObject o = new JsonObject();
            o.addProperty("explainMessage", "Supporters rank by the gifts sent in the room during the event");
            o.addProperty("dataViewOpen", 1);
            o.add("supporterList", r.page() == 1 ? supporterList(st, supporters(st, e), Integer.MAX_VALUE) : new JsonArray());
            return o;
        });
    }

    private static Event eventOf(Map<Long, Event> events, ApiStandInServer.Req r) throws Reply {
        Event e = events.get(r.lng("eventId"));
        if (e == null) {
            throw new Reply(404, "event not found");
        }
        return e;
    }

    private static JsonObject bannerJson(Event e, User u) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
        JsonObject o = new JsonObject();
        o.addProperty("bannerId", e.bannerId);
        o.addProperty("eventId", e.eventId);
        o.addProperty("eventTitle", e.title);
        o.addProperty("bannerName", e.title);
        o.addProperty("bannerPic", "");
        o.addProperty("startTime", day.format(new Date(e.startTime)));
        o.addProperty("endTime", day.format(new Date(e.endTime)));
        o.addProperty("viewEndTime", day.format(new Date(e.endTime)));
        o.addProperty("bannerStatus", e.status());
        o.addProperty("isSub", e.subscribers.contains(u.uid) ? 1 : 0);
        o.addProperty("skipType", 3);
        o.addProperty("skipUri", String.valueOf(e.roomUid));
        return o;
    }

    /** uid -> gold sent in the event's room while it ran, the most first. */
    private static Map<Long, Long> supporters(Store st, Event e) {
        Map<Long, Long> sums = new LinkedHashMap<>();
        Room room = st.rooms.get(e.roomUid);
        if (room != null) {
            for (JsonObject rec : room.giftRecords) {
                long at = rec.get("createTime").getAsLong();
                if (at >= e.startTime && at < e.endTime) {
                    sums.merge(rec.get("uid").getAsLong(), rec.get("goldNum").getAsLong(), Long::sum);
                }
            }
        }
        Map<Long, Long> ranked = new LinkedHashMap<>();
        sums.entrySet().stream().sorted(Map.Entry.<Long, Long>comparingByValue().reversed())
                .forEach(x -> ranked.put(x.getKey(), x.getValue()));
        return ranked;
    }

    private static JsonArray supporterList(Store st, Map<Long, Long> support, int max) {
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, Long> x : support.entrySet()) {
            if (list.size() == max) {
                break;
            }
            JsonObject row = new JsonObject();
            row.addProperty("number", x.getValue());
            row.add("supporterInfo", st.userJson(st.user(x.getKey())));
            list.add(row);
        }
        return list;
    }

    // ------------------------------------------------------------------ H5 games

    /** The H5 games of the config's game menu (gameType 1, Baishun sub type 2, opened by URL). */
    private static final int[] H5_GAMES = {11, 12};
    private static final String[] H5_GAME_NAMES = {"Fruit Party", "Lucky Wheel"};
    /** The reward boxes: gold spent in games today to open each, and the gold each gives. */
    private static final long[] BOX_POINTS = {100, 500, 1000, 2000};
    private static final long[] BOX_REWARDS = {10, 60, 150, 400};

    private static void registerGames(ApiStandInServer s) {
        Store st = s.store();
        Map<Long, Map<String, Long>> spentByDay = new LinkedHashMap<>(); // uid -> day -> gold spent in games
        Map<Long, Set<String>> claimed = new LinkedHashMap<>(); // uid -> day + ":" + boxId opened

        s.addToConfig(o -> {
            JsonArray menu = o.has("gameMenu") ? o.getAsJsonArray("gameMenu") : new JsonArray();
            JsonArray games = new JsonArray();
            for (int i = 0; i < H5_GAMES.length; i++) {
                JsonObject bs = new JsonObject();
                bs.addProperty("openType", 2);
                bs.addProperty("gameH5Url", s.h5Url() + "/h5game/bs/page/" + H5_GAMES[i]);
                bs.addProperty("appId", 1);
                bs.addProperty("appChannel", "standin");
                bs.addProperty("gameMode", "3");
                JsonObject g = new JsonObject();
                g.addProperty("gameId", H5_GAMES[i]);
                g.addProperty("gameName", H5_GAME_NAMES[i]);
                g.addProperty("gameType", 1);
                g.addProperty("subGameType", 2);
                g.addProperty("gameIconUrl", "");
                g.add("bsGameConfig", bs);
                games.add(g);
            }
            JsonObject category = new JsonObject();
            category.addProperty("cateName", "Games");
            category.add("gameList", games);
            menu.add(category);
            o.add("gameMenu", menu);
        });
        // The runner's game start: the user's wallet as the game's config.
        // The room-mode games (RoomGameBirthdayRoutes) are started through the same path.
        ApiStandInServer.Handler roomGameInit = s.handler("/h5game/bs/gameInit");
        s.route("/h5game/bs/gameInit", r -> {
            if (roomGameInit != null && java.util.Arrays.stream(H5_GAMES).noneMatch(g -> g == r.num("gameId", 0))) {
                return roomGameInit.handle(r);
            }
            User u = r.needUser();
            h5Game(r.num("gameId", 0));
            JsonObject config = new JsonObject();
            config.addProperty("balance", u.gold);
            config.addProperty("roomId", r.lng("roomId"));
            JsonObject o = new JsonObject();
            o.add("gameConfig", config);
            return o;
        });
        // The game provider's server changes a player's balance: a bet (negative) or a win.
        s.route("/h5game/bs/changeBalance", r -> {
            User u = r.userOf("userId");
            h5Game(r.num("gameId", 0));
            long diff = r.lng("currencyDiff");
            if (u.gold + diff < 0) {
                throw new Reply(1008, "insufficient balance");
            }
            u.gold += diff;
            if (diff < 0) {
                spentByDay.computeIfAbsent(u.uid, k -> new LinkedHashMap<>()).merge(today(), -diff, Long::sum);
            }
            JsonObject o = new JsonObject();
            o.addProperty("balance", u.gold);
            return o;
        });
        // The game center's header with the boxes of today.
        ApiStandInServer.Handler center = s.handler("/room/game/gameCenter");
        ApiStandInServer.Handler withBoxes = r -> {
            JsonObject o = (JsonObject) center.handle(r);
            User u = r.needUser();
            long spent = spentByDay.getOrDefault(u.uid, Map.of()).getOrDefault(today(), 0L);
            Set<String> opened = claimed.getOrDefault(u.uid, Set.of());
            JsonArray boxes = new JsonArray();
            StringBuilder rule = new StringBuilder();
            for (int i = 0; i < BOX_POINTS.length; i++) {
                JsonObject b = new JsonObject();
                b.addProperty("boxId", i + 1);
                b.addProperty("uid", u.uid);
                b.addProperty("point", BOX_POINTS[i]);
                b.addProperty("status", opened.contains(today() + ":" + (i + 1)) ? 3 : spent >= BOX_POINTS[i] ? 2 : 1);
                boxes.add(b);
                rule.append("Box ").append(i + 1).append(": spend ").append(BOX_POINTS[i])
                        .append(" gold in games today to get ").append(BOX_REWARDS[i]).append(" gold.\n");
            }
            o.add("boxList", boxes);
            o.addProperty("todayRewardGold", spent);
            o.addProperty("gameBoxRule", rule.toString().trim());
            return o;
        };
        s.route("/room/game/gameCenter", withBoxes);
        s.route("/h5game/rewardBox/getUserBoxData", withBoxes);
        // Opens a box: its gold once a day when reached (isFirst 1); an opened one shows its reward again.
        s.route("/h5game/rewardBox/open", r -> {
            User u = r.needUser();
            int boxId = r.num("boxId", 0);
            if (boxId < 1 || boxId > BOX_POINTS.length) {
                throw new Reply(404, "box not found");
            }
            long spent = spentByDay.getOrDefault(u.uid, Map.of()).getOrDefault(today(), 0L);
            if (spent < BOX_POINTS[boxId - 1]) {
                throw new Reply(400, "box not reached yet");
            }
            boolean first = claimed.computeIfAbsent(u.uid, k -> new LinkedHashSet<>()).add(today() + ":" + boxId);
            if (first) {
                u.gold += BOX_REWARDS[boxId - 1];
            }
            JsonObject o = new JsonObject();
            o.addProperty("itemName", BOX_REWARDS[boxId - 1] + " Gold");
            o.addProperty("itemImg", "");
            o.addProperty("isFirst", first ? 1 : 0);
            o.addProperty("num", "x1");
            return o;
        });
    }

    private static void h5Game(int gameId) throws Reply {
        for (int g : H5_GAMES) {
            if (g == gameId) {
                return;
            }
        }
        throw new Reply(404, "game not found");
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }
}
