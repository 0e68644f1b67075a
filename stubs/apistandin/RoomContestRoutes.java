// Stand-in for the app's HTTP API server: the room's contests and lucky bags.
// - The configs these read (on /client/configure and /client/init): calculateConf (score race
//   durations and score limits), gamePkConf (the PK games and durations), teamBattleConf (modes by
//   mic count, durations) and, where no other part gives one, a gameMenu holding the PK games.
// - Lucky bags (/user/blessingBag/*): a bag's gold leaves the sender's wallet when it is sent and
//   the room hears of it (a 10051 attachment); each grab takes the next equal share (the last share
//   keeps the remainder) until the bag's number of shares is taken; the history lists the bags a
//   user sent (type 1) or grabbed (type 2).
// - Score race and game PK (/room/calculate/start, earlyClosure): one at a time a room, started
//   by the owner or an admin; gifts to members while it runs add their gold to the receivers'
//   scores (a seat shows its member's score); the room hears of each change (10012, game PK 10019).
// - Team battle (/room/calculate/launchTeamBattle): mode "nVn" makes seats 1..n red and n+1..2n
//   blue; gifts to a seated member add to that team's score; the room hears of it (10022/1), and
//   the room socket's getTeamBattleRank gives a team's receivers and senders (10022/2).
package apistandin;

import apistandin.ApiStandInServer.Handler;
import apistandin.ApiStandInServer.Reply;
import apistandin.Store.Room;
import apistandin.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

final class RoomContestRoutes {

    /** The shares a bag can be split into, and the gold amounts offered: normal and super bags. */
    static final int NORMAL_MIN = 1, NORMAL_MAX = 50, SUPER_MIN = 5, SUPER_MAX = 100;
    static final int[] NORMAL_AMOUNTS = {100, 300, 600, 1000};
    static final int[] SUPER_AMOUNTS = {800, 1500, 3000, 5000};
    /** Score limits of the single (2) and all-seats (3) score races. */
    static final int MIN_SCORE = 10, MAX_SCORE = 100000;
    /** The PK games (ids of the game catalogue) and the durations offered, in minutes. */
    static final int[] PK_GAMES = {1, 2};
    static final String[] PK_GAME_NAMES = {"Ludo", "Dominoes"};
    static final int[] MINUTES = {5, 10, 15};

    /** A running score race (race types 1-3) or game PK (4). */
    static final class Race {
        long id;
        long operator;
        int raceType;
        int gameId;
        long targetScore;
        long createTime;
        long endTime;
        final Map<Long, Long> scores = new LinkedHashMap<>();
    }

    /** A running team battle. */
    static final class Battle {
        long id;
        long operator;
        String mode;
        int perTeam;
        long minutes;
        long createTime;
        long endTime;
        long redScore;
        long blueScore;
        /** Per team (1 red, 2 blue): receiver -> gold received, sender -> gold sent. */
        final Map<Integer, Map<Long, Long>> received = new LinkedHashMap<>();
        final Map<Integer, Map<Long, Long>> sent = new LinkedHashMap<>();

        int teamOf(int position) {
            return position >= 1 && position <= perTeam ? 1 : position > perTeam && position <= 2 * perTeam ? 2 : 0;
        }
    }

    /** A lucky bag: its shares, and who took which. */
    static final class Bag {
        long id;
        long sender;
        int type;
        long amount;
        int number;
        long roomId;
        long createTime;
        final Map<Long, Long> grabs = new LinkedHashMap<>();
    }

    private static long nextId = 1;

    private RoomContestRoutes() {
    }

