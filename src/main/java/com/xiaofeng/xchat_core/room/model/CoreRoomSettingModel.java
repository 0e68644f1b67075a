/*
 * Builds form parameters for the room-settings endpoints and sends each request through
 * RxNetClient, passing the caller's callback the raw answer; nothing is cached or changed locally.
 * Parameters start from CoreParamUtil's defaults. The user's uid and ticket come from the auth
 * core (through ownerParam or roomParam) or from the caller. The rules and welcome-text saves
 * choose their endpoint at call time through updateUrl, while the two full info updates name
 * theirs directly. putText and putNumber drop the values that mean "unchanged", so the server sees
 * only the fields being set.
 */
package com.xiaofeng.xchat_core.room.model;

import android.text.TextUtils;

import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import java.util.Map;

/**
 * Room settings over HTTP: the room's info (the owner's /room/update, an admin's
 * /room/updateByAdmin), its rules and welcome text, the lists the settings pick from (countries,
 * tags, membership fees) and clearing its public chat.
 */
public class CoreRoomSettingModel extends CoreRoomBaseModel {

    /**
     * The countries a room (or a user) can pick.
     */
    public void getCountryList(RxNetClient.ResponseCallback callback) {
        // Starts from the default parameters only. A missing auth core or a uid of 0 leaves uid
        // out instead of sending "0".
        Map<String, String> param = CoreParamUtil.getDefaultParam();
        ICoreAuthCore authCore = CoreImplManager.getCore(ICoreAuthCore.class);
        if (authCore != null && authCore.getCurrentUid() != 0) {
            param.put("uid", String.valueOf(authCore.getCurrentUid()));
        }
        RxNetClient.getInstance().request(UriProvider.countryList(), param, callback);
    }

    /**
     * The fees a room can ask of its members.
     */
    public void getMemberShipFeeList(RxNetClient.ResponseCallback callback) {
        // roomParam adds uid, ticket and the open room's roomId and roomUid. With no room open,
        // only the user is sent.
        RxNetClient.getInstance().request(UriProvider.membershipFeeList(), roomParam(), callback);
    }

    /**
     * All room tags.
     */
    public void requestTagAll(String ticket, RxNetClient.ResponseCallback callback) {
        Map<String, String> param = CoreParamUtil.getDefaultParam();
        ICoreAuthCore authCore = CoreImplManager.getCore(ICoreAuthCore.class);
        if (authCore != null) {
            // Unlike getCountryList, uid is put here even when it is 0, as long as an auth core
            // exists.
            param.put("uid", String.valueOf(authCore.getCurrentUid()));
        }
        // The ticket is the caller's argument, not the auth core's.
        param.put("ticket", ticket);
        RxNetClient.getInstance().request(UriProvider.getRoomTagList(), param, callback);
    }

    /**
     * Saves the room's rules ("playInfo").
     */
    public void saveRoomPlayTip(String roomUid, CoreRoomInfo info, String playMsg, RxNetClient.ResponseCallback callback) {
        Map<String, String> param = ownerParam(roomUid);
        // A null text becomes "" and is still sent, so saving an empty text clears the rules;
        // putText would drop the empty value.
        param.put("playInfo", playMsg == null ? "" : playMsg);
        // The endpoint depends on whether the current user owns roomUid; see updateUrl.
        RxNetClient.getInstance().request(updateUrl(roomUid), param, callback);
    }

    /**
     * Saves the text new members are welcomed with ("roomTips").
     */
    public void saveRoomWelcomeTip(String roomUid, CoreRoomInfo info, String welcomeMsg, RxNetClient.ResponseCallback callback) {
        Map<String, String> param = ownerParam(roomUid);
        // As with the rules, null becomes "", so the welcome text can be cleared.
        param.put("roomTips", welcomeMsg == null ? "" : welcomeMsg);
        RxNetClient.getInstance().request(updateUrl(roomUid), param, callback);
    }

