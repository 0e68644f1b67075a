package com.synenix.chat.util;

import android.content.Context;

import com.weltatix.libfunction.beans.User;

import app.session.UserSessionManager;

/**
 * What the signed-in user's membership lets them do.
 */
public class UserPrivilegeUtil {
    private UserPrivilegeUtil() {
    }

    /**
     * A gift that asks for a VIP character (above 0) can be sent only by a member whose noble
     * level reaches it; other gifts by anyone.
     */
    public static boolean canSendGift(Context context, int vipCharacter, int giftId) {
        User user = UserSessionManager.getInstance().getUser();
        return vipCharacter <= 0 || (user.isVip() && user.getNoble() >= vipCharacter);
    }

    /** The new-user offer is for a new user who isn't a member yet. */
    public static boolean isEligibleForNewUserOffer() {
        User user = UserSessionManager.getInstance().getUser();
        return user.isNewUser() == 1 && !user.isVip();
    }
}
