/*
 * Keeps an in-memory map of profiles by uid, filled from the replies of the fetch, lookup, update
 * and complete requests. The logged-in user's profile is also written to the user database and
 * read back when the map lacks it. Each request sends the logged-in uid through userParams, treats
 * code 200 as success and announces outcomes on IUserClient through notifyClientsBase. Changes
 * that may alter the logged-in profile (photo add and delete, and replies with no profile) end
 * with requestUserInfo for the current uid, which caches the profile again and announces it.
 */
package com.xiaofeng.xchat_core.user;

import android.text.TextUtils;

import com.xiaofeng.msgChat.uinfo.UserInfoHHelper;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.CoreAccountInfo;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.coremanager.BaseCoreManager;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps every profile seen so far in memory (the logged-in user's also in the database) and
 * serves the user requests of UriProvider. Replies are read as raw JSON and turned into UserInfo
 * through its JSON constructor; results reach IUserClient listeners.
 */
public class UserCoreImpl extends BaseCoreManager implements IUserCore {

    private static final String TAG = "UserCoreImpl";

    /**
     * Profiles by uid. ConcurrentHashMap rejects null keys and values, and saveCache's checks keep
     * them out. No shown code removes an entry, so a profile stays until it is replaced.
     */
    private final Map<Long, UserInfo> mInfoCache = new ConcurrentHashMap<>();

    /**
     * Returns 0 when no auth core is registered; the uid <= 0 checks treat that as not logged in.
     */
    private long currentUid() {
        ICoreAuthCore authCore = CoreImplManager.getCore(ICoreAuthCore.class);
        return authCore == null ? 0 : authCore.getCurrentUid();
    }

    private Map<String, String> userParams() {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        // The logged-in uid, or "0" when there is none; a target user, if any, goes under another
        // key.
        params.put("uid", String.valueOf(currentUid()));
        return params;
    }

    private static boolean isOk(SafeJsonObject response) {
        // Only code 200 is success; other codes and a null reply are failures.
        return response != null && response.getIntSafe("code") == 200;
    }

    private static String messageOf(SafeJsonObject response) {
        return response == null ? "" : response.getStringOrEmpty("message");
    }

    @Override
    public UserInfo getCacheLoginUserInfo() {
        long uid = currentUid();
        // No login means no profile and no database read.
        if (uid <= 0) {
            return null;
        }
        UserInfo userInfo = mInfoCache.get(uid);
        if (userInfo == null) {
            // Not fetched in this process yet: the copy stored at the last login stands in.
            IUserDbCore dbCore = CoreImplManager.getCore(IUserDbCore.class);
            if (dbCore != null) {
                try {
                    // Read failures are swallowed and treated as a miss.
                    userInfo = dbCore.queryDetailUserInfo(uid);
                } catch (Exception e) {
                    userInfo = null;
                }
                if (userInfo != null) {
                    // Caching the database copy means later calls skip the database until a fetch
                    // replaces it.
                    mInfoCache.put(uid, userInfo);
                }
            }
        }
        return userInfo;
    }

    @Override
    public UserInfo getCacheUserInfoByUid(long uid) {
        return getCacheUserInfoByUid(uid, false);
    }

    @Override
    public UserInfo getCacheUserInfoByUid(long uid, boolean refresh) {
        if (uid <= 0) {
            return null;
        }
        // Only the logged-in uid gets the database fallback; any other uid is a plain map lookup.
        UserInfo userInfo = uid == currentUid() ? getCacheLoginUserInfo() : mInfoCache.get(uid);
        // The request fires only on a miss. This call still returns null, and the profile arrives
        // later by notification.
        if (userInfo == null && refresh) {
            requestUserInfo(uid);
        }
        return userInfo;
    }

    @Override
    public void requestUserInfo(final long uid) {
        Map<String, String> params = userParams();
        // uid is the user asking and queryUid is the profile wanted.
        params.put("queryUid", String.valueOf(uid));
        RxNetClient.getInstance().get(UriProvider.getUserInfo(), params, new RxNetClient.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onError(Exception e) {
                notifyClientsBase(IUserClient.class, IUserClient.CORE_METHOD_REQUEST_USER_INFO_ERROR, e == null ? "" : e.getMessage());
            }

            @Override
            public void onResponse(SafeJsonObject response) {
                JSONObject data = response == null ? null : response.optJSONObject("data");
                // A code-200 reply without a data object is still a failure.
                if (!isOk(response) || data == null) {
                    String msg = messageOf(response);
                    // Only a rejected request for the logged-in user counts as losing the account.
                    if (uid == currentUid()) {
                        notifyClientsBase(IUserClient.class, IUserClient.CORE_METHOD_ON_CURRENT_USERINFO_UPDATE_FAIL, msg);
                    }
                    // The generic error goes out for every uid, after the current-user failure
                    // when that applies.
                    notifyClientsBase(IUserClient.class, IUserClient.CORE_METHOD_REQUEST_USER_INFO_ERROR, msg);
                    return;
                }
                UserInfo userInfo = new UserInfo(data);
                // A reply without a uid is keyed by the uid that was asked for, so it lands in the
                // right cache entry.
                if (userInfo.getUid() <= 0) {
                    userInfo.setUid(uid);
                }
                // The profile is cached before any notification, so listeners that read
                // getCacheUserInfoByUid see the new profile.
                saveCache(userInfo.getUid(), userInfo);
                UserInfoHHelper.notifyChanged(Collections.singletonList(String.valueOf(userInfo.getUid())));
                // Only the logged-in user is written to the database and gets a current-user
                // notification.
                if (userInfo.getUid() == currentUid()) {
                    saveDb(userInfo);
                    // Exactly one of need-complete and current-user-update goes out. The generic
                    // REQUEST_USER_INFO below follows in both cases and for every other uid.
                    if (needCompleteInfo(userInfo)) {
                        notifyClientsBase(IUserClient.class, IUserClient.CORE_METHOD_ON_NEED_COMPLETE_INFO);
                    } else {
                        notifyClientsBase(IUserClient.class, IUserClient.CORE_METHOD_ON_CURRENT_USERINFO_UPDATE, userInfo);
                    }
                }
                notifyClientsBase(IUserClient.class, IUserClient.CORE_METHOD_REQUEST_USER_INFO, userInfo);
            }
        });
    }

    /**
     * A new account (register set by the login reply, cleared once the profile is sent) or a
     * profile without a nickname still has to be completed.
     */
    private boolean needCompleteInfo(UserInfo userInfo) {
        ICoreAuthCore authCore = CoreImplManager.getCore(ICoreAuthCore.class);
        CoreAccountInfo account = authCore == null ? null : authCore.getCurrentAccount();
        // register true needs completion even with a nickname. register false with a nick of "" or
        // null also needs it. register false with a nick does not. A missing account counts as not
        // registering.
        return (account != null && account.isRegister()) || TextUtils.isEmpty(userInfo.getNick());
    }

    /**
     * The fields of userInfo that are set, under the keys that the server reads.
     */
    private static void putProfileFields(Map<String, String> params, UserInfo userInfo) {
        putIfSet(params, "nick", userInfo.getNick());
        putIfSet(params, "avatar", userInfo.getAvatar());
        // 0 and negative values count as unset and are not sent.
        if (userInfo.getGender() > 0) {
            params.put("gender", String.valueOf(userInfo.getGender()));
        }
        if (userInfo.getBirth() > 0) {
            params.put("birth", String.valueOf(userInfo.getBirth()));
        }
        // putIfSet drops null and empty strings, so an update cannot clear a text field; height
        // and weight are sent as strings too.
        putIfSet(params, "birthStr", userInfo.getBirthStr());
        putIfSet(params, "userDesc", userInfo.getUserDesc());
        putIfSet(params, "signture", userInfo.getSignture());
        putIfSet(params, "height", userInfo.getHeight());
        putIfSet(params, "weight", userInfo.getWeight());
        putIfSet(params, "hobby", userInfo.getHobby());
        putIfSet(params, "region", userInfo.getRegion());
        putIfSet(params, "beInvitationCode", userInfo.getBeInvitationCode());
        putIfSet(params, "countryAbbreviation", userInfo.getCountryAbbreviation());
    }

    private static void putIfSet(Map<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    @Override
    public void requestUpdateUserInfo(final UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        Map<String, String> params = userParams();
        putProfileFields(params, userInfo);
        RxNetClient.getInstance().post(UriProvider.updateUserInfo(), params, new RxNetClient.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onError(Exception e) {
                notifyClientsBase(IUserClient.class, IUserClient.CORE_METHOD_REQUEST_USER_INFO_UPDAET_ERROR, e == null ? "" : e.getMessage());
            }

            @Override
            public void onResponse(SafeJsonObject response) {
                // On failure, the cache and the database are left as they were.
                if (!isOk(response)) {
                    notifyClientsBase(IUserClient.class, IUserClient.CORE_METHOD_REQUEST_USER_INFO_UPDAET_ERROR, messageOf(response));
                    return;
                }
                // The update notification is sent only if the reply carries a profile; see
                // onProfileChanged.
                onProfileChanged(response, IUserClient.CORE_METHOD_REQUEST_USER_INFO_UPDAET);
            }
        });
    }

    /**
     * Takes the profile from the reply (or, without one, fetches it again), caches it and tells
     * the listeners of the change.
     */
    private void onProfileChanged(SafeJsonObject response, String extraMethod) {
        // Called only after isOk, so response is non-null here.
        JSONObject data = response.optJSONObject("data");
        // A profile counts only with a positive uid; anything else falls through to the re-fetch.
        if (data != null && data.optLong("uid") > 0) {
            UserInfo updated = new UserInfo(data);
            saveCache(updated.getUid(), updated);
            saveDb(updated);
            notifyClientsBase(IUserClient.class, extraMethod, updated);
            // extraMethod goes first, then the current-user update, both with the same object.
            notifyClientsBase(IUserClient.class, IUserClient.CORE_METHOD_ON_CURRENT_USERINFO_UPDATE, updated);
        } else {
            // In this branch extraMethod is not announced; listeners hear only what the re-fetch
            // sends.
            requestUserInfo(currentUid());
        }
    }

    @Override
    public void requestCompleteUserInfo(UserInfo userInfo, String channel, String cpId, String roomUid) {
        if (userInfo == null) {
            return;
        }
        Map<String, String> params = userParams();
        putProfileFields(params, userInfo);
        // Empty invite fields are left out, as the profile fields are.
        putIfSet(params, "channel", channel);
        putIfSet(params, "cpId", cpId);
        putIfSet(params, "roomUid", roomUid);
        RxNetClient.getInstance().post(UriProvider.jumpUpdateUserInfo(), params, new RxNetClient.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onError(Exception e) {
                notifyClientsBase(IUserClient.class, IUserClient.CORE_METHOD_ON_CURRENT_USER_INFO_COMPLETE_FAITH, e == null ? "" : e.getMessage());
            }

            @Override
            public void onResponse(SafeJsonObject response) {
                if (!isOk(response)) {
                    notifyClientsBase(IUserClient.class, IUserClient.CORE_METHOD_ON_CURRENT_USER_INFO_COMPLETE_FAITH, messageOf(response));
                    return;
                }
                JSONObject data = response.optJSONObject("data");
                // Null when the reply has no profile with a positive uid.
                UserInfo completed = data != null && data.optLong("uid") > 0 ? new UserInfo(data) : null;
                if (completed != null) {
                    saveCache(completed.getUid(), completed);
                    saveDb(completed);
                }
                // Sent even when completed is null, so listeners must handle a null profile.
                notifyClientsBase(IUserClient.class, IUserClient.CORE_METHOD_ON_CURRENT_USER_INFO_COMPLETE, completed);
                if (completed != null) {
                    notifyClientsBase(IUserClient.class, IUserClient.CORE_METHOD_ON_CURRENT_USERINFO_UPDATE, completed);
                } else {
                    // Without a profile in the reply, the current user is fetched again, and that
                    // fetch announces the update instead.
                    requestUserInfo(currentUid());
                }
            }
        });
    }

    @Override
    public void requestAddPhoto(String url) {
        Map<String, String> params = userParams();
        // The url is sent as given, with no empty check.
        params.put("photoStr", url);
        RxNetClient.getInstance().post(UriProvider.addPhoto(), params, new RxNetClient.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onError(Exception e) {
                notifyClientsBase(IUserClient.class, IUserClient.CORE_METHOD_ON_REQUEST_ADD_PHOTO_FAITH, e == null ? "" : e.getMessage());
            }

            @Override
            public void onResponse(SafeJsonObject response) {
                if (isOk(response)) {
                    notifyClientsBase(IUserClient.class, IUserClient.CORE_METHOD_ON_REQUEST_ADD_PHOTO);
                    // The album is part of the profile: fetch it again so every screen shows it.
                    requestUserInfo(currentUid());
                } else {
                    notifyClientsBase(IUserClient.class, IUserClient.CORE_METHOD_ON_REQUEST_ADD_PHOTO_FAITH, messageOf(response));
                }
            }
        });
    }

    @Override
    public void requestDeletePhoto(long pid) {
        Map<String, String> params = userParams();
        params.put("pid", String.valueOf(pid));
        RxNetClient.getInstance().post(UriProvider.deletePhoto(), params, new RxNetClient.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onError(Exception e) {
                notifyClientsBase(IUserClient.class, IUserClient.CORE_METHOD_ON_REQUEST_DELETE_PHOTO_FAITH, e == null ? "" : e.getMessage());
            }

            @Override
            public void onResponse(SafeJsonObject response) {
                if (isOk(response)) {
                    notifyClientsBase(IUserClient.class, IUserClient.CORE_METHOD_ON_REQUEST_DELETE_PHOTO);
                    // As with adding, a fresh fetch brings the changed album into the cache.
                    requestUserInfo(currentUid());
                } else {
                    notifyClientsBase(IUserClient.class, IUserClient.CORE_METHOD_ON_REQUEST_DELETE_PHOTO_FAITH, messageOf(response));
                }
            }
        });
    }

    @Override
    public void searchUserInfo(String key) {
        // An empty key sends no request and no notification.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Map<String, String> params = userParams();
        params.put("key", key);
        RxNetClient.getInstance().get(UriProvider.searchUserInfo(), params, new RxNetClient.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onError(Exception e) {
                notifyClientsBase(IUserClient.class, IUserClient.CORE_METHOD_ON_SEARCH_USERINFO_FAITH, e == null ? "" : e.getMessage());
            }

            @Override
            public void onResponse(SafeJsonObject response) {
                if (!isOk(response)) {
                    notifyClientsBase(IUserClient.class, IUserClient.CORE_METHOD_ON_SEARCH_USERINFO_FAITH, messageOf(response));
                    return;
                }
                // A success with no data array gives an empty list, and null items are skipped.
                // Search results are not cached.
                List<UserInfo> users = new ArrayList<>();
                JSONArray array = response.optJSONArray("data");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        if (item != null) {
                            users.add(new UserInfo(item));
                        }
                    }
                }
                notifyClientsBase(IUserClient.class, IUserClient.CORE_METHOD_ON_SEARCH_USERINFO, users);
            }
        });
    }

    @Override
    public void getUserInfoV8(long roomId, String key) {
        // Returns on an empty key, as searchUserInfo does.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Map<String, String> params = userParams();
        params.put("roomId", String.valueOf(roomId));
        params.put("key", key);
        RxNetClient.getInstance().get(UriProvider.getUserInfoV8(), params, new RxNetClient.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onError(Exception e) {
                notifyClientsBase(IUserClient.class, IUserClient.CORE_METHOD_REQUEST_USER_INFO_V8_ERROR, e == null ? "" : e.getMessage());
            }

            @Override
            public void onResponse(SafeJsonObject response) {
                JSONObject data = response == null ? null : response.optJSONObject("data");
                if (!isOk(response) || data == null) {
                    notifyClientsBase(IUserClient.class, IUserClient.CORE_METHOD_REQUEST_USER_INFO_V8_ERROR, messageOf(response));
                    return;
                }
                UserInfo userInfo = new UserInfo(data);
                // Cached, but not written to the database and not passed to UserInfoHHelper,
                // unlike in requestUserInfo.
                saveCache(userInfo.getUid(), userInfo);
                notifyClientsBase(IUserClient.class, IUserClient.CORE_METHOD_REQUEST_USER_INFO_V8, userInfo);
            }
        });
    }

    @Override
    public void searchUserTop(RxNetClient.ResponseCallback<SafeJsonObject> callback) {
        // The caller's callback handles every outcome; no notification is sent.
        RxNetClient.getInstance().get(UriProvider.searchTopUser(), userParams(), callback);
    }

    @Override
    public void getUserPreare(RxNetClient.ResponseCallback<SafeJsonObject> callback) {
        // As in searchUserTop, only the caller's callback hears the outcome.
        RxNetClient.getInstance().get(UriProvider.getUserPrepare(), userParams(), callback);
    }

    @Override
    public void saveCache(long uid, UserInfo userInfo) {
        // A uid <= 0 or a null profile is ignored, which keeps nulls out of the map.
        if (uid > 0 && userInfo != null) {
            mInfoCache.put(uid, userInfo);
        }
    }

    @Override
    public void saveDb(UserInfo userInfo) {
        IUserDbCore dbCore = CoreImplManager.getCore(IUserDbCore.class);
        // Without a database core or a profile, nothing is stored. Unlike the read in
        // getCacheLoginUserInfo, a save failure is not caught here.
        if (dbCore != null && userInfo != null) {
            dbCore.saveDetailUserInfo(userInfo);
        }
    }
}
