package com.xiaofeng.xchat_core.user;

import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_framework.coremanager.BaseCore;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

/**
 * User profiles: a cache of the profiles seen so far, the logged-in user's profile, and the
 * requests that read or change them. Results reach IUserClient listeners.
 */
public interface IUserCore extends BaseCore {

    /**
     * The logged-in user's profile from the cache or the database, or null.
     */
    UserInfo getCacheLoginUserInfo();

    /**
     * The cached profile of uid, or null. Never requests it.
     */
    UserInfo getCacheUserInfoByUid(long uid);

    /**
     * The cached profile of uid, or null; with refresh, a missing profile is requested and arrives
     * through onCoreRequestUserInfo.
     */
    UserInfo getCacheUserInfoByUid(long uid, boolean refresh);

    /**
     * Fetches the profile of uid. For the logged-in user it also announces
     * onCoreCurrentUserInfoUpdate, or onCoreNeedCompleteInfo for a profile still to complete.
     */
    void requestUserInfo(long uid);

    /**
     * Sends the set fields of userInfo to /user/update.
     */
    void requestUpdateUserInfo(UserInfo userInfo);

    /**
     * Sends a new user's first profile, with the invite link's channel, inviter and room.
     */
    void requestCompleteUserInfo(UserInfo userInfo, String channel, String cpId, String roomUid);

    void requestAddPhoto(String url);

    void requestDeletePhoto(long pid);

    void searchUserInfo(String key);

    /**
     * Looks up one user by id (erbanNo) for a room's admin list; the user, with the room role,
     * arrives through onCoreRequestUserInfoV8.
     */
    void getUserInfoV8(long roomId, String key);

    void searchUserTop(RxNetClient.ResponseCallback<SafeJsonObject> callback);

    /**
     * The suggested nickname and default avatars for the profile screen of a new user.
     */
    void getUserPreare(RxNetClient.ResponseCallback<SafeJsonObject> callback);

    void saveCache(long uid, UserInfo userInfo);

    void saveDb(UserInfo userInfo);
}
