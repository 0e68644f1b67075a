// Stand-in for the app's HTTP API server: room events (the event list of a room and the global
// list, subscribing, an event's details and supporters). Events are created as the events web page creates them
// (/roomEvent/create, a test's own call); their supporters are the users whose gifts the room
// recorded while the event ran.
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
}
