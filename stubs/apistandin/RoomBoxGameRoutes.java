// Stand-in for the app's HTTP API server: the room's treasure box. Gifts sent in a room fill the
// room's current box (ApiRoutes' /gift/send hands each room gift to giftSent); each fill is told to
// the room as a 10025/1 attachment with the box's progress. A full box is drawn at once: its three
// top senders get the level's rewards (the gold reward goes into their wallet), the room gets a
// 10025/3 attachment with the draw, and the next level's box starts. /room/treasureBox/getDetail
// lists the levels with their progress, rewards and top senders.
// Family summons (/clan/convene/status, /clan/convene): a family's owner summons its members to a
// room, free once, then for gold; each member gets the summons as an IM card (20011) from the owner.
package apistandin;

import apistandin.ApiStandInServer.Reply;
import apistandin.Store.Room;
import apistandin.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.netease.nimlib.local.ImServer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class RoomBoxGameRoutes {

    /** Gold each box level needs, from level 1. */
    static final long[] BOX_GOLD = {1500, 3000, 6000};
    /** The gold reward of each level (rewardType 1); the second reward is a level badge. */
    static final long[] BOX_REWARD_GOLD = {100, 300, 600};

    /** Family summons a family's owner may send free each day, and the gold each further one costs. */
    static final int FREE_SUMMONS = 1;
    static final int SUMMONS_GOLD = 100;
    /** The reply to a paid summons the sender's gold doesn't cover. */
    static final int NOT_ENOUGH_GOLD = 201001;

    private static final Map<ApiStandInServer, RoomBoxGameRoutes> RUNNING = new WeakHashMap<>();

    /** A room's treasure boxes: the current level and, per level, the gold sent by each user. */
    static final class Box {
        int level = 1;
        final Map<Integer, Map<Long, Long>> senders = new HashMap<>();

        long sent(int lvl) {
            return senders.getOrDefault(lvl, Map.of()).values().stream().mapToLong(Long::longValue).sum();
        }
    }

    private final ApiStandInServer s;
    private final Store st;
    private final Map<Long, Box> boxes = new HashMap<>();
    /** uid -> family summons sent (all count towards the free ones). */
    private final Map<Long, Integer> summonsSent = new HashMap<>();

    private RoomBoxGameRoutes(ApiStandInServer s) {
        this.s = s;
        this.st = s.store();
    }

    static void register(ApiStandInServer s) {
        RoomBoxGameRoutes g = new RoomBoxGameRoutes(s);
        synchronized (RUNNING) {
            RUNNING.put(s, g);
        }
        s.route("/room/treasureBox/getDetail", r -> {
            r.needUser();
            Room room = g.st.rooms.get(r.lng("roomUid"));
            if (room == null) {
                throw new Reply(404, "room not found");
            }
            return g.detail(room);
        });
        s.route("/clan/convene/status", r -> {
            User u = r.needUser();
            g.ledClan(u);
            JsonObject o = new JsonObject();
            o.addProperty("freeCount", Math.min(FREE_SUMMONS, g.summonsSent.getOrDefault(u.uid, 0)));
            o.addProperty("maxFreeCount", FREE_SUMMONS);
            o.addProperty("coins", SUMMONS_GOLD);
            return o;
        });
        s.route("/clan/convene", r -> g.summon(r.needUser(), r.lng("roomId"), r.str("reason"), "1".equals(r.str("paid"))));
    }

    /** A gift of this much gold sent in the room: fills the current box, draws it when full. */
    static void giftSent(ApiStandInServer s, Room room, User sender, long gold) {
        RoomBoxGameRoutes g;
        synchronized (RUNNING) {
            g = RUNNING.get(s);
        }
        if (g != null && gold > 0) {
            g.fill(room, sender, gold);
        }
    }

    private void fill(Room room, User sender, long gold) {
        Box box = boxes.computeIfAbsent(room.uid, k -> new Box());
        if (box.level > BOX_GOLD.length) {
            return;
        }
        int level = box.level;
        box.senders.computeIfAbsent(level, k -> new LinkedHashMap<>()).merge(sender.uid, gold, Long::sum);
        JsonObject treasureBox = new JsonObject();
        treasureBox.addProperty("sendGold", Math.min(box.sent(level), BOX_GOLD[level - 1]));
        treasureBox.addProperty("requiredGold", BOX_GOLD[level - 1]);
        treasureBox.addProperty("boxLevel", level);
        JsonObject data = new JsonObject();
        data.add("treasureBox", treasureBox);
        push(room, sender.uid, 1, data);
        if (box.sent(level) >= BOX_GOLD[level - 1]) {
            draw(room, box, sender);
        }
    }

    /** The top three senders of the full box get its rewards; the room is told (10025/3). */
    private void draw(Room room, Box box, User drawer) {
        int level = box.level;
        JsonArray winners = new JsonArray();
        for (long uid : top(box, level)) {
            User u = st.user(uid);
            u.gold += BOX_REWARD_GOLD[level - 1];
            JsonObject w = person(u);
            w.addProperty("isHideEnter", false);
            JsonArray rewards = new JsonArray();
            for (JsonObject reward : rewards(level)) {
                JsonObject name = new JsonObject();
                name.addProperty("en_US", reward.get("rewardName").getAsString());
                reward.add("rewardName", name);
                JsonObject unit = new JsonObject();
                unit.addProperty("en_US", reward.get("rewardUnitCountName").getAsString());
                reward.add("rewardUnitCountName", unit);
                rewards.add(reward);
            }
            w.add("rewardList", rewards);
            winners.add(w);
        }
        box.level++;
        JsonObject info = new JsonObject();
        info.addProperty("boxLevel", level);
        info.addProperty("boxId", room.roomId * 10 + level);
        info.addProperty("drawTime", System.currentTimeMillis());
        JsonObject user = person(drawer);
        user.addProperty("drawTime", System.currentTimeMillis());
        JsonObject data = new JsonObject();
        data.add("drawBoxInfo", info);
        data.add("drawUser", user);
        data.add("rewardUserList", winners);
        push(room, 0, 3, data);
    }

    private JsonObject detail(Room room) {
        Box box = boxes.computeIfAbsent(room.uid, k -> new Box());
        JsonArray list = new JsonArray();
        for (int level = 1; level <= BOX_GOLD.length; level++) {
            JsonObject b = new JsonObject();
            b.addProperty("boxLevel", level);
            b.addProperty("requireGold", BOX_GOLD[level - 1]);
            b.addProperty("sendGold", Math.min(box.sent(level), BOX_GOLD[level - 1]));
            // 1 filling, 2 drawn, 0 not reached yet.
            b.addProperty("status", level < box.level ? 2 : level == box.level ? 1 : 0);
            JsonArray rewards = new JsonArray();
            rewards(level).forEach(rewards::add);
            b.add("rewardList", rewards);
            JsonArray top = new JsonArray();
            for (long uid : top(box, level)) {
                top.add(person(st.user(uid)));
            }
            b.add("topUserList", top);
            list.add(b);
        }
        JsonObject o = new JsonObject();
        o.addProperty("currentBoxLevel", Math.min(box.level, BOX_GOLD.length));
        o.addProperty("ruleUrl", st.apiUrl + "/treasureBox/rule.html");
        o.add("boxList", list);
        return o;
    }

    /** The family this user owns, or a 403 reply: only a family's owner summons it. */
    private FamilyRoutes.Clan ledClan(User u) throws Reply {
        for (FamilyRoutes.Clan c : st.clans.values()) {
            if (c.members.getOrDefault(u.uid, 0) == FamilyRoutes.OWNER) {
                return c;
            }
        }
        throw new Reply(403, "only a family's owner can summon its members");
    }

    /**
     * A family summons to the room: free while the free ones last, else paid in gold (the app
     * says which it sends). Each other member of the family gets a 20011 IM card from the sender.
     */
    private Boolean summon(User u, long roomId, String reason, boolean paid) throws Reply {
        FamilyRoutes.Clan clan = ledClan(u);
        Room room = st.roomById(roomId);
        if (room == null || !room.valid) {
            throw new Reply(404, "room not found");
        }
        if (reason.isBlank()) {
            throw new Reply(400, "a reason is required");
        }
        int sent = summonsSent.getOrDefault(u.uid, 0);
        if (paid != (sent >= FREE_SUMMONS)) {
            throw new Reply(400, paid ? "this summons is free" : "no free summons left");
        }
        if (paid && u.gold < SUMMONS_GOLD) {
            throw new Reply(NOT_ENOUGH_GOLD, "not enough gold");
        }
        if (paid) {
            u.gold -= SUMMONS_GOLD;
        }
        summonsSent.put(u.uid, sent + 1);
        JsonObject data = new JsonObject();
        data.addProperty("roomId", room.roomId);
        data.addProperty("roomUid", room.uid);
        data.addProperty("roomTitle", String.valueOf(room.fields.get("title")));
        data.addProperty("roomAvatar", String.valueOf(room.fields.getOrDefault("avatar", "")));
        data.addProperty("reason", reason);
        data.addProperty("senderUid", u.uid);
        JsonObject card = new JsonObject();
        card.addProperty("first", 20011);
        card.addProperty("second", 1);
        card.add("data", data);
        for (long member : clan.members.keySet()) {
            if (member != u.uid) {
                ImServer.get().messages().send(String.valueOf(u.uid), MessageBuilder.createCustomMessage(
                        String.valueOf(member), SessionTypeEnum.P2P, reason, send -> card.toString()));
            }
        }
        return true;
    }

    /** Up to three senders of the level's box, the most gold first. */
    private static List<Long> top(Box box, int level) {
        List<Map.Entry<Long, Long>> all = new ArrayList<>(box.senders.getOrDefault(level, Map.of()).entrySet());
        all.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<Long> out = new ArrayList<>();
        for (int i = 0; i < Math.min(3, all.size()); i++) {
            out.add(all.get(i).getKey());
        }
        return out;
    }

    private static List<JsonObject> rewards(int level) {
        List<JsonObject> out = new ArrayList<>();
        Object[][] rewards = {{level * 10 + 1, "Gold", 1, (int) BOX_REWARD_GOLD[level - 1], "gold"},
                {level * 10 + 2, "Box badge " + level, 2, 7, "days"}};
        for (int i = 0; i < rewards.length; i++) {
            JsonObject r = new JsonObject();
            r.addProperty("rewardId", (Integer) rewards[i][0]);
            r.addProperty("rewardName", (String) rewards[i][1]);
            r.addProperty("rewardType", (Integer) rewards[i][2]);
            r.addProperty("rewardUnitCount", (Integer) rewards[i][3]);
            r.addProperty("rewardUnitCountName", (String) rewards[i][4]);
            r.addProperty("rewardAvatar", "");
            r.addProperty("siteNum", i + 1);
            out.add(r);
        }
        return out;
    }

    private static JsonObject person(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("nick", u.nick());
        o.addProperty("avatar", String.valueOf(u.profile.getOrDefault("avatar", "")));
        o.addProperty("erbanNo", u.erbanNo);
        o.addProperty("nobleId", 0);
        o.addProperty("colorNameId", 0);
        return o;
    }

    private void push(Room room, long sender, int second, JsonObject data) {
        JsonObject custom = new JsonObject();
        custom.addProperty("first", 10025);
        custom.addProperty("second", second);
        custom.add("data", data);
        s.socket().pushCustom(room, sender, custom);
    }
}
