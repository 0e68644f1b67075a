// Stand-in for the app's HTTP API server: the family (clan) paths (UriProvider.FAMILY). It keeps the
// families users created, their members (owner, admins, members) and the join applications the
// owner or an admin audits; ranks, lists and details are computed from them.
package apistandin;

import apistandin.ApiStandInServer.Reply;
import apistandin.ApiStandInServer.Req;
import apistandin.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FamilyRoutes {

    /** Member types as the app reads them: owner, admin, member; 0 for a viewer outside. */
    static final int OWNER = 1;
    static final int ADMIN = 2;
    static final int MEMBER = 3;
    /** Application states: pending, rejected, accepted (the audit's newStatus values). */
    static final int PENDING = 1;
    static final int REJECTED = 2;
    static final int ACCEPTED = 3;
    /** Join modes: with the owner's review, or at once. */
    static final int JOIN_NO_REVIEW = 2;
    /** Audit of an application that is no longer pending. */
    static final int AUDIT_DONE = 11002;
    static final int NAME_MAX = 15;

    static final class Clan {
        long id;
        long uid;
        String name;
        String avatar;
        String badge;
        String intro;
        int joinMode;
        int joinMinLevel;
        long experience;
        final long createTime = System.currentTimeMillis();
        /** The background bought last, while it waits for review (FamilyDynamicRoutes), and its days. */
        String reviewingBackground = "";
        int backgroundDays;
        final Map<Long, Integer> members = new LinkedHashMap<>();   // uid -> member type
    }

    static final class Audit {
        long auditId;
        long clanId;
        long uid;
        int status = PENDING;
    }

    private final Store st;
    private final Map<Long, Clan> clans;
    private final List<Audit> audits = new ArrayList<>();
    private long nextId = 1;

    private FamilyRoutes(Store st) {
        this.st = st;
        this.clans = st.clans;
    }

    static void register(ApiStandInServer s) {
        FamilyRoutes f = new FamilyRoutes(s.store());
        s.route("/clan/create", r -> f.create(r));
        s.route("/clan/clanRank", r -> f.rank(r));
        s.route("/clan/clanRankPage", r -> f.rankPage(r));
        s.route("/clan/joinable/list", r -> f.joinable(r));
        s.route("/clan/member/join/apply", r -> f.apply(r));
        s.route("/clan/detail", r -> f.detail(r));
        s.route("/clan/info", r -> f.info(r));
        s.route("/clan/detail/room/list", r -> f.rooms(r));
        s.route("/clan/member/list", r -> f.members(r, false));
        s.route("/clan/member/admin/list", r -> f.members(r, true));
        s.route("/clan/member/pendingAudit/list", r -> f.pending(r));
        s.route("/clan/member/join/audit", r -> f.audit(r));
        s.route("/clan/member/leave", r -> f.leave(r));
        s.route("/clan/disband", r -> f.disband(r));
    }

    private synchronized Object create(Req r) throws Reply {
        User u = r.needUser();
        String name = r.str("name");
        if (name.isEmpty() || name.length() > NAME_MAX) {
            throw new Reply(400, "family name must be 1-" + NAME_MAX + " characters");
        }
        if (r.str("avatar").isEmpty() || r.str("badge").isEmpty() || r.str("intro").isEmpty()) {
            throw new Reply(400, "avatar, badge name and introduction are required");
        }
        if (clanOf(u.uid) != null) {
            throw new Reply(400, "you are already in a family");
        }
        Clan c = new Clan();
        c.id = nextId++;
        c.uid = u.uid;
        c.name = name;
        c.avatar = r.str("avatar");
        c.badge = r.str("badge");
        c.intro = r.str("intro");
        c.joinMode = r.num("memberJoinMode", 1);
        c.joinMinLevel = r.num("memberJoinMinLevel", 0);
        c.members.put(u.uid, OWNER);
        clans.put(c.id, c);
        return c.id;
    }

    private synchronized Object rank(Req r) {
        long self = r.self();
        List<Clan> ranked = ranked();
        JsonObject o = new JsonObject();
        Clan mine = clanOf(self);
        o.add("clan", mine == null ? null : clanJson(mine, self));
        o.addProperty("ranking", mine == null ? -1 : ranked.indexOf(mine) + 1);
        o.addProperty("helpUrl", "");
        o.addProperty("seasonAwardUrl", "");
        o.add("list", rankList(ranked, 1, r.pageSize()));
        return o;
    }

    private synchronized Object rankPage(Req r) {
        return rankList(ranked(), r.page(), r.pageSize());
    }

    private synchronized Object joinable(Req r) {
        long self = r.self();
        String key = r.str("keyword");
        List<Clan> found = new ArrayList<>();
        for (Clan c : clans.values()) {
            if (!c.members.containsKey(self) && (key.isEmpty() || c.name.contains(key) || String.valueOf(c.id).equals(key))) {
                found.add(c);
            }
        }
        JsonArray a = new JsonArray();
        int from = (r.page() - 1) * r.pageSize();
        for (int i = from; i < found.size() && i < from + r.pageSize(); i++) {
            JsonObject o = clanJson(found.get(i), self);
            o.addProperty("applying", pendingOf(found.get(i).id, self) != null);
            a.add(o);
        }
        return a;
    }

    /** Joins at once (replies 1) or files an application (replies 3). */
    private synchronized Object apply(Req r) throws Reply {
        User u = r.needUser();
        Clan c = clanOf(r);
        if (clanOf(u.uid) != null) {
            throw new Reply(400, "you are already in a family");
        }
        if (pendingOf(c.id, u.uid) != null) {
            throw new Reply(400, "you have applied, please wait for the review");
        }
        if (c.joinMode == JOIN_NO_REVIEW) {
            c.members.put(u.uid, MEMBER);
            return 1;
        }
        Audit a = new Audit();
        a.auditId = nextId++;
        a.clanId = c.id;
        a.uid = u.uid;
        audits.add(a);
        return 3; // applied: the detail's join status 3
    }

    private synchronized Object detail(Req r) throws Reply {
        long self = r.self();
        Clan c = clanOf(r);
        int type = c.members.getOrDefault(self, 0);
        JsonObject o = clanJson(c, self);
        o.add("master", memberJson(c, c.uid, self));
        JsonArray members = new JsonArray();
        for (long uid : c.members.keySet()) {
            members.add(memberJson(c, uid, self));
        }
        o.add("memberUserList", members);
        o.add("memberRoomList", roomList(c, 1, 20));
        o.add("sendGiftTopMemberList", new JsonArray());
        o.add("recvGiftTopMemberList", new JsonArray());
        o.add("seasonSeqs", FamilyDynamicRoutes.seasonSeqs());
        o.add("seasonRank", FamilyDynamicRoutes.seasonJson(st, c, FamilyDynamicRoutes.currentSeason(), self));
        o.addProperty("backgroundReviewing", !c.reviewingBackground.isEmpty());
        o.addProperty("currentLevelExperience", c.experience);
        o.addProperty("currentLevelMinExperience", 0);
        o.addProperty("currentLevelMaxExperience", 1000);
        o.addProperty("canAudit", type == OWNER || type == ADMIN);
        o.addProperty("canLeave", type == ADMIN || type == MEMBER);
        o.addProperty("canSetting", type == OWNER);
        o.addProperty("hasJoinApply", firstPending(c.id) != null);
        // 1 a member, 3 applied, 2 may apply (not in any family)
        o.addProperty("joinStatus", type != 0 ? 1 : pendingOf(c.id, self) != null ? 3 : clanOf(self) == null ? 2 : 0);
        return o;
    }

    private synchronized Object info(Req r) throws Reply {
        return clanJson(clanOf(r), r.self());
    }

    private synchronized Object rooms(Req r) throws Reply {
        return roomList(clanOf(r), r.page(), r.pageSize());
    }

    private synchronized Object members(Req r, boolean adminOnly) throws Reply {
        long self = r.self();
        Clan c = clanOf(r);
        String key = r.str("keyword");
        List<Long> found = new ArrayList<>();
        for (Map.Entry<Long, Integer> e : c.members.entrySet()) {
            User u = st.user(e.getKey());
            if ((!adminOnly || e.getValue() != MEMBER) && (key.isEmpty() || u != null && u.nick().contains(key)
                    || u != null && String.valueOf(u.erbanNo).equals(key))) {
                found.add(e.getKey());
            }
        }
        JsonArray a = new JsonArray();
        int from = (r.page() - 1) * r.pageSize();
        for (int i = from; i < found.size() && i < from + r.pageSize(); i++) {
            a.add(memberJson(c, found.get(i), self));
        }
        JsonObject o = new JsonObject();
        o.add("list", a);
        o.addProperty("memberCount", c.members.size());
        o.addProperty("memberType", c.members.getOrDefault(self, 0));
        return o;
    }

    /** Pending applications after the lastId cursor, oldest first. */
    private synchronized Object pending(Req r) throws Reply {
        long self = r.self();
        Clan c = clanOf(r);
        long lastId = r.lng("lastId");
        JsonArray a = new JsonArray();
        for (Audit au : audits) {
            if (au.clanId == c.id && au.status == PENDING && au.auditId > lastId && a.size() < r.pageSize()) {
                JsonObject o = memberJson(c, au.uid, self);
                o.addProperty("auditId", au.auditId);
                a.add(o);
            }
        }
        return a;
    }

    private synchronized Object audit(Req r) throws Reply {
        User u = r.needUser();
        Audit au = null;
        for (Audit a : audits) {
            if (a.auditId == r.lng("auditId")) {
                au = a;
            }
        }
        Clan c = au == null ? null : clans.get(au.clanId);
        if (c == null) {
            throw new Reply(404, "application not found");
        }
        int type = c.members.getOrDefault(u.uid, 0);
        if (type != OWNER && type != ADMIN) {
            throw new Reply(403, "no permission");
        }
        if (au.status != PENDING) {
            throw new Reply(AUDIT_DONE, "this application has been handled");
        }
        int status = r.num("newStatus", 0);
        if (status == ACCEPTED && clanOf(au.uid) != null) {
            au.status = REJECTED;
            throw new Reply(AUDIT_DONE, "the user has joined another family");
        }
        au.status = status == ACCEPTED ? ACCEPTED : REJECTED;
        if (au.status == ACCEPTED) {
            c.members.put(au.uid, MEMBER);
        }
        return null;
    }

    private synchronized Object leave(Req r) throws Reply {
        User u = r.needUser();
        Clan c = clanOf(r);
        int type = c.members.getOrDefault(u.uid, 0);
        if (type == 0 || type == OWNER) {
            throw new Reply(400, type == 0 ? "not a member of this family" : "the owner cannot quit, disband instead");
        }
        c.members.remove(u.uid);
        return null;
    }

    private synchronized Object disband(Req r) throws Reply {
        User u = r.needUser();
        Clan c = clanOf(u.uid);
        if (c == null || c.uid != u.uid) {
            throw new Reply(403, "only the owner can disband the family");
        }
        clans.remove(c.id);
        audits.removeIf(a -> a.clanId == c.id);
        return null;
    }

    // ------------------------------------------------------------------ state

    /** The family the user is in, or null. */
    private Clan clanOf(long uid) {
        for (Clan c : clans.values()) {
            if (c.members.containsKey(uid)) {
                return c;
            }
        }
        return null;
    }

    /** The family of the clanId field, or a 404 reply. */
    private Clan clanOf(Req r) throws Reply {
        Clan c = clans.get(r.lng("clanId"));
        if (c == null) {
            throw new Reply(404, "family not found");
        }
        return c;
    }

    private Audit pendingOf(long clanId, long uid) {
        for (Audit a : audits) {
            if (a.clanId == clanId && a.uid == uid && a.status == PENDING) {
                return a;
            }
        }
        return null;
    }

    private Audit firstPending(long clanId) {
        for (Audit a : audits) {
            if (a.clanId == clanId && a.status == PENDING) {
                return a;
            }
        }
        return null;
    }

    /** Families by experience, then member count, then age. */
    private List<Clan> ranked() {
        List<Clan> all = new ArrayList<>(clans.values());
        all.sort((a, b) -> a.experience != b.experience ? Long.compare(b.experience, a.experience)
                : a.members.size() != b.members.size() ? b.members.size() - a.members.size() : Long.compare(a.id, b.id));
        return all;
    }

    private JsonArray rankList(List<Clan> ranked, int page, int size) {
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * size; i < ranked.size() && i < page * size; i++) {
            a.add(clanJson(ranked.get(i), 0));
        }
        return a;
    }

    /** Rooms owned by the family's members. */
    private JsonArray roomList(Clan c, int page, int size) {
        List<Store.Room> found = new ArrayList<>();
        synchronized (st) {
            for (Store.Room room : st.rooms.values()) {
                if (c.members.containsKey(room.uid)) {
                    found.add(room);
                }
            }
        }
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * size; i < found.size() && i < page * size; i++) {
            Store.Room room = found.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("uid", room.uid);
            o.addProperty("roomId", room.roomId);
            o.addProperty("title", String.valueOf(room.fields.getOrDefault("title", "")));
            o.addProperty("avatar", String.valueOf(room.fields.getOrDefault("avatar", "")));
            o.addProperty("onlineNum", room.online.size());
            a.add(o);
        }
        return a;
    }

    private JsonObject clanJson(Clan c, long viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("uid", c.uid);
        o.addProperty("name", c.name);
        o.addProperty("avatar", c.avatar);
        o.addProperty("badge", c.badge);
        o.addProperty("intro", c.intro);
        o.addProperty("level", 1);
        o.addProperty("experience", c.experience);
        o.addProperty("memberCount", c.members.size());
        o.addProperty("memberJoinMode", c.joinMode);
        o.addProperty("memberJoinMinLevel", c.joinMinLevel);
        o.addProperty("memberType", c.members.getOrDefault(viewer, 0));
        o.addProperty("status", 1);
        return o;
    }

    private JsonObject memberJson(Clan c, long uid, long viewer) {
        User u = st.user(uid);
        int type = c.members.getOrDefault(uid, 0);
        int viewerType = c.members.getOrDefault(viewer, 0);
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("nick", u == null ? "" : u.nick());
        o.addProperty("avatar", u == null ? "" : String.valueOf(u.profile.getOrDefault("avatar", "")));
        o.addProperty("erbanNo", u == null ? 0 : u.erbanNo);
        o.addProperty("type", type);
        o.addProperty("clanId", c.id);
        o.addProperty("clanBadgeName", c.badge);
        o.addProperty("clanLevel", 1);
        o.addProperty("clanMemberLevel", type);
        o.addProperty("canKick", type != 0 && type != OWNER && viewerType != 0 && viewerType < type);
        o.addProperty("canAssignAdmin", viewerType == OWNER && type == MEMBER);
        o.addProperty("canRemoveAdmin", viewerType == OWNER && type == ADMIN);
        return o;
    }
}
