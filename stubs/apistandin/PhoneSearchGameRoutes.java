// Stand-in for the app's HTTP API server: the game center's paths (UriProvider.HOME_GAME:
// gameCenter, matchRoom, active/matchRoom, active/gameRoomList). The server offers a catalogue of
// games; matching a game puts the player into a room that plays it (or a free room of the Games
// tag, which then plays it); the active-game list holds the rooms playing a game, with the members
// on their seats as players. Each reply is computed from the Store's rooms and users and the games
// the rooms were matched to. (The phone-login and search paths are in ApiRoutes and RoomRoutes.)
package apistandin;

import apistandin.Store.Room;
import apistandin.Store.Seat;
import apistandin.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PhoneSearchGameRoutes {

    /** The room tag of game rooms (Store.roomTags). */
    private static final int GAMES_TAG = 3;

    /** A game of the catalogue: openType 2 matches through the game center, 3 through the matching dialog. */
    private static final class Game {
        final int gameId;
        final String gameName;
        final int openType;

        Game(int gameId, String gameName, int openType) {
            this.gameId = gameId;
            this.gameName = gameName;
            this.openType = openType;
        }
    }

    private PhoneSearchGameRoutes() {
    }

    static void register(ApiStandInServer s) {
        Store st = s.store();
        Map<Integer, Game> games = new LinkedHashMap<>();
        for (Game g : new Game[]{new Game(1, "Ludo", 2), new Game(2, "Dominoes", 2), new Game(3, "Carrom", 3)}) {
            games.put(g.gameId, g);
        }
        Map<Long, Integer> roomGames = new LinkedHashMap<>(); // room owner uid -> game played there

        // GameListPresenter: gameList (GameMenuBean), and the header (TreasureBoxInfoBean) with no boxes.
        s.route("/room/game/gameCenter", r -> {
            User u = r.needUser();
            JsonArray list = new JsonArray();
            for (Game g : games.values()) {
                JsonObject o = new JsonObject();
                o.addProperty("gameId", g.gameId);
                o.addProperty("gameName", g.gameName);
                o.addProperty("openType", g.openType);
                o.addProperty("gameIconUrl", "");
                list.add(o);
            }
            JsonObject user = new JsonObject();
            user.addProperty("uid", u.uid);
            user.addProperty("erbanNo", u.erbanNo);
            user.addProperty("nick", u.nick());
            user.addProperty("avatar", String.valueOf(u.profile.getOrDefault("avatar", "")));
            user.addProperty("gold", u.gold);
            JsonObject o = new JsonObject();
            o.add("gameList", list);
            o.add("user", user);
            o.addProperty("bannerUrl", "");
            o.add("boxList", new JsonArray());
            o.addProperty("todayRewardGold", 0);
            o.addProperty("gameBoxRule", "");
            return o;
        });
        ApiStandInServer.Handler match = r -> {
            User u = r.needUser();
            Game g = games.get(r.num("gameId", 0));
            if (g == null) {
                throw new ApiStandInServer.Reply(404, "game not found");
            }
            Room best = null;
            for (Room room : st.rooms.values()) {
                Integer playing = roomGames.get(room.uid);
                boolean fits = playing == null ? tagOf(room) == GAMES_TAG : playing == g.gameId;
                if (fits && room.valid && room.uid != u.uid && room.pwd().isEmpty() && freeSeat(room)
                        && (best == null || room.online.size() > best.online.size())) {
                    best = room;
                }
            }
            JsonObject o = new JsonObject();
            if (best == null) {
                o.add("matchRoom", JsonNull.INSTANCE);
            } else {
                roomGames.put(best.uid, g.gameId);
                o.add("matchRoom", st.homeRoomJson(best));
            }
            return o;
        };
        s.route("/room/game/matchRoom", match);
        s.route("/room/game/active/matchRoom", match);
        // ActiveRoomListPresenter: roomList (CoreHomeGame), paged by pageNum.
        s.route("/room/game/active/gameRoomList", r -> {
            r.needUser();
            List<JsonObject> list = new ArrayList<>();
            roomGames.forEach((owner, gameId) -> {
                Room room = st.rooms.get(owner);
                if (room != null && room.valid) {
                    list.add(gameRoomJson(st, room, games.get(gameId)));
                }
            });
            int from = Math.min(list.size(), (r.page() - 1) * r.pageSize());
            JsonObject o = new JsonObject();
            o.add("roomList", Store.array(list.subList(from, Math.min(list.size(), from + r.pageSize()))));
            return o;
        });
    }

    private static int tagOf(Room room) {
        Object tag = room.fields.get("tagId");
        return tag instanceof Number ? ((Number) tag).intValue() : 0;
    }

    private static boolean freeSeat(Room room) {
        for (Seat seat : room.seats.values()) {
            if (seat.uid == 0 && !seat.locked) {
                return true;
            }
        }
        return false;
    }

    /** A room playing a game: the members on its seats are the players; it plays (status 1) with two or more. */
    private static JsonObject gameRoomJson(Store st, Room room, Game g) {
        JsonObject o = st.homeRoomJson(room);
        JsonArray players = new JsonArray();
        for (Seat seat : room.seats.values()) {
            User p = seat.uid == 0 ? null : st.user(seat.uid);
            if (p != null) {
                JsonObject player = new JsonObject();
                player.addProperty("uid", p.uid);
                player.addProperty("nick", p.nick());
                player.addProperty("avatar", String.valueOf(p.profile.getOrDefault("avatar", "")));
                players.add(player);
            }
        }
        o.addProperty("gameId", g.gameId);
        o.addProperty("gameName", g.gameName);
        o.addProperty("gameStatus", players.size() >= 2 ? 1 : 0);
        o.addProperty("maxPlayerCount", room.seats.size());
        o.add("playerList", players);
        return o;
    }
}