    static void register(ApiStandInServer s) {
        Store st = s.store();
        s.addToConfig(o -> {
            addConfigs(o);
        });

        // ---------------------------------------------------------- lucky bags
        List<Bag> bags = new ArrayList<>();
        s.route("/user/blessingBag/getBlessingBagConfig", r -> {
            r.needUser();
            JsonObject normal = new JsonObject();
            normal.addProperty("normalBlessingBagLimitMin", NORMAL_MIN);
            normal.addProperty("normalBlessingBagLimitMax", NORMAL_MAX);
            normal.add("normalBlessingBagList", ints(NORMAL_AMOUNTS));
            JsonObject sup = new JsonObject();
            sup.addProperty("superBlessingBagLimitMin", SUPER_MIN);
            sup.addProperty("superBlessingBagLimitMax", SUPER_MAX);
            sup.add("superBlessingBagList", ints(SUPER_AMOUNTS));
            JsonObject o = new JsonObject();
            o.add("normalBlessingBag", normal);
            o.add("superBlessingBag", sup);
            o.addProperty("stopTime", 0);
            o.addProperty("rules", "A bag's gold is split into equal shares.\nEach member may grab one share.");
            return o;
        });
        s.route("/user/blessingBag/hairBlessingBag", r -> {
            User u = r.needUser();
            Room room = st.roomById(r.lng("roomId"));
            if (room == null || !room.online.contains(u.uid)) {
                throw new Reply(404, "not in this room");
            }
            int type = r.num("type", 1) == 2 ? 2 : 1;
            int number = r.num("number", 0);
            long amount = r.lng("amount");
            int[] amounts = type == 2 ? SUPER_AMOUNTS : NORMAL_AMOUNTS;
            if (number < (type == 2 ? SUPER_MIN : NORMAL_MIN) || number > (type == 2 ? SUPER_MAX : NORMAL_MAX)
                    || java.util.Arrays.stream(amounts).noneMatch(a -> a == amount)) {
                throw new Reply(400, "amount or number outside the limits");
            }
            if (u.gold < amount) {
                throw new Reply(2103, "not enough gold");
            }
            u.gold -= amount;
            Bag b = new Bag();
            b.id = nextId++;
            b.sender = u.uid;
            b.type = type;
            b.amount = amount;
            b.number = number;
            b.roomId = room.roomId;
            b.createTime = System.currentTimeMillis();
            bags.add(b);
            JsonObject data = new JsonObject();
            data.addProperty("amount", amount);
            data.addProperty("avatar", String.valueOf(u.profile.getOrDefault("avatar", "")));
            data.addProperty("awardGoldNum", 0);
            data.addProperty("blessingBagId", b.id);
            data.addProperty("createTime", String.valueOf(b.createTime));
            data.addProperty("msgId", Store.token());
            data.addProperty("nick", u.nick());
            data.addProperty("number", number);
            data.addProperty("roomId", room.roomId);
            data.addProperty("roomTitle", String.valueOf(room.fields.get("title")));
            data.addProperty("roomUid", room.uid);
            data.addProperty("type", type);
            data.addProperty("uid", u.uid);
            data.addProperty("serverTime", b.createTime);
            s.socket().pushCustom(room, u.uid, custom(10051, 1, data));
            return null;
        });
        s.route("/user/blessingBag/checkBlessingBag", r -> bagRecord(st, bag(bags, r), r.needUser()));
        s.route("/user/blessingBag/robBlessingBag", r -> {
            User u = r.needUser();
            Bag b = bag(bags, r);
            if (b.grabs.containsKey(u.uid)) {
                throw new Reply(200134, "you have grabbed this bag");
            }
            if (b.grabs.size() >= b.number) {
                throw new Reply(200138, "the bag is empty");
            }
            long share = b.amount / b.number;
            if (b.grabs.size() == b.number - 1) {
                share = b.amount - share * (b.number - 1);
            }
            b.grabs.put(u.uid, share);
            u.gold += share;
            return null;
        });
        s.route("/user/blessingBag/getRoomBlessingBagList", r -> {
            User u = r.needUser();
            JsonArray normal = new JsonArray();
            JsonArray sup = new JsonArray();
            for (Bag b : bags) {
                if (b.roomId == r.lng("roomId") && b.grabs.size() < b.number && !b.grabs.containsKey(u.uid)) {
                    (b.type == 2 ? sup : normal).add(b.id);
                }
            }
            JsonObject o = new JsonObject();
            o.add("normalBlessingBagList", normal);
            o.add("superBlessingBagList", sup);
            o.addProperty("serverTime", System.currentTimeMillis());
            return o;
        });
        s.route("/user/blessingBag/getBlessingBagList", r -> {
            User u = r.needUser();
            boolean sent = r.num("type", 1) == 1;
            JsonArray list = new JsonArray();
            for (int i = bags.size() - 1; i >= 0; i--) {
                Bag b = bags.get(i);
                if (b.type == r.num("bagType", 1) && (sent ? b.sender == u.uid : b.grabs.containsKey(u.uid))) {
                    list.add(bagJson(st, b, u));
                }
            }
            return list;
        });

        // ---------------------------------------------------------- score race and game PK
        s.route("/room/calculate/start", r -> {
            User u = r.needUser();
            Room room = managedRoom(st, r, u);
            if (room.race != null || room.battle != null) {
                throw new Reply(409, "a contest is already running in this room");
            }
            int raceType = r.num("raceType", 0);
            if (raceType < 1 || raceType > 4) {
                throw new Reply(400, "unknown race type");
            }
            Race race = new Race();
            race.raceType = raceType;
            if (raceType == 1 || raceType == 4) {
                int minutes = r.num("minutes", 0);
                if (java.util.Arrays.stream(MINUTES).noneMatch(m -> m == minutes)) {
                    throw new Reply(400, "duration not offered");
                }
                race.endTime = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(minutes);
            } else {
                race.targetScore = r.lng("targetScore");
                if (race.targetScore < MIN_SCORE || race.targetScore > MAX_SCORE) {
                    throw new Reply(400, "target score outside the limits");
                }
            }
            if (raceType == 4) {
                race.gameId = r.num("gameId", 0);
                if (java.util.Arrays.stream(PK_GAMES).noneMatch(g -> g == race.gameId)) {
                    throw new Reply(400, "game not offered for PK");
                }
            }
            race.id = nextId++;
            race.operator = u.uid;
            race.createTime = System.currentTimeMillis();
            room.race = race;
            JsonObject data = raceJson(st, room, race, 1, 1, null);
            s.socket().pushCustom(room, 0, custom(raceType == 4 ? 10019 : 10012, 1, data));
            return data;
        });
        s.route("/room/calculate/earlyClosure", r -> {
            User u = r.needUser();
            Room room = managedRoom(st, r, u);
            Race race = room.race;
            if (race == null) {
                throw new Reply(404, "no contest is running in this room");
            }
            room.race = null;
            // Status 3: ended before its time, the ranking as it stood.
            s.socket().pushCustom(room, 0, custom(race.raceType == 4 ? 10019 : 10012, 1, raceJson(st, room, race, 2, 3, null)));
            seatsChanged(s, room, race.scores.keySet());
            return null;
        });

        // ---------------------------------------------------------- team battle
        s.route("/room/calculate/launchTeamBattle", r -> {
            User u = r.needUser();
            Room room = managedRoom(st, r, u);
            if (room.race != null || room.battle != null) {
                throw new Reply(409, "a contest is already running in this room");
            }
            String mode = r.str("battleMode");
            int perTeam;
            try {
                perTeam = Integer.parseInt(mode.toUpperCase(java.util.Locale.ROOT).split("V")[0]);
            } catch (RuntimeException e) {
                perTeam = 0;
            }
            int minutes = r.num("minutes", 0);
            if (perTeam < 1 || 2 * perTeam >= room.seats.size() || java.util.Arrays.stream(MINUTES).noneMatch(m -> m == minutes)) {
                throw new Reply(400, "mode or duration not offered");
            }
            Battle b = new Battle();
            b.id = nextId++;
            b.operator = u.uid;
            b.mode = mode;
            b.perTeam = perTeam;
            b.minutes = minutes;
            b.createTime = System.currentTimeMillis();
            b.endTime = b.createTime + TimeUnit.MINUTES.toMillis(minutes);
            room.battle = b;
            JsonObject data = battleJson(room, b, 1);
            s.socket().pushCustom(room, 0, custom(10022, 1, data));
            return data;
        });

        // ---------------------------------------------------------- gifts add to the scores
        Handler send = s.handler("/gift/send");
        s.route("/gift/send", r -> {
            JsonObject reply = (JsonObject) send.handle(r);
            Room room = st.rooms.get(r.lng("roomUid"));
            if (room != null && (room.race != null || room.battle != null)) {
                long sender = r.needUser().uid;
                long gold = reply.get("goldNum").getAsLong();
                List<Long> targets = new ArrayList<>();
                for (String t : reply.get("targetUids").getAsString().split(",")) {
                    targets.add(Long.parseLong(t));
                }
                giftScored(s, room, sender, targets, gold);
            }
            return reply;
        });
    }

