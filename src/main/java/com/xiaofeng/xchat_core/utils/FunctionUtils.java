/*
 * Static helpers for the room screens. Most build request parameters and hand them to the shared
 * RxNetClient; one shows either a plain id view or a nice id view. Five of the six room updates
 * start from roomParams (default parameters plus uid, ticket and roomUid) and add one field. The
 * mic-count update and the token request instead read the uid from the auth core and send no
 * ticket. Results reach the caller only through the given ResponseCallback, and nothing is kept
 * between calls.
 */
package com.xiaofeng.xchat_core.utils;

import android.view.View;

import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.widget.NiceIdView;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import java.util.Map;

/**
 * Helpers shared by the room screens: the room-info and RTC-token requests, the room setting
 * updates (each a post to /room/update with one changed field), and showing a plain id or a nice
 * id.
 */
public class FunctionUtils {

    /**
     * Shows the nice id when there is one (hiding the plain id but keeping its space), else the
     * plain id.
     */
    public static void setIdOrNice(View idView, NiceIdView niceIdView, int uniqueId, boolean isUser) {
        // Passing INVISIBLE keeps the plain id's space in the layout, so nearby views do not shift
        // when a nice id appears.
        showIdOrNice(idView, niceIdView, uniqueId, isUser, View.INVISIBLE);
    }

    /**
     * Like setIdOrNice, but the hidden one takes no space.
     */
    public static void setIdOrNiceGone(View idView, NiceIdView niceIdView, int uniqueId, boolean isUser) {
        showIdOrNice(idView, niceIdView, uniqueId, isUser, View.GONE);
    }

    /**
     * Shared body of both setters: hidden is the visibility given to idView when the nice id wins.
     * Either view may be null and is then skipped. Example: uniqueId 0 hides the nice view with
     * GONE and shows the plain id, whatever hidden is. uniqueId 8888 with a non-null nice view
     * shows 8888 and applies hidden to idView.
     */
    private static void showIdOrNice(View idView, NiceIdView niceIdView, int uniqueId, boolean isUser, int hidden) {
        // A nice id wins only when it is positive and there is a view to show it in. A missing
        // niceIdView falls back to the plain id even for a positive number.
        if (uniqueId > 0 && niceIdView != null) {
            niceIdView.setNum(uniqueId, isUser);
            niceIdView.setVisibility(View.VISIBLE);
            if (idView != null) {
                idView.setVisibility(hidden);
            }
        } else {
            if (niceIdView != null) {
                niceIdView.setVisibility(View.GONE);
            }
            if (idView != null) {
                idView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Room info (/room/roomInfo) for the given parameters; the reply's data holds roomInfo.
     */
    public static void getRoomInfo(Map<String, String> params, RxNetClient.ResponseCallback callback) {
        // Uses GET, unlike the other requests here. The params are sent as given, with no default
        // parameters added.
        RxNetClient.getInstance().get(UriProvider.getRoomInfoV2(), params, callback);
    }

    /**
     * An RTC token for the channel (the room id).
     */
    public static void getAgoraToken(long channelId, int tokenType, RxNetClient.ResponseCallback callback) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        // Without an auth core the uid is left out rather than sent as 0.
        ICoreAuthCore authCore = CoreImplManager.getCore(ICoreAuthCore.class);
        if (authCore != null) {
            params.put("uid", String.valueOf(authCore.getCurrentUid()));
        }
        params.put("roomId", String.valueOf(channelId));
        params.put("tokenType", String.valueOf(tokenType));
        // Goes through request() rather than post() as the room updates do; the channel id is sent
        // under the name roomId.
        RxNetClient.getInstance().request(UriProvider.getRoomAgoraKey(), params, callback);
    }

    /**
     * The chat-room member that stands for the current user: the given member when it is the
     * current user, else one made from the cached profile.
     */
    public static CoreIMChatRoomMember getCurrentChatMember(CoreIMChatRoomMember ownerMember) {
        ICoreAuthCore authCore = CoreImplManager.getCore(ICoreAuthCore.class);
        // Without an auth core uid is 0, so only a member whose account number is also 0 matches.
        long uid = authCore == null ? 0 : authCore.getCurrentUid();
        // The given member itself is returned when its account matches the current uid.
        if (ownerMember != null && ownerMember.getAccountL() == uid) {
            return ownerMember;
        }
        // Otherwise a fresh member is built. Its account is always set, but the profile fields
        // stay unset when there is no cached login profile.
        CoreIMChatRoomMember member = new CoreIMChatRoomMember();
        member.setAccount(String.valueOf(uid));
        IUserCore userCore = CoreImplManager.getCore(IUserCore.class);
        UserInfo userInfo = userCore == null ? null : userCore.getCacheLoginUserInfo();
        if (userInfo != null) {
            member.setNick(userInfo.getNick());
            member.setAvatar(userInfo.getAvatar());
            member.setGender(userInfo.getGender());
            member.setErban_no(userInfo.getErbanNo());
            member.setNoble_id(userInfo.getNobleId());
            member.setNoble_name(userInfo.getNobleName());
            member.setHeadwear_id(userInfo.getHeadwearId());
        }
        return member;
    }

    /**
     * Shared start of the room-info updates: default parameters plus the caller's uid, ticket and
     * roomUid, with ticket and roomUid put in as given.
     */
    private static Map<String, String> roomParams(long uid, String ticket, String roomUid) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(uid));
        params.put("ticket", ticket);
        params.put("roomUid", roomUid);
        return params;
    }

