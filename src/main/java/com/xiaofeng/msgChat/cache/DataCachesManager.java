/*
 * Keeps an in-memory set of friend uids, stored as strings. refreshFriendCache fills it from one
 * network request, isFriend reads it, and clear empties it. The set is static and synchronized. A
 * refresh replaces its whole content while holding the set's own lock, so isFriend, whose contains
 * call takes the same lock, sees either the old content or the new, never a half-filled set.
 */
package com.xiaofeng.msgChat.cache;

import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Data the chat keeps at hand: the user's friends (mutual follows, from /fans/getFriendList),
 * refreshed when a follow changes.
 */
public final class DataCachesManager {

    /**
     * Collections.synchronizedSet locks on the set itself, which is why the refill in onResponse
     * can lock on FRIENDS and keep readers out until it is done.
     */
    private static final Set<String> FRIENDS = Collections.synchronizedSet(new HashSet<>());

    private DataCachesManager() {
    }

    /**
     * Loads the friend list again (its first page, up to 200).
     */
    public static void refreshFriendCache() {
        ICoreAuthCore authCore = CoreImplManager.getCore(ICoreAuthCore.class);
        // With no auth core or no logged-in user (uid 0), nothing is requested and the cache keeps
        // whatever it already holds.
        if (authCore == null || authCore.getCurrentUid() == 0) {
            return;
        }
        Map<String, String> param = CoreParamUtil.getDefaultParam();
        param.put("uid", String.valueOf(authCore.getCurrentUid()));
        param.put("ticket", authCore.getTicket());
        param.put("pageNum", "1");
        param.put("pageSize", "200");
        RxNetClient.getInstance().request(UriProvider.friendList(), param, new RxNetClient.ResponseCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A missing response or any code other than 200 leaves the old set untouched
                // rather than emptying it.
                if (response == null || response.optInt("code") != 200) {
                    return;
                }
                // Two response shapes are accepted: data as an array, or data as an object with
                // the array under list.
                JSONArray list = response.optJSONArray("data");
                if (list == null) {
                    JSONObject data = response.optJSONObject("data");
                    list = data != null ? data.optJSONArray("list") : null;
                }
                synchronized (FRIENDS) {
                    FRIENDS.clear();
                    if (list != null) {
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject friend = list.optJSONObject(i);
                            // Entries without a uid, or with uid 0, are skipped. A uid such as
                            // 10025 is stored as "10025", so isFriend matches only that exact
                            // decimal form.
                            if (friend != null && friend.optLong("uid") != 0) {
                                FRIENDS.add(String.valueOf(friend.optLong("uid")));
                            }
                        }
                    }
                }
            }
        });
    }

    public static boolean isFriend(String account) {
        return account != null && FRIENDS.contains(account);
    }

    public static void clear() {
        FRIENDS.clear();
    }
}
