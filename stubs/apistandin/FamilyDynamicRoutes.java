// Stand-in for the app's HTTP API server: the family paths of the detail's seasons, the family's
// editing (info, join condition) and its paid background (UriProvider.FAMILY), and the app
// config's family entries. Seasons are SEASON_DAYS-long spans of the server's calendar; a family
// scores its experience in the season it is in, its rank is its place among the families of the
// stand-in. An edit of the info costs CLAN_EDIT_INFO_COINS gold; a background costs the gold of its
// duration (BACKGROUND_DAYS_COINS), taken from the owner's wallet, and waits for review.
package apistandin;

import apistandin.ApiStandInServer.Reply;
import apistandin.ApiStandInServer.Req;
import apistandin.FamilyRoutes.Clan;
import apistandin.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class FamilyDynamicRoutes {

    static final long SEASON_DAYS = 14;
    static final long DAY_MS = 24L * 3600 * 1000;
    /** Start of season 1 of the server's calendar (2025-01-06 00:00 UTC). */
    static final long SEASON_EPOCH = 1736121600000L;
    /** Seasons the detail lists: the current one and those before it. */
    static final int SEASONS_LISTED = 2;
    /** Days a background may be bought for, and their price in gold. */
    static final int[][] BACKGROUND_DAYS_COINS = {{7, 500}, {30, 1800}};
    /** The answer to a purchase the wallet cannot pay (the app opens its recharge prompt on it). */
    static final int GOLD_NOT_ENOUGH = 201001;
    /** The app config's family entries: the gold an edit of the info costs, the last rank shown as a number. */
    static final int CLAN_EDIT_INFO_COINS = 100;
    static final int CLAN_RANK_MAX_LIMIT = 100;

    private FamilyDynamicRoutes() {
    }

    static void register(ApiStandInServer s) {
        Store st = s.store();
        s.addToConfig(o -> {
            o.addProperty("clanEditInfoCoins", CLAN_EDIT_INFO_COINS);
            o.addProperty("clanRankMaxLimit", CLAN_RANK_MAX_LIMIT);
        });
        s.route("/clan/detail/season", r -> {
            Clan c = clanOf(st, r.lng("clanId"));
            return seasonJson(st, c, r.num("seasonSeq", currentSeason()), r.self());
        });
        s.route("/clan/edit/info", r -> {
            Clan c = ownClan(st, r);
            String name = r.str("name");
            if (name.isEmpty() || name.length() > FamilyRoutes.NAME_MAX) {
                throw new Reply(400, "family name must be 1-" + FamilyRoutes.NAME_MAX + " characters");
            }
            if (r.str("avatar").isEmpty() || r.str("badge").isEmpty() || r.str("intro").isEmpty()) {
                throw new Reply(400, "avatar, badge name and introduction are required");
            }
            User u = r.needUser();
            if (u.gold < CLAN_EDIT_INFO_COINS) {
                throw new Reply(GOLD_NOT_ENOUGH, "not enough gold");
            }
            u.gold -= CLAN_EDIT_INFO_COINS;
            c.name = name;
            c.avatar = r.str("avatar");
            c.badge = r.str("badge");
            c.intro = r.str("intro");
            return null;
        });
        s.route("/clan/edit/joinCondition", r -> {
            Clan c = ownClan(st, r);
            c.joinMode = r.num("memberJoinMode", c.joinMode);
            c.joinMinLevel = r.num("memberJoinMinLevel", c.joinMinLevel);
            return null;
        });
        s.route("/clan/background", r -> {
            JsonArray items = new JsonArray();
            for (int[] dc : BACKGROUND_DAYS_COINS) {
                JsonObject o = new JsonObject();
                o.addProperty("days", dc[0]);
                o.addProperty("coins", dc[1]);
                items.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("staticImageItems", items);
            return o;
        });
        // true when the family may send a new background: none of its own is waiting for review
        s.route("/clan/background/checkEdit", r -> ownClan(st, r).reviewingBackground.isEmpty());
        s.route("/clan/background/edit", r -> {
            Clan c = ownClan(st, r);
            User u = r.needUser();
            int days = r.num("days", 0);
            int coins = -1;
            for (int[] dc : BACKGROUND_DAYS_COINS) {
                if (dc[0] == days) {
                    coins = dc[1];
                }
            }
            if (coins < 0 || r.str("url").isEmpty()) {
                throw new Reply(400, "choose an image and a duration");
            }
            if (!c.reviewingBackground.isEmpty()) {
                throw new Reply(400, "the last background is still under review");
            }
            if (u.gold < coins) {
                throw new Reply(GOLD_NOT_ENOUGH, "not enough gold");
            }
            u.gold -= coins;
            c.reviewingBackground = r.str("url");
            c.backgroundDays = days;
            return null;
        });
    }

    /** The season the server's calendar is in now. */
    static int currentSeason() {
        return (int) ((System.currentTimeMillis() - SEASON_EPOCH) / (SEASON_DAYS * DAY_MS)) + 1;
    }

    /** The seasons the detail offers, oldest first. */
    static JsonArray seasonSeqs() {
        JsonArray a = new JsonArray();
        for (int seq = Math.max(1, currentSeason() - SEASONS_LISTED + 1); seq <= currentSeason(); seq++) {
            a.add(seq);
        }
        return a;
    }

    /**
     * A family's rank in a season: the current season ranks the families by experience; in a
     * season before the family was made it has no rank (-1) and no score.
     */
    static JsonObject seasonJson(Store st, Clan c, int seq, long viewer) throws Reply {
        if (seq < 1 || seq > currentSeason()) {
            throw new Reply(404, "season not found");
        }
        long begin = SEASON_EPOCH + (seq - 1) * SEASON_DAYS * DAY_MS;
        boolean ranked = begin + SEASON_DAYS * DAY_MS > c.createTime;
        List<Clan> all = new ArrayList<>(st.clans.values());
        all.sort((a, b) -> Long.compare(b.experience, a.experience));
        JsonObject o = new JsonObject();
        o.addProperty("seasonSeq", seq);
        o.addProperty("seasonBeginTime", begin);
        o.addProperty("seasonEndTime", begin + SEASON_DAYS * DAY_MS - 1);
        o.addProperty("rank", ranked ? all.indexOf(c) + 1 : -1);
        o.addProperty("score", ranked ? c.experience : 0);
        List<Long> members = new ArrayList<>(c.members.keySet());
        o.addProperty("inClanRanking", ranked && members.contains(viewer) ? members.indexOf(viewer) + 1 : -1);
        o.addProperty("inClanScore", 0);
        o.addProperty("refreshCountdown", 0);
        o.addProperty("seasonAwardUrl", "");
        o.add("awards", new JsonArray());
        JsonArray top = new JsonArray();
        for (int i = 0; ranked && i < members.size() && i < 5; i++) {
            User u = st.user(members.get(i));
            JsonObject m = new JsonObject();
            m.addProperty("uid", members.get(i));
            m.addProperty("nick", u == null ? "" : u.nick());
            m.addProperty("clanId", c.id);
            m.addProperty("score", 0);
            top.add(m);
        }
        o.add("topMembers", top);
        return o;
    }

    private static Clan clanOf(Store st, long clanId) throws Reply {
        Clan c = st.clans.get(clanId);
        if (c == null) {
            throw new Reply(404, "family not found");
        }
        return c;
    }

    /** The family the requesting user owns, or a 403 reply. */
    private static Clan ownClan(Store st, Req r) throws Reply {
        User u = r.needUser();
        for (Map.Entry<Long, Clan> e : st.clans.entrySet()) {
            if (e.getValue().uid == u.uid) {
                return e.getValue();
            }
        }
        throw new Reply(403, "only the family owner can change it");
    }
}
