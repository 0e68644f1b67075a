// Stand-in for the app's HTTP API server: the answers to the IM cards of private chat (UriProvider
// URL_COUPLE_BECOME, URL_BROTHER_BECOME). The server keeps each CP or brother invite as a record
// and sends it to the invitee as an IM card (10008 CP, 10031 brother); the invitee's answer
// (status 1 accept, 2 refuse) settles the record once. invite() is what the server does when a user
// invites another (in the app that starts in a room); a test calls it in the inviter's place.
// Coin agencies (UriProvider URL_GET_AGENCY_INFO in ApiRoutes, URL_CHARGE): makeAgency() gives a
// user an agency's gold stock, as the operators do; /coinAgency/topUp/chargeUser passes gold from
// that stock to the user of an erbanNo.
package apistandin;

import apistandin.Store.User;

import com.google.gson.JsonObject;
import com.netease.nimlib.local.ImServer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class MessagingRoutes {

    /** One invite: from invites to; status 0 open, 1 accepted, 2 refused. */
    public static final class Invite {
        public final long id;
        public final boolean brother;
        public final long from;
        public final long to;
        public volatile int status;

        Invite(long id, boolean brother, long from, long to) {
            this.id = id;
            this.brother = brother;
            this.from = from;
            this.to = to;
        }
    }

    private static final Map<ApiStandInServer, MessagingRoutes> BY_SERVER = new HashMap<>();

    private final Store st;
    private final Map<Long, Invite> invites = new HashMap<>();
    private final AtomicLong orders = new AtomicLong();

    private MessagingRoutes(Store st) {
        this.st = st;
    }

    public static synchronized MessagingRoutes of(ApiStandInServer s) {
        return BY_SERVER.get(s);
    }

    static void register(ApiStandInServer s) {
        MessagingRoutes m = new MessagingRoutes(s.store());
        synchronized (MessagingRoutes.class) {
            BY_SERVER.put(s, m);
        }
        s.route("/couple/become", r -> m.answer(r.needUser(), r.lng("cpRecordId"), false, r.num("status", 0)));
        s.route("/brother/become", r -> m.answer(r.needUser(), r.lng("brotherRecordId"), true, r.num("status", 0)));
        s.route("/coinAgency/topUp/chargeUser", r -> {
            User agency = r.needUser();
            long gold = r.lng("gold");
            synchronized (m.st) {
                User to = m.st.findUser(x -> String.valueOf(x.erbanNo).equals(r.str("sendErbanNo")));
                if (agency.agencyGold < 0) {
                    throw new ApiStandInServer.Reply(403, "not a coin agency");
                }
                if (to == null) {
                    throw new ApiStandInServer.Reply(404, "user not found");
                }
                if (gold <= 0 || gold > agency.agencyGold) {
                    throw new ApiStandInServer.Reply(2103, "not enough gold");
                }
                agency.agencyGold -= gold;
                to.gold += gold;
                JsonObject o = new JsonObject();
                o.addProperty("id", m.orders.incrementAndGet());
                o.addProperty("time", System.currentTimeMillis() / 1000);
                return o;
            }
        });
    }

    /** Makes the user a coin agency with this stock of gold. */
    public void makeAgency(long uid, long gold) {
        synchronized (st) {
            st.user(uid).agencyGold = gold;
        }
    }

    /** The invite of this id (null when none). */
    public synchronized Invite invite(long id) {
        return invites.get(id);
    }

    /** Keeps a CP (or brother) invite from user from to user to, and sends to its IM card; returns its id. */
    public long invite(boolean brother, long from, long to) {
        Invite invite;
        synchronized (this) {
            invite = new Invite(invites.size() + 1, brother, from, to);
            invites.put(invite.id, invite);
        }
        JsonObject data = new JsonObject();
        data.add("sender_member", member(st.user(from)));
        data.add("receiver_member", member(st.user(to)));
        data.addProperty(brother ? "brother_record_id" : "cp_record_id", invite.id);
        JsonObject card = new JsonObject();
        card.addProperty("first", brother ? 10031 : 10008);
        card.addProperty("second", 0);
        card.add("data", data);
        ImServer.get().messages().sendCustom(String.valueOf(from), String.valueOf(to), card.toString());
        return invite.id;
    }

    private static JsonObject member(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("erban_no", u.erbanNo);
        o.addProperty("nick", u.nick());
        o.addProperty("avatar", String.valueOf(u.profile.getOrDefault("avatar", "")));
        return o;
    }

    private synchronized JsonObject answer(User u, long id, boolean brother, int status) throws ApiStandInServer.Reply {
        Invite invite = invites.get(id);
        if (invite == null || invite.brother != brother || invite.to != u.uid) {
            throw new ApiStandInServer.Reply(404, "invite not found");
        }
        if (invite.status != 0) {
            throw new ApiStandInServer.Reply(1400, "this invite has been answered");
        }
        if (status != 1 && status != 2) {
            throw new ApiStandInServer.Reply(400, "status must be 1 or 2");
        }
        invite.status = status;
        JsonObject o = new JsonObject();
        o.addProperty("tipsMsg", (status == 1 ? "You accepted " : "You refused ") + st.user(invite.from).nick());
        return o;
    }
}