    /** A gift of gold to each target while a contest runs: the scores and what the room hears. */
    private static void giftScored(ApiStandInServer s, Room room, long sender, List<Long> targets, long gold) {
        Store st = s.store();
        if (room.race != null) {
            Race race = room.race;
            for (long t : targets) {
                race.scores.merge(t, gold, Long::sum);
            }
            // The seats first (their members carry the scores), then the message naming each seat.
            seatsChanged(s, room, targets);
            for (long t : targets) {
                JsonObject scoreData = new JsonObject();
                scoreData.addProperty("score", race.scores.get(t));
                scoreData.addProperty("add_score", gold);
                scoreData.addProperty("key", room.positionOf(t));
                scoreData.addProperty("uid", t);
                s.socket().pushCustom(room, 0, custom(race.raceType == 4 ? 10019 : 10012, 1, raceJson(st, room, race, 3, 1, scoreData)));
            }
        }
        if (room.battle != null) {
            Battle b = room.battle;
            for (long t : targets) {
                int team = b.teamOf(room.positionOf(t));
                if (team == 0) {
                    continue;
                }
                if (team == 1) {
                    b.redScore += gold;
                } else {
                    b.blueScore += gold;
                }
                b.received.computeIfAbsent(team, k -> new LinkedHashMap<>()).merge(t, gold, Long::sum);
                b.sent.computeIfAbsent(team, k -> new LinkedHashMap<>()).merge(sender, gold, Long::sum);
            }
            s.socket().pushCustom(room, 0, custom(10022, 1, battleJson(room, b, 5)));
        }
    }

