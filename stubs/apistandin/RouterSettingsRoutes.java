// Stand-in for the app's HTTP API server: the paths of the page router, the main screen and the
// settings (the custom car upload offer that the router's uploadCustomCar asks is in
// UserPageShopRoutes). The home list's banners and activity banners, which the operator puts up
// (/operator/homeBanner/add) and the first page of the popular list (cateId 2) carries.
package apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class RouterSettingsRoutes {

    private RouterSettingsRoutes() {
    }

    static void register(ApiStandInServer s) {
        // The banners put up: kind "banner" rows of the list's banner row, else activity banners.
        List<JsonObject> banners = new ArrayList<>();
        List<JsonObject> activities = new ArrayList<>();
        s.route("/operator/homeBanner/add", r -> {
            JsonObject b = new JsonObject();
            synchronized (banners) {
                if ("banner".equals(r.str("kind"))) {
                    b.addProperty("bannerId", banners.size() + 1);
                    b.addProperty("bannerName", r.str("name"));
                    b.addProperty("bannerPic", r.str("pic"));
                    b.addProperty("skipType", r.num("skipType", 3));
                    b.addProperty("skipUri", r.str("url"));
                    banners.add(b);
                } else {
                    b.addProperty("activityPicUrl", r.str("pic"));
                    b.addProperty("activitySkipUrl", r.str("url"));
                    b.addProperty("openType", r.num("openType", 1));
                    activities.add(b);
                }
            }
            return b;
        });
        ApiStandInServer.Handler cateRoomList = s.handler("/index/cateRoomList");
        s.route("/index/cateRoomList", r -> {
            JsonObject o = (JsonObject) cateRoomList.handle(r);
            if (r.num("cateId", 2) == 2 && r.page() == 1) {
                synchronized (banners) {
                    JsonArray bannerList = new JsonArray();
                    banners.forEach(bannerList::add);
                    JsonArray activeList = new JsonArray();
                    activities.forEach(activeList::add);
                    o.add("bannerList", bannerList);
                    o.add("activeList", activeList);
                }
            }
            return o;
        });
    }
}
