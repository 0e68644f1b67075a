// Stand-in for the app's HTTP API server: a coin agency's online report (UriProvider
// URL_SET_USER_ONLNE), which the main screen sends while the user is a coin agency; the server
// keeps the time of each agency's last report. festival() is what the server does for a festival:
// it sends a user the festival IM card (20010: picture, text, and a page to open in the message's
// remote extension); a test calls it in the server's place.
package apistandin;

import apistandin.Store.User;

import com.google.gson.JsonObject;
import com.netease.nimlib.local.ImServer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

public final class CardsAgencyRoutes {

    private static final Map<ApiStandInServer, CardsAgencyRoutes> BY_SERVER = new HashMap<>();

    private final Map<Long, Long> lastOnline = new HashMap<>();

    private CardsAgencyRoutes() {
    }

    public static synchronized CardsAgencyRoutes of(ApiStandInServer s) {
        return BY_SERVER.get(s);
    }

    static void register(ApiStandInServer s) {
        CardsAgencyRoutes c = new CardsAgencyRoutes();
        synchronized (CardsAgencyRoutes.class) {
            BY_SERVER.put(s, c);
        }
        s.route("/user/setUserOnline", r -> {
            User u = r.needUser();
            if (u.agencyGold < 0) {
                throw new ApiStandInServer.Reply(403, "not a coin agency");
            }
            synchronized (c) {
                c.lastOnline.put(u.uid, System.currentTimeMillis());
            }
            return null;
        });
    }

    /** When this coin agency last reported itself online (0 when never). */
    public synchronized long lastOnline(long uid) {
        return lastOnline.getOrDefault(uid, 0L);
    }

    /** Sends to the festival card from account from: a w x h picture at url, its text, and the page it opens. */
    public void festival(long from, long to, String msg, String url, int w, int h, Map<String, Object> page) {
        JsonObject data = new JsonObject();
        data.addProperty("url", url);
        data.addProperty("msg", msg);
        data.addProperty("urlH5", "");
        data.addProperty("w", w);
        data.addProperty("h", h);
        JsonObject card = new JsonObject();
        card.addProperty("first", 20010);
        card.addProperty("second", 0);
        card.add("data", data);
        IMMessage message = MessageBuilder.createCustomMessage(String.valueOf(to), SessionTypeEnum.P2P, msg, send -> card.toString());
        message.setRemoteExtension(page);
        ImServer.get().messages().send(String.valueOf(from), message);
    }
}
