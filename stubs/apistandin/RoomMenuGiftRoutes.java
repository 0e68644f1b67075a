// Stand-in for the app's HTTP API server: the gift panel's real-name rule. /gift/send answers
// 2520 (the panel then asks the user to verify the real name) while the store marks the sender
// as having to verify it (Store.requireRealName); otherwise the send goes on as registered before.
package apistandin;

import apistandin.ApiStandInServer.Reply;
import apistandin.Store.User;

final class RoomMenuGiftRoutes {

    private RoomMenuGiftRoutes() {
    }

    static void register(ApiStandInServer s) {
        Store st = s.store();

        ApiStandInServer.Handler sendGift = s.handler("/gift/send");
        s.route("/gift/send", r -> {
            User u = r.needUser();
            if (st.realNameRequired.contains(u.uid)) {
                throw new Reply(2520, "verify your real name before sending gifts");
            }
            return sendGift.handle(r);
        });
    }
}
