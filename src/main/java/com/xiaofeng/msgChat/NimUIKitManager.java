package com.xiaofeng.msgChat;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.xiaofeng.msgChat.session.OnSessionEventListener;
import com.xiaofeng.msgChat.session.SessionCustomizationHelper;
import com.xiaofeng.msgChat.session.activity.MessageActivity;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.bean.UserInfo;

/**
 * The entry of the chat module: set up once with the application, it opens chats (private and
 * team) and holds what the app plugs in (the session listener, the customization of private
 * chats, where user info comes from).
 */
public final class NimUIKitManager {

    /**
     * Where the chat gets a user's name and avatar.
     */
    public interface UserInfoProvider {
        NimUserInfo getUserInfo(String account);
    }

    private static Context sContext;
    private static OnSessionEventListener sSessionListener;
    private static SessionCustomizationHelper sCommonP2PCustomization;
    private static UserInfoProvider sUserInfoProvider = NimUIKitManager::userInfoFromUserCore;

    private NimUIKitManager() {
    }

    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static OnSessionEventListener getSessionListener() {
        return sSessionListener;
    }

    public static void setSessionListener(OnSessionEventListener listener) {
        sSessionListener = listener;
    }

    public static SessionCustomizationHelper getCommonP2PSessionCustomization() {
        return sCommonP2PCustomization;
    }

    public static void setCommonP2PSessionCustomization(SessionCustomizationHelper customization) {
        sCommonP2PCustomization = customization;
    }

    public static UserInfoProvider getUserInfoProvider() {
        return sUserInfoProvider;
    }

    public static void setUserInfoProvider(UserInfoProvider provider) {
        sUserInfoProvider = provider;
    }

    /**
     * Opens the private chat with account.
     */
    public static void startP2P(Context context, String account) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        MessageActivity.start(context, account, SessionTypeEnum.P2P, sCommonP2PCustomization, null);
    }

    /**
     * Opens the chat of team teamId.
     */
    public static void startTeam(Context context, String teamId) {
        if (TextUtils.isEmpty(teamId)) {
            return;
        }
        MessageActivity.start(context, teamId, SessionTypeEnum.Team, null, null);
    }

    /**
     * Opens the chat of a recent contact.
     */
    public static void start(Context context, RecentContact recent) {
        if (recent == null) {
            return;
        }
        if (recent.getSessionType() == SessionTypeEnum.Team) {
            startTeam(context, recent.getContactId());
        } else if (recent.getSessionType() == SessionTypeEnum.P2P) {
            startP2P(context, recent.getContactId());
        }
    }

    /**
     * The user's name and avatar as the user core has them cached; null when it has not.
     */
    private static NimUserInfo userInfoFromUserCore(String account) {
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        long uid;
        try {
            uid = Long.parseLong(account);
        } catch (NumberFormatException e) {
            return null;
        }
        IUserCore userCore = CoreImplManager.getCore(IUserCore.class);
        UserInfo info = userCore != null ? userCore.getCacheUserInfoByUid(uid) : null;
        if (info == null) {
            return null;
        }
        final String name = info.getNick();
        final String avatar = info.getAvatar();
        return new NimUserInfo() {
            @Override
            public String getAccount() {
                return account;
            }

            @Override
            public String getName() {
                return name;
            }

            @Override
            public String getAvatar() {
                return avatar;
            }
        };
    }
}
