/*
 * Turns the JSON text of custom IM messages into typed attachment objects, and builds the header
 * envelope used when sending them. Every message carries integer "first" and "second" header
 * fields, an optional "type" field and an optional "data" object. parse reads the header, uses
 * "first" (and, for some categories, "second") to pick a CoreIMCustomAttachment subclass, then
 * passes it only the "data" object through fromJson. The two packData overloads do the reverse:
 * they wrap first, second and an optional body into one object. CoreIMCustomAttachment.toJson()
 * calls the SafeJsonObject overload, and toJson(boolean) calls the string overload.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xiaofeng.xchat_core.bean.attachmsg.CoreRoomQueueMsgAttachment;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

public class CoreIMCustomAttachParser {
    private static final String TAG = "CoreIMCustomAttachParser";
    /**
     * Process-wide counter shared by every parse call. Each lucky-game message takes the current
     * value and then increments it, so the first such message gets 2, the next 3, and so on until
     * the process restarts.
     */
    public static int nowGameIndex = 2;

    /**
     * Builds the header envelope as a SafeJsonObject. For example, (10004, 1, body) gives
     * {"first":10004,"second":1,"data":body}.
     */
    public static SafeJsonObject packData(int first, int second, SafeJsonObject data) {
        SafeJsonObject jsonObject = new SafeJsonObject();
        jsonObject.putInt("first", first);
        jsonObject.putInt("second", second);
        // A null body leaves out the "data" key entirely instead of writing a null value, so the
        // receiver just finds no data.
        if (data != null) {
            jsonObject.putObject("data", data);
        }

        return jsonObject;
    }

    /**
     * Returns null when the category or sub-kind matches no case, or when anything throws while
     * reading the text or filling the attachment. Callers must therefore handle a null result.
     */
    public static CoreIMCustomAttachment parse(String json) {
        CoreIMCustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(json);
            // getIntValue gives 0 for a missing key, and no case below matches 0. A message
            // without "first" therefore gets an attachment only through the "type" check after the
            // switch.
            int first = object.getIntValue("first");
            int second = object.getIntValue("second");
            int type = object.getIntValue("type");
            // A switch with no default: any "first" value not listed here leaves attachment null.
            // Several categories share one class, and the chosen class receives the original
            // first/second pair so it can tell them apart.
            switch (first) {
                case CoreIMCustomAttachment.BASE_MSG_MY_SELF_FIRST:
                case CoreIMCustomAttachment.BASE_MSG_ADD_USER_EXP:
                    attachment = new CoreMySelfAttachment(first, second);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_TOP_CONTRIBUTORS_FIRST:
                    attachment = new CoreContributionAttachment(first, second);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_GAME_WIN_TIP:
                    attachment = new CoreGameTipAttachment(first, second);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_SYSTEM:
                    attachment = new CoreSystemAttachment(first, second);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_TYPE_GIFT:
                    attachment = new CoreMultiGiftAttachment(first, second);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_BIG_RUNWAY:
                    // Inside the big-runway category, sub-kinds 1, 2 and 3 reuse the multi-gift
                    // attachment and 6 selects the treasure-box banner. Any other sub-kind
                    // produces no attachment.
                    switch (second) {
                        case CoreIMCustomAttachment.BASE_MSG_BIG_RUNWAY_SECOND_BIG_GIFT:
                        case CoreIMCustomAttachment.BASE_MSG_BIG_RUNWAY_SECOND_ALL_USER_GIFT:
                        case CoreIMCustomAttachment.BASE_MSG_BIG_RUNWAY_SECOND_LUCKY_GIFT:
                            attachment = new CoreMultiGiftAttachment(first, second);
                            break;
                        case CoreIMCustomAttachment.BASE_MSG_BIG_RUNWAY_SECOND_TREASURE_BOX:
                            attachment = new CoreBannerTreasureBoxAttachment(first, second);
                            break;
                        default:
                            break;
                    }
                    break;
                case CoreIMCustomAttachment.BASE_MSG_CP_INVITE:
                case CoreIMCustomAttachment.BASE_MSG_CP_SUCCESS:
                    attachment = new CoreCpAttachment(first, second);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_CP_BECOME:
                    attachment = new CoreCpMsgAttachment(first, second);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_LUCKY_GAME_FIRST:
                    // Reads nowGameIndex and then increments it, so two lucky-game messages parsed
                    // in a row get consecutive indexes.
                    attachment = new CoreLuckyGameAttachment(first, second, nowGameIndex++);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_CALCULATE_INFO:
                    attachment = new CoreCalculateMsgAttachment(first, second);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_HEADER_TYPE_ROOM_TIP:
                    attachment = new CoreRoomTipAttachment(first, second);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_SYSTEM_FIRST:
                    attachment = new CoreCusSystemAttachment(first, second);
                    break;
                // Follow-user messages (10007) reuse the room-tip class chosen for header code 2.
                case CoreIMCustomAttachment.BASE_MSG_FOLLOW_USER:
                    attachment = new CoreRoomTipAttachment(first, second);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_MEMBER_UPDATE:
                    // Member updates get the plain base class, so their body is just stored
                    // unchanged in data by the base parseData.
                    attachment = new CoreIMCustomAttachment(first, second);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_GIFT_LEVEL_CHANGE:
                    attachment = new CoreGiftLevelChangeAttachment(first, second);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_GAME_PK_INFO:
                    attachment = new CoreCalculateMsgAttachment(first, second);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_ACTIVE_GAME_INFO:
                    attachment = new CoreActiveGameMsgAttachment(first, second);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_FIRST_LEVEL_UP:
                    attachment = new CoreIMCustomAttachment(first, second);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_TYPE_LUCKY_BAG_ANIM:
                    attachment = new CoreLuckyBagAnimAttachment(first, second);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_TYPE_TEAM_BATTLE_INFO:
                    // Only sub-kinds 1 and 2 are mapped here. Any other sub-kind of this category
                    // leaves attachment null.
                    if (second == 1) {
                        attachment = new CoreTeamBattleMsgAttachment(first, second);
                    } else if (second == 2) {
                        attachment = new CoreTeamBattleRankAttachment(first, second);
                    }
                    break;
                case CoreIMCustomAttachment.BASE_MSG_TYPE_TOAST:
                case CoreIMCustomAttachment.BASE_MSG_POPUP_WINDOW:
                    attachment = new CoreToastAttachment(first, second);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_TYPE_AGORA_AUDIO_PROFILE_CHANGED:
                    attachment = new CoreMicAudioLevelAttachment(first, second);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_TYPE_TREASURE_BOX_UPDATE:
                    // Sub-kinds 1 and 2 share one treasure-box class, 3 uses a separate one, and
                    // anything else yields null.
                    if (second == 1 || second == 2) {
                        attachment = new CoreTreasureBoxAttachment(first, second);
                    } else if (second == 3) {
                        attachment = new CoreTreasureBox3Attachment(first, second);
                    }
                    break;
                case CoreIMCustomAttachment.BASE_MSG_FIRST_H5_WINDOW:
                    // These literals match BASE_MSG_SECOND_H5_WINDOW (1) and
                    // BASE_MSG_SECOND_FESTIVAL_RESET (2).
                    if (second == 1) {
                        attachment = new CoreRefreshH5Attachment(first, second);
                    } else if (second == 2) {
                        attachment = new CoreRefreshFestivalAttachment(first, second);
                    }
                    break;
                case CoreIMCustomAttachment.BASE_MSG_BLOCK_HISTORY:
                    attachment = new CoreBlockHistoryAttachment(first, second);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_FOOTBALL_PLAY_LIST:
                    attachment = new CoreFootballGameMsgAttachment(first, second);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_ROOM_AGENCY_OWNER_HANDLER:
                    attachment = new CoreRoomAgencyOwnerAttachment(first, second);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_BROTHER_INVITE:
                case CoreIMCustomAttachment.BASE_MSG_BROTHER_SUCCESS:
                    attachment = new CoreBrotherAttachment(first, second);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_BROTHER_BECOME:
                    attachment = new CoreBrotherMsgAttachment(first, second);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_QUIT_ROOM_ADMIN_OR_PLUS:
                    attachment = new CoreQuitRoomAdminAttachment(first, second);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_FIRST_ROOM_MIC_USERINFO_UPDATE:
                case CoreIMCustomAttachment.BASE_MSG_FIRST_ROOM_MIC_USERINFO_UPDATE_4_MIC_WAVE:
                    attachment = new CoreRoomUserInfoUpdateAttachment(first, second);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_ROOM_SHARE_ROOM_MSG:
                    attachment = new CoreRoomShareAttachment(first, second);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_CLEAR_PUBLIC:
                    attachment = new CoreRoomClearPublicAttachment(first, second);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_EMOTION:
                    attachment = new CoreEmotionAttachment(first, second);
                    // Emotion attachments also get parseData with the whole top-level message,
                    // re-parsed from the original text and including first and second. The common
                    // step after the switch then passes them the "data" member as well, when
                    // present.
                    attachment.parseData(JSON.parseObject(json));
                    break;
                case CoreIMCustomAttachment.BASE_MSG_SUB_PUBLIC_CHAT_ROOM:
                    attachment = new CorePublicChatRoomAttachment(first, second);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_TYPE_SEND_SUPER_LUCKY_GIFT:
                    attachment = new CoreFullLuckyGiftAttachment(first, second);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_HEADER_TYPE_GIFT:
                    attachment = new CoreGiftAttachment(first, second);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_HEADER_TYPE_SUPER_GIFT:
                    attachment = new CoreGiftAttachment(first, second);
                    break;
                case CoreIMCustomAttachment.BASE_ROOM_SETTING:
                    attachment = new CoreRoomQueueMsgAttachment(first, second);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_ROOM_PERSONAL_ATTENTION_MSG:
                    attachment = new CorePersonalAttentionAttachment(first, second);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_ROOM_NOTICE_FIRST:
                    // Room notices produce an attachment only for the send-gift sub-kind (1).
                    if (second == CoreIMCustomAttachment.BASE_MSG_ROOM_NOTICE_SECOND_SEND_GIFT) {
                        attachment = new CoreRoomNoticeSendGiftAttachment(first, second);
                    }
                    break;
                case CoreIMCustomAttachment.BASE_MSG_TYPE_SEND_LUCKY_BAG_LOCAL_ROOM:
                case CoreIMCustomAttachment.BASE_MSG_TYPE_SEND_LUCKY_BAG_SUPER_OTHER_ROOM:
                case CoreIMCustomAttachment.BASE_MSG_TYPE_GRAB_LUCKY_BAG:
                    attachment = new CoreLuckyBagAttachment(first, second);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_TYPE_CP_CHANGE:
                    attachment = new CoreCpChangeAttachment(first, second);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_TYPE_BROTHER_CHANGE:
                    attachment = new CoreBrotherChangeAttachment(first, second);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_TYPE_BIRTHDAY_INVITE:
                    attachment = new CoreBirthdayInviteAttachment(first, second);
                    break;
                case CoreIMCustomAttachment.BASE_MSG_TYPE_BIRTHDAY_CHANGE:
                    attachment = new CoreBirthdayChangeAttachment(first, second);
                    break;
            }
            // Checked after the switch, so a "type" of 1 replaces whatever "first" selected. For
            // example, {"first":10000,"type":1} produces a room-manage attachment, not the one for
            // 10000.
            if (type == CoreIMCustomAttachment.BASE_TYPE_MSG_ROOM_MANAGE) {
                attachment = new CoreRoomManageMsgAttachment(type);
            }
            // Only the "data" member reaches fromJson, which does nothing when it is absent. The
            // attachment then keeps just its header values.
            JSONObject dataObj = object.getJSONObject("data");
            if (attachment != null) {
                attachment.fromJson(dataObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attachment;
    }

    /**
     * String form of the envelope, used by toJson(boolean). For example, (63, 1, null) serializes
     * to a string with only the first and second keys.
     */
    public static String packData(int first, int second, JSONObject data) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("first", first);
        jsonObject.put("second", second);
        if (data != null) {
            jsonObject.put("data", data);
        }

        return jsonObject.toJSONString();
    }
}