    /** The seats of these members, with their scores, told to the room again. */
    private static void seatsChanged(ApiStandInServer s, Room room, Iterable<Long> members) {
        for (long m : members) {
            int pos = room.positionOf(m);
            if (pos >= 0) {
                s.socket().seatChanged(room, pos);
            }
        }
    }

    /** The score of a room member in the running contest (0 when none), for the seats. */
    static long score(Room room, long uid) {
        if (room.race != null) {
            return room.race.scores.getOrDefault(uid, 0L);
        }
        if (room.battle != null) {
            Battle b = room.battle;
            Map<Long, Long> got = b.received.get(b.teamOf(room.positionOf(uid)));
            return got == null ? 0 : got.getOrDefault(uid, 0L);
        }
        return 0;
    }

    /**
     * The room socket's getCalculateInfo and getTeamBattleRank: the running contest's ranking, told
     * to the room as the contest's own message (no message when nothing runs).
     */
    static void sendRank(RoomSocketServer socket, Store st, Room room, String route, JsonObject req) {
        if ("getCalculateInfo".equals(route) && room.race != null) {
            Race race = room.race;
            socket.pushCustom(room, 0, custom(race.raceType == 4 ? 10019 : 10012, 1, raceJson(st, room, race, 2, 1, null)));
        } else if ("getTeamBattleRank".equals(route) && room.battle != null) {
            int team = req.has("team") ? req.get("team").getAsInt() : 1;
            JsonObject data = new JsonObject();
            data.addProperty("mic_team", team);
            data.add("receive_rank", rank(st, room.battle.received.get(team)));
            data.add("sender_rank", rank(st, room.battle.sent.get(team)));
            socket.pushCustom(room, 0, custom(10022, 2, data));
        }
    }

    private static JsonArray rank(Store st, Map<Long, Long> scores) {
        JsonArray a = new JsonArray();
        if (scores != null) {
            scores.entrySet().stream().sorted((x, y) -> Long.compare(y.getValue(), x.getValue())).forEach(e -> {
                User u = st.user(e.getKey());
                JsonObject o = new JsonObject();
                o.addProperty("uid", e.getKey());
                o.addProperty("nick", u == null ? "" : u.nick());
                o.addProperty("avatar", u == null ? "" : String.valueOf(u.profile.getOrDefault("avatar", "")));
                o.addProperty("score", e.getValue());
                a.add(o);
            });
        }
        return a;
    }

