// Stand-in for the app's HTTP API server: the launch ads. The configs (/client/configure and
// /client/init) list the ad splash images put up (flashList: id, picture, and where a tap leads:
// skipType 1 a room by its owner's uid, 2 a web page).
package apistandin;

import com.google.gson.JsonArray;

final class SignInRoutes {

    private SignInRoutes() {
    }

    static void register(ApiStandInServer s) {
        Store st = s.store();
        s.addToConfig(o -> {
            JsonArray flashList = new JsonArray();
            st.flashAds.forEach(flashList::add);
            o.add("flashList", flashList);
        });
    }
}
