package com.xiaofeng.msgChat.uinfo;

import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.xiaofeng.msgChat.cache.TeamDataCaches;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.bean.UserInfo;

import java.util.List;

/**
 * Names of chats and the observers of user info changes.
 */
public final class UserInfoHHelper {

    private static final UserInfoOObservable OBSERVABLE = new UserInfoOObservable();

    private UserInfoHHelper() {
    }

    /**
     * The title of a chat: the user's nick for a private chat, the team's name for a team; the
     * account itself while neither is known (the user's info is then fetched, and the observers
     * told once it is cached).
     */
    public static String getUserTitleName(String account, SessionTypeEnum sessionType) {
        if (TextUtils.isEmpty(account)) {
            return "";
        }
        if (sessionType == SessionTypeEnum.Team) {
            Team team = TeamDataCaches.getInstance().getTeamById(account);
            return team != null && !TextUtils.isEmpty(team.getName()) ? team.getName() : account;
        }
        try {
            IUserCore userCore = CoreImplManager.getCore(IUserCore.class);
            UserInfo info = userCore != null ? userCore.getCacheUserInfoByUid(Long.parseLong(account), true) : null;
            if (info != null && !TextUtils.isEmpty(info.getNick())) {
                return info.getNick();
            }
        } catch (NumberFormatException e) {
            // not a user id
        }
        return account;
    }

    public static void registerObserver(UserInfoOObservable.UserInfoObserver observer) {
        OBSERVABLE.registerObserver(observer, true);
    }

    public static void unregisterObserver(UserInfoOObservable.UserInfoObserver observer) {
        OBSERVABLE.registerObserver(observer, false);
    }

    /**
     * Tells the observers that the info of accounts changed.
     */
    public static void notifyChanged(List<String> accounts) {
        if (accounts != null && !accounts.isEmpty()) {
            OBSERVABLE.notifyUserInfoChanged(accounts);
        }
    }
}
