// Stand-in for the app's HTTP API server: the paths of dynamics (posts), their topics, likes and
// comments (UriProvider.Dynamic). Each reply is computed from the Store: the topics it lists, the
// dynamics users posted, who liked them and the comments kept per dynamic id.
package apistandin;

import apistandin.ApiStandInServer.Reply;
import apistandin.ApiStandInServer.Req;
import apistandin.Store.Comment;
import apistandin.Store.Dynamic;
import apistandin.Store.Topic;
import apistandin.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

final class DynamicRoutes {

    /** /dynamic/list types: a user's own dynamics (targetUid), those of the users one follows, else all. */
    static final int LIST_OF_USER = 3;
    static final int LIST_OF_FOLLOWED = 2;

    private DynamicRoutes() {
    }

    static void register(ApiStandInServer s) {
        Store st = s.store();

        // ---------------------------------------------------------- topics
        s.route("/dynamic/topics", r -> {
            JsonArray a = new JsonArray();
            for (Topic t : st.topics.values()) {
                a.add(st.topicJson(t));
            }
            return a;
        });
        s.route("/dynamic/getTopic", r -> {
            Topic t = st.topics.get(r.num("topicId", -1));
            if (t == null) {
                throw new Reply(404, "topic not found");
            }
            long viewer = r.self();
            JsonObject o = st.topicJson(t);
            o.add("recordVoList", page(st, r, viewer, d -> d.topicIds.contains(t.topicId)));
            return o;
        });

        // ---------------------------------------------------------- dynamics
        s.route("/dynamic/list", r -> {
            long viewer = r.self();
            int type = r.num("type", 1);
            long target = r.lng("targetUid");
            Predicate<Dynamic> filter;
            if (type == LIST_OF_USER) {
                filter = d -> d.uid == target;
            } else if (type == LIST_OF_FOLLOWED) {
                filter = d -> st.follows(viewer, d.uid);
            } else {
                filter = d -> true;
            }
            return page(st, r, viewer, filter);
        });
        s.route("/dynamic/sendDynamic", r -> {
            User u = r.needUser();
            String content = r.str("content");
            String picUrl = r.str("picUrl");
            if (content.isEmpty() && picUrl.isEmpty()) {
                throw new Reply(400, "content or pictures are required");
            }
            List<Integer> topicIds = new ArrayList<>();
            for (String id : r.str("topicId").split(",")) {
                try {
                    int topicId = Integer.parseInt(id.trim());
                    if (st.topics.containsKey(topicId) && !topicIds.contains(topicId)) {
                        topicIds.add(topicId);
                    }
                } catch (NumberFormatException e) {
                    // not a topic id: left out
                }
            }
            return st.dynamicJson(st.newDynamic(u.uid, content, picUrl, topicIds), u.uid);
        });
        s.route("/dynamic/likeDynamic", r -> {
            User u = r.needUser();
            Dynamic d = dynamicOf(st, r);
            // type "1" likes, "0" takes the like back
            if ("1".equals(r.str("type"))) {
                d.likes.add(u.uid);
            } else {
                d.likes.remove(u.uid);
            }
            JsonObject o = new JsonObject();
            o.addProperty("likeCount", d.likes.size());
            o.addProperty("isLike", d.likes.contains(u.uid));
            return o;
        });

        // ---------------------------------------------------------- comments
        s.route("/dynamic/getCommentByDynamicId", r -> {
            Dynamic d = dynamicOf(st, r);
            JsonArray a = new JsonArray();
            for (Comment c : st.comments.getOrDefault(d.dynamicId, List.of())) {
                a.add(st.commentJson(c));
            }
            return a;
        });
        s.route("/dynamic/sendComment", r -> {
            User u = r.needUser();
            Dynamic d = dynamicOf(st, r);
            String content = r.str("content");
            if (content.isEmpty()) {
                throw new Reply(400, "comment is empty");
            }
            return st.commentJson(st.newComment(d, u.uid, content));
        });
        s.route("/dynamic/delComment", r -> {
            User u = r.needUser();
            Comment c = st.commentById(r.lng("commentId"));
            if (c == null) {
                throw new Reply(404, "comment not found");
            }
            Dynamic d = st.dynamics.get(c.dynamicId);
            // the comment's author, or the author of the dynamic it is on
            if (c.uid != u.uid && (d == null || d.uid != u.uid)) {
                throw new Reply(403, "not your comment");
            }
            st.comments.get(c.dynamicId).remove(c);
            return null;
        });
    }

    /** The dynamic of the dynamicId field, or a 404 reply. */
    private static Dynamic dynamicOf(Store st, Req r) throws Reply {
        Dynamic d = st.dynamics.get(r.lng("dynamicId"));
        if (d == null) {
            throw new Reply(404, "dynamic not found");
        }
        return d;
    }

    /** One page (pageNo, pageSize) of the dynamics that pass filter, newest first. */
    private static JsonArray page(Store st, Req r, long viewer, Predicate<Dynamic> filter) {
        List<Dynamic> all = new ArrayList<>();
        for (Dynamic d : st.dynamics.values()) {
            if (filter.test(d)) {
                all.add(0, d);
            }
        }
        int size = r.pageSize();
        int from = (r.page() - 1) * size;
        JsonArray a = new JsonArray();
        for (int i = from; i < all.size() && i < from + size; i++) {
            a.add(st.dynamicJson(all.get(i), viewer));
        }
        return a;
    }
}