    /** The room named by roomUid, when the user is its owner or an admin; else a 403 reply. */
    private static Room managedRoom(Store st, ApiStandInServer.Req r, User u) throws Reply {
        Room room = st.rooms.get(r.lng("roomUid"));
        if (room == null) {
            throw new Reply(404, "room not found");
        }
        if (room.uid != u.uid && !room.managers.contains(u.uid)) {
            throw new Reply(403, "only the owner or an admin may start or end a contest");
        }
        return room;
    }

    /** The race as CoreCalculateMsgAttachment reads it, its ranking highest first. */
    private static JsonObject raceJson(Store st, Room room, Race race, int action, int status, JsonObject scoreData) {
        JsonObject o = new JsonObject();
        o.addProperty("action_type", action);
        o.addProperty("id", race.id);
        o.addProperty("uid", race.operator);
        o.addProperty("operator_uid", race.operator);
        o.addProperty("race_type", race.raceType);
        o.addProperty("target_score", race.targetScore);
        o.addProperty("all_score", race.scores.values().stream().mapToLong(Long::longValue).sum());
        o.addProperty("status", status);
        o.addProperty("create_long_time", race.createTime);
        o.addProperty("end_long_time", race.endTime);
        o.addProperty("system_time", System.currentTimeMillis());
        o.addProperty("game_id", race.gameId);
        o.addProperty("room_id", room.roomId);
        JsonArray rank = new JsonArray();
        race.scores.entrySet().stream().sorted((x, y) -> Long.compare(y.getValue(), x.getValue())).forEach(e -> {
            JsonObject m = st.memberJson(room, e.getKey());
            m.addProperty("score", e.getValue());
            rank.add(m);
        });
        o.add("rank_list", rank);
        if (scoreData != null) {
            o.add("score_data", scoreData);
        }
        return o;
    }

