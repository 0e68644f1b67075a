// Stand-in for the app's HTTP API server: the paths of a room's backgrounds (/room/bg/listV2).
// The server keeps the theme backgrounds it offers every room; a room's own uploaded backgrounds
// (and those waiting for review) come only from the upload page, which is not served here, so
// those lists are empty. The room's chosen background is its backPic field (/room/update).
// The big gift "Car" (4) has an SVGA effect, served as the file gift-4.svga (its vggUrl).
package apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class RoomSeatsRoutes {

    private RoomSeatsRoutes() {
    }

    static void register(ApiStandInServer s) {
        Store st = s.store();
        // The theme backgrounds: id and name (their pictures are served under /file/).
        String[][] themes = {{"1", "Night Sky"}, {"2", "Beach"}, {"3", "Neon"}};
        st.files.put("gift-4.svga", new Store.StoredFile("application/octet-stream",
                "SVGA effect of the Car gift".getBytes(java.nio.charset.StandardCharsets.UTF_8)));

        s.route("/room/bg/listV2", r -> {
            r.needUser();
            RoomRoutes.openRoomOf(st, r.lng("roomUid"));
            JsonArray theme = new JsonArray();
            for (String[] t : themes) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Integer.parseInt(t[0]));
                o.addProperty("name", t[1]);
                o.addProperty("picUrl", st.apiUrl + ApiStandInServer.FILES + "bg-" + t[0] + ".png");
                o.addProperty("type", 1);
                theme.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("theme", theme);
            o.add("my", new JsonArray());
            o.add("myExamine", new JsonArray());
            return o;
        });
    }
}
