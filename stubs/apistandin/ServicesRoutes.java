// Stand-in for the app's HTTP API server: the background services' paths. The configuration
// (/client/configure and /client/init) turns the backup-host speed test on when the store says so
// (Store.hostSpeedTest) and lists the backup hosts: index 0 a host whose paths this server does not
// answer, index 1 this server. /client/speedTest answers on this server; /sensitiveWord/regex hands
// out the store's sensitive-word rule (which the room socket applies to chat); /client/resourceDownload
// lists the resource files the store holds (res-<field> for each ResDownloadBean field).
package apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class ServicesRoutes {

    /** The fields of ResDownloadBean: each one the URL of the stored file res-<field>, when held. */
    static final String[] RESOURCES = {"roomBirthdayCompletedResourceUrl", "teamBattleStart",
            "teamBattleRedVictory", "teamBattleBlueVictory", "teamBattleDraw"};

    private ServicesRoutes() {
    }

    static void register(ApiStandInServer s) {
        Store st = s.store();
        s.addToConfig(o -> {
            o.addProperty("hostSpeedTest", st.hostSpeedTest);
            if (st.hostSpeedTest) {
                JsonArray hosts = new JsonArray();
                hosts.add(host(0, st.apiUrl + "/gone", st));
                hosts.add(host(1, st.apiUrl, st));
                o.add("backupHostGroup", hosts);
            }
        });
        s.route("/client/speedTest", r -> null);
        s.route("/sensitiveWord/regex", r -> st.sensitiveWords);
        s.route("/client/resourceDownload", r -> {
            r.needUser();
            JsonObject o = new JsonObject();
            for (String field : RESOURCES) {
                if (st.files.containsKey("res-" + field)) {
                    o.addProperty(field, st.apiUrl + ApiStandInServer.FILES + "res-" + field);
                }
            }
            return o;
        });
    }

    private static JsonObject host(int index, String apiHost, Store st) {
        JsonObject o = new JsonObject();
        o.addProperty("index", index);
        o.addProperty("apiHost", apiHost);
        o.addProperty("wwwHost", apiHost);
        o.addProperty("socketHost", st.wsUrl);
        return o;
    }
}
