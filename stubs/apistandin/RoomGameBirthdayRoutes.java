// Stand-in for the app's HTTP API server: the room-mode game. The configs (/client/configure and
// /client/init) list one room-mode game (gameType 1) in the game menu, opened from its page's url.
// The room's owner creates it (/room/game/active/createGame): the room's info gets its gameId and
// gameRoom 1 and the room hears of it (roomInfoUpdate), so everyone in the room opens the game;
// /h5game/bs/gameInit gives the page its start configuration; /room/game/active/playerList lists
// the seated players; closeGame (the owner) ends it and the room hears of that too.
package apistandin;

import apistandin.ApiStandInServer.Handler;
import apistandin.ApiStandInServer.Reply;
import apistandin.Store.Room;
import apistandin.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class RoomGameBirthdayRoutes {

    /** The room-mode game of the menu: only the room's owner may create it (createGameUserRole 1). */
    static final int GAME_ID = 201;
    static final String GAME_NAME = "Carrom";
    static final int GAME_MAX_PLAYERS = 4;

    private RoomGameBirthdayRoutes() {
    }

    static void register(ApiStandInServer s) {
        Store st = s.store();
        for (String path : new String[]{"/client/configure", "/client/init"}) {
            Handler config = s.handler(path);
            s.route(path, r -> {
                JsonObject o = (JsonObject) config.handle(r);
                addGame(o, st.apiUrl);
                return o;
            });
        }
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