    /** The battle as CoreTeamBattleMsgAttachment reads it. */
    private static JsonObject battleJson(Room room, Battle b, int status) {
        StringBuilder red = new StringBuilder();
        StringBuilder blue = new StringBuilder();
        for (int i = 1; i <= b.perTeam; i++) {
            red.append(i == 1 ? "" : ",").append(i);
            blue.append(i == 1 ? "" : ",").append(b.perTeam + i);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", b.id);
        o.addProperty("uid", b.operator);
        o.addProperty("roomId", room.roomId);
        o.addProperty("operatorUid", b.operator);
        o.addProperty("micCount", room.seats.size());
        o.addProperty("battleMode", b.mode);
        o.addProperty("redMicIndex", red.toString());
        o.addProperty("blueMicIndex", blue.toString());
        o.addProperty("redScore", b.redScore);
        o.addProperty("blueScore", b.blueScore);
        o.addProperty("battleMinute", b.minutes);
        o.addProperty("status", status);
        o.addProperty("createLongTime", b.createTime);
        o.addProperty("startLongTime", b.createTime);
        o.addProperty("endLongTime", b.endTime);
        o.addProperty("systemTime", System.currentTimeMillis());
        return o;
    }

    private static Bag bag(List<Bag> bags, ApiStandInServer.Req r) throws Reply {
        for (Bag b : bags) {
            if (b.id == r.lng("blessingBagId")) {
                return b;
            }
        }
        throw new Reply(1404, "lucky bag not found");
    }

    /** A bag as BlessingBagBean reads it, with what this user took from it. */
    private static JsonObject bagJson(Store st, Bag b, User viewer) {
        User sender = st.user(b.sender);
        JsonObject o = new JsonObject();
        o.addProperty("id", b.id);
        o.addProperty("uid", b.sender);
        o.addProperty("number", b.number);
        o.addProperty("amount", b.amount);
        o.addProperty("getNumber", String.valueOf(b.grabs.size()));
        o.addProperty("totalGold", String.valueOf(b.grabs.values().stream().mapToLong(Long::longValue).sum()));
        o.addProperty("type", b.type);
        o.addProperty("status", b.grabs.size() < b.number ? 1 : 2);
        o.addProperty("roomId", b.roomId);
        o.addProperty("createTime", b.createTime);
        o.addProperty("getGold", b.grabs.getOrDefault(viewer.uid, 0L));
        o.addProperty("gold", String.valueOf(b.grabs.getOrDefault(viewer.uid, 0L)));
        o.addProperty("nick", sender == null ? "" : sender.nick());
        o.addProperty("erbanNo", sender == null ? 0 : sender.erbanNo);
        o.addProperty("avatar", sender == null ? "" : String.valueOf(sender.profile.getOrDefault("avatar", "")));
        return o;
    }

    /**
     * The bag as this user sees it (BlessingRecordBean): status, whether shares are left for the
     * user; getGold, what the user took; details, who took what.
     */
    private static JsonObject bagRecord(Store st, Bag b, User viewer) {
        JsonArray details = new JsonArray();
        b.grabs.forEach((uid, gold) -> {
            User u = st.user(uid);
            JsonObject d = new JsonObject();
            d.addProperty("uid", uid);
            d.addProperty("nick", u == null ? "" : u.nick());
            d.addProperty("avatar", u == null ? "" : String.valueOf(u.profile.getOrDefault("avatar", "")));
            d.addProperty("score", gold);
            details.add(d);
        });
        JsonObject o = new JsonObject();
        o.addProperty("status", b.grabs.size() < b.number);
        o.addProperty("getGold", b.grabs.getOrDefault(viewer.uid, 0L));
        o.add("details", details);
        o.add("blessingBag", bagJson(st, b, viewer));
        return o;
    }

    private static void addConfigs(JsonObject o) {
        JsonArray calculate = new JsonArray();
        for (int raceType = 1; raceType <= 3; raceType++) {
            JsonObject c = new JsonObject();
            c.addProperty("raceType", raceType);
            c.addProperty("minScore", MIN_SCORE);
            c.addProperty("maxScore", MAX_SCORE);
            c.add("timeConf", times());
            calculate.add(c);
        }
        o.add("calculateConf", calculate);
        JsonObject pk = new JsonObject();
        pk.add("gameIds", ints(PK_GAMES));
        pk.add("timeConf", times());
        o.add("gamePkConf", pk);
        JsonObject battle = new JsonObject();
        battle.addProperty("ruleUrl", "");
        battle.add("timeConf", times());
        JsonArray mics = new JsonArray();
        for (int micCount = 5; micCount <= 9; micCount++) {
            JsonObject m = new JsonObject();
            m.addProperty("micCount", micCount);
            JsonArray modes = new JsonArray();
            for (int n = (micCount - 1) / 2; n >= 1; n--) {
                modes.add(n + "V" + n);
            }
            m.add("battleModeList", modes);
            mics.add(m);
        }
        battle.add("teamBattleMicConf", mics);
        o.add("teamBattleConf", battle);
        if (!o.has("gameMenu")) {
            JsonArray games = new JsonArray();
            for (int i = 0; i < PK_GAMES.length; i++) {
                JsonObject g = new JsonObject();
                g.addProperty("gameId", PK_GAMES[i]);
                g.addProperty("gameName", PK_GAME_NAMES[i]);
                g.addProperty("gameType", 2);
                g.addProperty("gameIconUrl", "");
                games.add(g);
            }
            JsonObject category = new JsonObject();
            category.addProperty("cateName", "PK");
            category.add("gameList", games);
            JsonArray menu = new JsonArray();
            menu.add(category);
            o.add("gameMenu", menu);
        }
    }

    private static JsonArray times() {
        JsonArray a = new JsonArray();
        for (int m : MINUTES) {
            JsonObject t = new JsonObject();
            t.addProperty("content", m + "min");
            t.addProperty("minutes", m);
            t.addProperty("defaultSelect", m == MINUTES[0]);
            a.add(t);
        }
        return a;
    }

    private static JsonArray ints(int[] values) {
        JsonArray a = new JsonArray();
        for (int v : values) {
            a.add(v);
        }
        return a;
    }

    private static JsonObject custom(int first, int second, JsonElement data) {
        JsonObject c = new JsonObject();
        c.addProperty("first", first);
        c.addProperty("second", second);
        c.add("data", data);
        return c;
    }
}
