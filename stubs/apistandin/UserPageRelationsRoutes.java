// Stand-in for the app's HTTP API server: the CP, brothers and family of the user page
// (/user/getHomePageInfo), added to what that route answers. The CP and brothers are the accepted
// invites MessagingRoutes keeps (the page user on either side); the family is the clan of
// FamilyRoutes the page user is a member of, with its place in the ranking.
package apistandin;

import apistandin.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class UserPageRelationsRoutes {

    /** Experience from level 1 to level 2 of a CP or brother pair. */
    static final int LEVEL_EXPERIENCE = 100;

    private UserPageRelationsRoutes() {
    }

    static void register(ApiStandInServer s) {
        Store st = s.store();
        ApiStandInServer.Handler homePage = s.handler("/user/getHomePageInfo");
        s.route("/user/getHomePageInfo", r -> {
            JsonObject o = (JsonObject) homePage.handle(r);
            JsonObject info = o.getAsJsonObject("userHomePageInfo");
            JsonObject extra = o.getAsJsonObject("homePageNewInfo");
            long uid = info.get("uid").getAsLong();
            MessagingRoutes m = MessagingRoutes.of(s);
            JsonArray brothers = new JsonArray();
            MessagingRoutes.Invite invite;
            for (long id = 1; (invite = m.invite(id)) != null; id++) {
                if (invite.status != 1 || (invite.from != uid && invite.to != uid)) {
                    continue;
                }
                User partner = st.user(invite.from == uid ? invite.to : invite.from);
                String avatar = String.valueOf(partner.profile.getOrDefault("avatar", ""));
                if (invite.brother) {
                    JsonObject b = new JsonObject();
                    b.addProperty("brotherUid", partner.uid);
                    b.addProperty("brotherNickName", partner.nick());
                    b.addProperty("brotherAvatar", avatar);
                    b.addProperty("brotherLevel", 1);
                    level(b);
                    brothers.add(b);
                } else {
                    JsonObject cp = new JsonObject();
                    cp.addProperty("cpUid", partner.uid);
                    cp.addProperty("cpAvatar", avatar);
                    cp.addProperty("cpLevel", 1);
                    cp.addProperty("cpAyomeId", partner.erbanNo);
                    level(cp);
                    extra.add("cpUsersHomePageInfo", cp);
                    extra.addProperty("cpRecordId", invite.id);
                    info.addProperty("cpId", invite.id);
                    info.addProperty("cpUid", partner.uid);
                    info.addProperty("cpNick", partner.nick());
                    info.addProperty("cpLevel", 1);
                }
            }
            extra.add("brotherUsersHomePageInfo", brothers);
            // The ranking's order, as FamilyRoutes ranks the families.
            List<FamilyRoutes.Clan> ranked = new ArrayList<>(st.clans.values());
            ranked.sort((a, b) -> a.experience != b.experience ? Long.compare(b.experience, a.experience)
                    : a.members.size() != b.members.size() ? b.members.size() - a.members.size() : Long.compare(a.id, b.id));
            for (FamilyRoutes.Clan c : ranked) {
                if (c.members.containsKey(uid)) {
                    JsonObject clan = new JsonObject();
                    clan.addProperty("clanId", c.id);
                    clan.addProperty("rank", ranked.indexOf(c) + 1);
                    clan.addProperty("name", c.name);
                    clan.addProperty("avatar", c.avatar);
                    clan.addProperty("badge", c.badge);
                    clan.addProperty("level", 1);
                    clan.addProperty("currentLevelExperience", c.experience);
                    clan.addProperty("currentLevelMaxExperience", 1000);
                    extra.add("clanUsersHomePageInfo", clan);
                    info.addProperty("clanId", c.id);
                    info.addProperty("clanBadgeName", c.badge);
                    info.addProperty("clanLevel", 1);
                    info.addProperty("clanMemberType", c.members.get(uid));
                }
            }
            return o;
        });
    }

    /** Level 1 with no experience yet: the bounds of the level and what the next one needs. */
    private static void level(JsonObject o) {
        o.addProperty("needMin", 0);
        o.addProperty("needMax", LEVEL_EXPERIENCE);
        o.addProperty("nextLevelNeedExp", LEVEL_EXPERIENCE);
        o.addProperty("nextLevel", "Lv.2");
    }
}