    /**
     * Sets the room's mic seat count; dragOut is the seat mode chosen with it.
     */
    public static void updateMicPosCount(String roomUid, int dragOut, int micPosCount, RxNetClient.ResponseCallback callback) {
        // Unlike the roomParams updates, no ticket is sent, and the uid comes from the auth core;
        // it is omitted when there is none.
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        ICoreAuthCore authCore = CoreImplManager.getCore(ICoreAuthCore.class);
        if (authCore != null) {
            params.put("uid", String.valueOf(authCore.getCurrentUid()));
        }
        params.put("roomUid", roomUid);
        params.put("micPosCount", String.valueOf(micPosCount));
        params.put("dragOut", String.valueOf(dragOut));
        // Posted to its own endpoint, not to the room-info update used by the methods below.
        RxNetClient.getInstance().post(UriProvider.updatePosMicCount(), params, callback);
    }

    public static void updateBackPic(long uid, String ticket, String roomUid, String backPic, RxNetClient.ResponseCallback callback) {
        Map<String, String> params = roomParams(uid, ticket, roomUid);
        params.put("backPic", backPic);
        RxNetClient.getInstance().post(UriProvider.updateRoomInfo(), params, callback);
    }

    public static void updatePayInfo(long uid, String ticket, String roomUid, String playInfo, String playInfoImg,
                                     int imgWidth, int imgHeight, RxNetClient.ResponseCallback callback) {
        Map<String, String> params = roomParams(uid, ticket, roomUid);
        // A null text or image is sent as an empty string rather than left out. Width and height
        // are always sent as numbers, e.g. 0 and 0 when the caller has no image.
        params.put("playInfo", playInfo == null ? "" : playInfo);
        params.put("playInfoImg", playInfoImg == null ? "" : playInfoImg);
        params.put("playInfoImgWidth", String.valueOf(imgWidth));
        params.put("playInfoImgHeight", String.valueOf(imgHeight));
        RxNetClient.getInstance().post(UriProvider.updateRoomInfo(), params, callback);
    }

    public static void updateRoomTitle(long uid, String ticket, String roomUid, String title, RxNetClient.ResponseCallback callback) {
        Map<String, String> params = roomParams(uid, ticket, roomUid);
        params.put("title", title);
        RxNetClient.getInstance().post(UriProvider.updateRoomInfo(), params, callback);
    }

    public static void updateCountryAbbreviation(long uid, String ticket, String roomUid, String countryAbbreviation,
                                                 RxNetClient.ResponseCallback callback) {
        Map<String, String> params = roomParams(uid, ticket, roomUid);
        params.put("countryAbbreviation", countryAbbreviation);
        RxNetClient.getInstance().post(UriProvider.updateRoomInfo(), params, callback);
    }

    public static void updateMembershipFee(long uid, String ticket, String roomUid, long membershipFee,
                                           RxNetClient.ResponseCallback callback) {
        Map<String, String> params = roomParams(uid, ticket, roomUid);
        // The fee is sent as its decimal text, e.g. 500 becomes "500".
        params.put("membershipFee", String.valueOf(membershipFee));
        RxNetClient.getInstance().post(UriProvider.updateRoomInfo(), params, callback);
    }
}
