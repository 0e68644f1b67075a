// Stand-in for the app's HTTP API server: the room-mode game. The configs (/client/configure and
// /client/init) list one room-mode game (gameType 1) in the game menu, opened from its page's url.
// The room's owner creates it (/room/game/active/createGame): the room's info gets its gameId and
// gameRoom 1 and the room hears of it (roomInfoUpdate), so everyone in the room opens the game;
// /h5game/bs/gameInit gives the page its start configuration; /room/game/active/playerList lists
// the seated players; closeGame (the owner) ends it and the room hears of that too.
// The birthday room: /room/updatePosMicCount with dragOut 2 (the seat mode) makes the room a
// birthday room (roomType 2). In it the owner or an admin invites a member (/room/birthday/invite;
// one invite or birthday at a time); only the invited member hears of it (a 10056/1 attachment)
// and accepts or rejects it within INVITE_SECONDS. Accepted, the birthday runs for
// BIRTHDAY_MINUTES and the room hears of it (10057/2, its info inline); gifts to the birthday user
// meanwhile make its score (from the room's gift records) and the leaderboard of their senders, and
// the room hears of each (10057/1). A rejected, cancelled or removed one is told as 10056/3 or 4.
package apistandin;

import apistandin.ApiStandInServer.Handler;
import apistandin.ApiStandInServer.Reply;
import apistandin.Store.Room;
import apistandin.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RoomGameBirthdayRoutes {

    /** The room-mode game of the menu: only the room's owner may create it (createGameUserRole 1). */
    static final int GAME_ID = 201;
    static final String GAME_NAME = "Carrom";
    static final int GAME_MAX_PLAYERS = 4;

    /** How long an invite waits for its answer, how long a birthday runs, the gift score it aims at. */
    static final int INVITE_SECONDS = 60;
    static final int BIRTHDAY_MINUTES = 60;
    static final long TARGET_GIFT_SCORE = 2000;

    /** A room's birthday: invited (status 2) or running (status 3). */
    static final class Birthday {
        long inviteId;
        long inviter;
        long uid;
        int status;
        long inviteEnd;
        long begin;
        long end;
    }

    private static long lastInviteId;

    private RoomGameBirthdayRoutes() {
    }

    static void register(ApiStandInServer s) {
        Store st = s.store();
        s.addToConfig(o -> {
            addGame(o, st.apiUrl);
        });
        s.route("/room/game/active/createGame", r -> {
            Room room = ownRoom(st, r.needUser(), r.lng("roomUid"));
            if (r.num("gameId", 0) != GAME_ID) {
                throw new Reply(404, "no such game");
            }
            if (room.fields.get("gameRoom") != null) {
                throw new Reply(400, "a game is already open in this room");
            }
            room.fields.put("gameId", GAME_ID);
            room.fields.put("gameRoom", 1);
            room.fields.put("gameCreateUid", room.uid);
            s.socket().roomUpdated(room);
            return true;
        });
        s.route("/room/game/active/closeGame", r -> {
            Room room = ownRoom(st, r.needUser(), r.lng("roomUid"));
            if (room.fields.remove("gameRoom") == null) {
                throw new Reply(400, "no game is open in this room");
            }
            room.fields.remove("gameId");
            room.fields.remove("gameCreateUid");
            s.socket().roomUpdated(room);
            return true;
        });
        s.route("/room/game/active/playerList", r -> {
            r.needUser();
            Room room = openGame(st, st.rooms.get(r.lng("roomUid")));
            JsonArray players = new JsonArray();
            room.seats.forEach((pos, seat) -> {
                if (seat.uid != 0) {
                    JsonObject p = new JsonObject();
                    p.addProperty("uid", seat.uid);
                    p.addProperty("nick", st.user(seat.uid).nick());
                    p.addProperty("seat", pos);
                    players.add(p);
                }
            });
            JsonObject o = new JsonObject();
            o.addProperty("gameId", GAME_ID);
            o.addProperty("status", 2);
            o.addProperty("userMax", GAME_MAX_PLAYERS);
            o.add("userList", players);
            return o;
        });
        birthdayRoutes(s, st);
        s.route("/h5game/bs/gameInit", r -> {
            User u = r.needUser();
            Room room = openGame(st, st.roomById(r.lng("roomId")));
            JsonObject gameConfig = new JsonObject();
            gameConfig.addProperty("gameId", GAME_ID);
            gameConfig.addProperty("creator", String.valueOf(room.uid));
            gameConfig.addProperty("isCreator", u.uid == room.uid);
            JsonObject o = new JsonObject();
            o.addProperty("initGameConfig", "{}");
            o.add("gameConfig", gameConfig);
            return o;
        });
    }

    private static void birthdayRoutes(ApiStandInServer s, Store st) {
        // Room owner uid -> its birthday; an ended one is removed.
        Map<Long, Birthday> birthdays = new HashMap<>();
        Handler micCount = s.handler("/room/updatePosMicCount");
        s.route("/room/updatePosMicCount", r -> {
            User u = r.needUser();
            Room room = RoomRoutes.openRoomOf(st, r.lng("roomUid") != 0 ? r.lng("roomUid") : u.uid);
            if (mayHost(room, u.uid) && r.has("dragOut")) {
                room.fields.put("roomType", r.num("dragOut", 1));
            }
            return micCount.handle(r);
        });
        s.route("/room/birthday/preview", r -> {
            User u = r.needUser();
            Room room = birthdayRoom(st, r.lng("roomId"));
            JsonObject o = preview(st, room, current(birthdays, room));
            o.addProperty("canSettingBirthday", mayHost(room, u.uid));
            return o;
        });
        s.route("/room/birthday/invite", r -> {
            User u = r.needUser();
            Room room = birthdayRoom(st, r.lng("roomId"));
            if (!mayHost(room, u.uid)) {
                throw new Reply(403, "only the owner or an admin can set a birthday");
            }
            if (current(birthdays, room) != null) {
                throw new Reply(400, "a birthday is already set in this room");
            }
            User to = st.user(r.lng("receiverUid"));
            if (to == null || !room.online.contains(to.uid)) {
                throw new Reply(404, "this user is not in the room");
            }
            Birthday b = new Birthday();
            b.inviteId = ++lastInviteId;
            b.inviter = u.uid;
            b.uid = to.uid;
            b.status = 2;
            long now = System.currentTimeMillis();
            b.inviteEnd = now + INVITE_SECONDS * 1000L;
            birthdays.put(room.uid, b);
            JsonObject data = new JsonObject();
            data.addProperty("inviteId", b.inviteId);
            data.addProperty("expirationTimestamp", b.inviteEnd);
            data.addProperty("timestamp", now);
            s.socket().pushCustomTo(room, to.uid, attachment(10056, 1, data));
            JsonObject o = new JsonObject();
            o.add("inviteUser", st.userJson(to));
            o.addProperty("beginTimestamp", now);
            o.addProperty("currentTimestamp", now);
            o.addProperty("endTimestamp", b.inviteEnd);
            return o;
        });
        s.route("/room/birthday/invite/accept", r -> {
            User u = r.needUser();
            Room room = invitedRoom(st, birthdays, u, r.lng("inviteId"));
            Birthday b = birthdays.get(room.uid);
            b.status = 3;
            b.begin = System.currentTimeMillis();
            b.end = b.begin + BIRTHDAY_MINUTES * 60_000L;
            changed(s, room, 2, "Happy birthday, " + u.nick() + "!", preview(st, room, b));
            return true;
        });
        s.route("/room/birthday/invite/reject", r -> {
            User u = r.needUser();
            Room room = invitedRoom(st, birthdays, u, r.lng("inviteId"));
            birthdays.remove(room.uid);
            s.socket().pushCustom(room, u.uid, attachment(10056, 3, new JsonObject()));
            return true;
        });
        s.route("/room/birthday/invite/cancel", r -> {
            User u = r.needUser();
            Room room = birthdayRoom(st, r.lng("roomId"));
            Birthday b = current(birthdays, room);
            if (b == null || b.status != 2 || !mayHost(room, u.uid)) {
                throw new Reply(400, "no invite to cancel");
            }
            birthdays.remove(room.uid);
            s.socket().pushCustom(room, u.uid, attachment(10056, 4, new JsonObject()));
            return true;
        });
        s.route("/room/birthday/invite/check", r -> {
            r.needUser();
            Room room = birthdayRoom(st, r.lng("roomId"));
            Birthday b = current(birthdays, room);
            return b == null ? 1 : b.status;
        });
        s.route("/room/birthday/leaderboard", r -> {
            r.needUser();
            Room room = birthdayRoom(st, r.lng("roomId"));
            Birthday b = current(birthdays, room);
            List<JsonElement> rows = b == null || b.status != 3 ? new ArrayList<>() : leaderboard(st, room, b);
            JsonObject o = new JsonObject();
            o.add("list", Store.array(ApiRoutes.page(rows, r)));
            return o;
        });
        s.route("/room/birthday/remove", r -> {
            User u = r.needUser();
            Room room = birthdayRoom(st, r.lng("roomId"));
            Birthday b = current(birthdays, room);
            if (!mayHost(room, u.uid)) {
                throw new Reply(403, "only the owner or an admin can remove the birthday");
            }
            if (b == null || b.status != 3 || b.uid != r.lng("birthdayUid")) {
                throw new Reply(404, "no such birthday in this room");
            }
            birthdays.remove(room.uid);
            s.socket().pushCustom(room, u.uid, attachment(10056, 4, new JsonObject()));
            return true;
        });
        Handler send = s.handler("/gift/send");
        s.route("/gift/send", r -> {
            Object o = send.handle(r);
            Room room = st.rooms.get(r.lng("roomUid"));
            Birthday b = room == null ? null : current(birthdays, room);
            if (b != null && b.status == 3 && ("," + r.str("toUsers") + ",").contains("," + b.uid + ",")) {
                changed(s, room, 1, "", null);
            }
            return o;
        });
    }

    /** The owner and the room's admins set, cancel and remove a birthday. */
    private static boolean mayHost(Room room, long uid) {
        return room.uid == uid || room.managers.contains(uid);
    }

    private static Room birthdayRoom(Store st, long roomId) throws Reply {
        Room room = st.roomById(roomId);
        if (room == null || !room.valid) {
            throw new Reply(404, "room not found");
        }
        if (!"2".equals(String.valueOf(room.fields.get("roomType")))) {
            throw new Reply(400, "this is not a birthday room");
        }
        return room;
    }

    /** The room's birthday, or null once its invite has expired or its time is over. */
    private static Birthday current(Map<Long, Birthday> birthdays, Room room) {
        Birthday b = birthdays.get(room.uid);
        long now = System.currentTimeMillis();
        if (b != null && (b.status == 2 ? now > b.inviteEnd : now > b.end)) {
            birthdays.remove(room.uid);
            return null;
        }
        return b;
    }

    /** The room whose open invite this is, when it went to this user. */
    private static Room invitedRoom(Store st, Map<Long, Birthday> birthdays, User u, long inviteId) throws Reply {
        for (Map.Entry<Long, Birthday> e : new ArrayList<>(birthdays.entrySet())) {
            Room room = st.rooms.get(e.getKey());
            Birthday b = current(birthdays, room);
            if (b != null && b.inviteId == inviteId && b.status == 2) {
                if (b.uid != u.uid) {
                    throw new Reply(403, "this invite is for another user");
                }
                return room;
            }
        }
        throw new Reply(404, "the invite has expired");
    }

    /** What the birthday dialog shows: status 1 none, 2 invited, 3 running, with scores and ranking. */
    private static JsonObject preview(Store st, Room room, Birthday b) {
        JsonObject o = new JsonObject();
        long now = System.currentTimeMillis();
        o.addProperty("status", b == null ? 1 : b.status);
        o.addProperty("systemCurrentTimestamp", now);
        o.addProperty("targetGiftScore", TARGET_GIFT_SCORE);
        if (b != null) {
            o.add("birthdayUser", st.userJson(st.user(b.uid)));
            o.addProperty("inviteCountdown", Math.max(0, (b.inviteEnd - now) / 1000));
        }
        if (b != null && b.status == 3) {
            List<JsonElement> rows = leaderboard(st, room, b);
            long score = 0;
            for (JsonElement row : rows) {
                score += row.getAsJsonObject().get("score").getAsLong();
            }
            o.addProperty("beginTimestamp", b.begin);
            o.addProperty("endTimestamp", b.end);
            o.addProperty("currentGiftScore", score);
            JsonObject first = new JsonObject();
            first.add("list", Store.array(rows.subList(0, Math.min(10, rows.size()))));
            o.add("leaderboardUsersFirstPage", first);
        }
        return o;
    }

    /** The senders of gifts to the birthday user since it began, most gold first. */
    private static List<JsonElement> leaderboard(Store st, Room room, Birthday b) {
        Map<Long, Long> sent = new LinkedHashMap<>();
        for (JsonObject rec : room.giftRecords) {
            if (rec.get("targetUid").getAsLong() == b.uid && rec.get("createTime").getAsLong() >= b.begin) {
                sent.merge(rec.get("uid").getAsLong(), rec.get("goldNum").getAsLong(), Long::sum);
            }
        }
        List<Map.Entry<Long, Long>> ranked = new ArrayList<>(sent.entrySet());
        ranked.sort(Map.Entry.<Long, Long>comparingByValue().reversed());
        List<JsonElement> rows = new ArrayList<>();
        for (Map.Entry<Long, Long> e : ranked) {
            User su = st.user(e.getKey());
            JsonObject row = new JsonObject();
            row.addProperty("uid", su.uid);
            row.addProperty("erbanNo", su.erbanNo);
            row.addProperty("nick", su.nick());
            row.addProperty("avatar", String.valueOf(su.profile.getOrDefault("avatar", "")));
            row.addProperty("score", e.getValue());
            rows.add(row);
        }
        return rows;
    }

    /** Tells the room that its birthday changed (10057): 1 fetch it again, 2 its info inline. */
    private static void changed(ApiStandInServer s, Room room, int second, String content, JsonObject info) {
        JsonObject data = new JsonObject();
        data.addProperty("uid", room.uid);
        data.addProperty("content", content);
        if (info != null) {
            data.addProperty("info", info.toString());
        }
        s.socket().pushCustom(room, 0, attachment(10057, second, data));
    }

    private static JsonObject attachment(int first, int second, JsonObject data) {
        JsonObject custom = new JsonObject();
        custom.addProperty("first", first);
        custom.addProperty("second", second);
        custom.add("data", data);
        return custom;
    }

    /** The room this user owns: only the owner creates and closes its game. */
    private static Room ownRoom(Store st, User u, long roomUid) throws Reply {
        Room room = st.rooms.get(roomUid);
        if (room == null) {
            throw new Reply(404, "room not found");
        }
        if (room.uid != u.uid) {
            throw new Reply(403, "only the room's owner can start or close its game");
        }
        return room;
    }

    private static Room openGame(Store st, Room room) throws Reply {
        if (room == null || room.fields.get("gameRoom") == null) {
            throw new Reply(404, "no game is open in this room");
        }
        return room;
    }

    /** The room-mode game's menu entry, in a category of its own. */
    private static void addGame(JsonObject o, String apiUrl) {
        JsonObject bs = new JsonObject();
        bs.addProperty("openType", 2);
        bs.addProperty("gameH5Url", apiUrl + "/game/carrom.html");
        bs.addProperty("appId", 1);
        bs.addProperty("appChannel", "standin");
        bs.addProperty("gameMode", "3");
        JsonObject g = new JsonObject();
        g.addProperty("gameId", GAME_ID);
        g.addProperty("gameName", GAME_NAME);
        g.addProperty("gameType", 1);
        g.addProperty("subGameType", 4);
        g.addProperty("createGameUserRole", 1);
        g.addProperty("gameIconUrl", "");
        g.add("bsGameConfig", bs);
        JsonArray games = new JsonArray();
        games.add(g);
        JsonObject category = new JsonObject();
        category.addProperty("cateName", "Room games");
        category.add("gameList", games);
        JsonArray menu = o.has("gameMenu") ? o.getAsJsonArray("gameMenu") : new JsonArray();
        menu.add(category);
        o.add("gameMenu", menu);
    }
}