    /**
     * A room admin changes the room's info. Null texts are left unchanged; an empty password
     * takes the lock off.
     */
    public void updateByAdmin(long roomUid, String title, String roomDesc, String roomNotice, String roomTag, int tagId,
                              long uid, String ticket, String password, int giftEffectSwitch, int giftCardSwitch,
                              RxNetClient.ResponseCallback callback) {
        Map<String, String> param = CoreParamUtil.getDefaultParam();
        param.put("uid", String.valueOf(uid));
        param.put("ticket", ticket);
        param.put("roomUid", String.valueOf(roomUid));
        // putText skips null and empty values alike, so none of these texts can be set to empty
        // through this call.
        putText(param, "title", title);
        putText(param, "roomDesc", roomDesc);
        putText(param, "roomNotice", roomNotice);
        putText(param, "roomTag", roomTag);
        // tagId is sent as given, 0 included; there is no "unchanged" value for it here.
        param.put("tagId", String.valueOf(tagId));
        // Any non-null password is sent, "" included, which takes the lock off; null leaves the
        // key out.
        if (password != null) {
            param.put("roomPwd", password);
        }
        param.put("giftEffectSwitch", String.valueOf(giftEffectSwitch));
        param.put("giftCardSwitch", String.valueOf(giftCardSwitch));
        RxNetClient.getInstance().request(UriProvider.updateByAdimin(), param, callback);
    }

    /**
     * The owner changes the room's info. Null or empty texts and -1 numbers are left unchanged.
     */
    public void updateRoomInfo(long uid, String ticket, String roomUid, String title, String roomDesc, String avatar,
                               String roomNotice, int tagId, int giftEffectSwitch, int giftCardSwitch, String password,
                               int touristsMic, int touristsSendMsg, int touristsSendEmoji,
                               RxNetClient.ResponseCallback callback) {
        Map<String, String> param = CoreParamUtil.getDefaultParam();
        param.put("uid", String.valueOf(uid));
        param.put("ticket", ticket);
        param.put("roomUid", roomUid);
        putText(param, "title", title);
        putText(param, "roomDesc", roomDesc);
        putText(param, "avatar", avatar);
        putText(param, "roomNotice", roomNotice);
        // Goes through putText, so an empty password is dropped here rather than sent as in
        // updateByAdmin, and this call cannot take the lock off.
        putText(param, "roomPwd", password);
        // putNumber skips -1: a touristsMic of -1 sends nothing, while 0 sends "0".
        putNumber(param, "tagId", tagId);
        putNumber(param, "giftEffectSwitch", giftEffectSwitch);
        putNumber(param, "giftCardSwitch", giftCardSwitch);
        putNumber(param, "touristsMic", touristsMic);
        putNumber(param, "touristsSendMsg", touristsSendMsg);
        putNumber(param, "touristsSendEmoji", touristsSendEmoji);
        RxNetClient.getInstance().request(UriProvider.updateRoomInfo(), param, callback);
    }

    /**
     * Clears the public chat of room roomId for everyone.
     */
    public void clearChat(long roomId, RxNetClient.ResponseCallback callback) {
        Map<String, String> param = roomParam();
        // Replaces the roomId that roomParam took from the open room, so the request targets the
        // argument; roomUid still comes from the open room.
        param.put("roomId", String.valueOf(roomId));
        RxNetClient.getInstance().request(UriProvider.Room.clearChat(), param, callback);
    }

    /**
     * Gives the logged-in user's uid and ticket plus the given roomUid, without roomId. A missing
     * auth core leaves uid and ticket out.
     */
    private static Map<String, String> ownerParam(String roomUid) {
        Map<String, String> param = CoreParamUtil.getDefaultParam();
        ICoreAuthCore authCore = CoreImplManager.getCore(ICoreAuthCore.class);
        if (authCore != null) {
            param.put("uid", String.valueOf(authCore.getCurrentUid()));
            param.put("ticket", authCore.getTicket());
        }
        param.put("roomUid", roomUid);
        return param;
    }

    /**
     * The owner updates through /room/update, anyone else (an admin) through /room/updateByAdmin.
     */
    private static String updateUrl(String roomUid) {
        ICoreAuthCore authCore = CoreImplManager.getCore(ICoreAuthCore.class);
        // This is a string match. Uid 1234 with roomUid "1234" picks /room/update, but a roomUid
        // such as "01234" does not match.
        boolean owner = authCore != null && String.valueOf(authCore.getCurrentUid()).equals(roomUid);
        // Falls back to the open room's owner flag when the uid match fails, for example with no
        // auth core.
        if (!owner && AvRoomDataManager.get().isRoomOwner()) {
            owner = true;
        }
        return owner ? UriProvider.updateRoomInfo() : UriProvider.updateByAdimin();
    }

    private static void putText(Map<String, String> param, String key, String value) {
        // TextUtils.isEmpty is true for both null and "", so either leaves the key out.
        if (!TextUtils.isEmpty(value)) {
            param.put(key, value);
        }
    }

    private static void putNumber(Map<String, String> param, String key, int value) {
        // Only -1 means unchanged; 0 and other negative numbers are sent.
        if (value != -1) {
            param.put(key, String.valueOf(value));
        }
    }
}
