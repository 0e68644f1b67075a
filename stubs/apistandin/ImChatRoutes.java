// Stand-in for the app's HTTP API server: the paths of private chat that the IM SDK does not keep
// (UriProvider URL_SUBMIT_DELETE_CHAT, URL_GET_DELETE_CONTACT, URL_GET_DELETE_MSG). The server
// records which chats (type 1) and which messages (type 2) a user deleted, so that the chat list
// and the history it pulls from the IM cloud leave them out; each reply is computed from those
// records.
package apistandin;

import apistandin.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class ImChatRoutes {

    /** One deletion: a chat (type 1, session = the other uid) or one message of it (type 2). */
    private static final class Deletion {
        final long uid;
        final int type;
        final String session;
        final String messageId;
        final long messageTime;
        final long createTime = System.currentTimeMillis();

        Deletion(long uid, int type, String session, String messageId, long messageTime) {
            this.uid = uid;
            this.type = type;
            this.session = session;
            this.messageId = messageId;
            this.messageTime = messageTime;
        }

        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("uid", uid);
            o.addProperty("type", type);
            o.addProperty("session", session);
            if (!messageId.isEmpty()) {
                o.addProperty("messageId", messageId);
            }
            o.addProperty("messageTime", messageTime);
            o.addProperty("createTime", createTime);
            return o;
        }
    }

    private ImChatRoutes() {
    }

    static void register(ApiStandInServer s) {
        List<Deletion> deletions = new ArrayList<>();

        // session: one uid, or (type 1) several joined by commas.
        s.route("/messageFilterate/submit", r -> {
            User u = r.needUser();
            int type = r.num("type", 1);
            synchronized (deletions) {
                for (String session : r.str("session").split(",")) {
                    if (!session.isEmpty()) {
                        deletions.add(new Deletion(u.uid, type, session, r.str("messageId"), r.lng("messageTime")));
                    }
                }
            }
            return null;
        });
        // type 1: the chats deleted; type 2: the messages deleted from the chat named by session.
        s.route("/messageFilterate/getList", r -> {
            User u = r.needUser();
            int type = r.num("type", 1);
            JsonArray a = new JsonArray();
            synchronized (deletions) {
                for (Deletion d : deletions) {
                    if (d.uid == u.uid && d.type == type && (type == 1 || d.session.equals(r.str("session")))) {
                        a.add(d.json());
                    }
                }
            }
            return a;
        });
        // The last time the user deleted the chat named by session (null when never).
        s.route("/messageFilterate/getSession", r -> {
            User u = r.needUser();
            Deletion last = null;
            synchronized (deletions) {
                for (Deletion d : deletions) {
                    if (d.uid == u.uid && d.type == 1 && d.session.equals(r.str("session"))) {
                        last = d;
                    }
                }
            }
            return last == null ? null : last.json();
        });
    }
}
