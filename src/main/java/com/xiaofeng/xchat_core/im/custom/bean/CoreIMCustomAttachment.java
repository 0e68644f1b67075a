/*
 * Base class for custom IM message attachments. It holds the "first" (category) and "second"
 * (sub-kind) header codes plus the decoded body, and defines the numeric codes that
 * CoreIMCustomAttachParser switches on. Outgoing messages go through toJson, which asks the
 * packData or packData2 hook for a body and wraps it with the header. Incoming messages go the
 * other way: the parser builds the right subclass from the header and then calls fromJson, which
 * hands the body to parseData. Subclasses override the hooks to read or write their own fields,
 * and the base versions store the body unchanged or send no body.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.xiaofeng.xchat_core.bean.CoreMsgAttachment;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

public class CoreIMCustomAttachment implements CoreMsgAttachment {
    /**
     * Codes from 10000 upward are values of the "first" header field, one per message category;
     * parse selects a subclass for most of them.
     */
    public static final int BASE_MSG_MY_SELF_FIRST = 10000;
    public static final int BASE_MSG_TOP_CONTRIBUTORS_FIRST = 10001;
    public static final int BASE_MSG_GAME_WIN_TIP = 10002;
    public static final int BASE_MSG_SYSTEM = 10003;
    public static final int BASE_MSG_TYPE_GIFT = 10004;
    public static final int BASE_MSG_BIG_RUNWAY = 10005;
    public static final int BASE_MSG_ADD_USER_EXP = 10006;
    public static final int BASE_MSG_FOLLOW_USER = 10007;
    public static final int BASE_MSG_CP_INVITE = 10008;
    public static final int BASE_MSG_CP_BECOME = 10009;
    public static final int BASE_MSG_CP_SUCCESS = 10010;
    public static final int BASE_MSG_LUCKY_GAME_FIRST = 10011;
    public static final int BASE_MSG_CALCULATE_INFO = 10012;
    public static final int BASE_MSG_GAME_PK_INFO = 10019;
    /**
     * Compared with the message's "type" field, not with "first", so it can share the value 1 with
     * many sub-kind constants without conflict.
     */
    public static final int BASE_TYPE_MSG_ROOM_MANAGE = 1;
    public static final int BASE_TURN_ON_CHAT_FACE = 159;
    public static final int BASE_TURN_OFF_CHAT_FACE = 160;
    public static final int BASE_MSG_MEMBER_UPDATE = 10016;
    public static final int BASE_MSG_ACTIVE_GAME_INFO = 10017;
    public static final int BASE_MSG_FIRST_LEVEL_UP = 10020;
    public static final int BASE_MSG_FIRST_ROOM_MIC_USERINFO_HEADWEAR = 1;
    public static final int BASE_MSG_TYPE_LUCKY_BAG_ANIM = 10021;
    public static final int BASE_MSG_TYPE_TEAM_BATTLE_INFO = 10022;
    /**
     * The 20000-range codes include two constants that both equal 20000 (pay-info and emotion).
     * parse maps 20000 only to the emotion attachment.
     */
    public static final int BASE_MSG_PRIVATE_MSG_GIFT_LEVEL = 20005;

    //付费聊消息推送
    public static final int BASE_MSG_UPDATE_PAY_INFO = 20000;
    //精彩时刻抓到表情消息
    public static final int BASE_MSG_EMOTION = 20000;
    //系统消息推送
    public static final int BASE_MSG_SYSTEM_FIRST = 9999;
    /**
     * Pairs with BASE_MSG_SYSTEM_FIRST (9999). Sub-kind constants are meaningful only together
     * with their category, which is why values such as 1 and 2 repeat throughout this class.
     */
    public static final int BASE_MSG_SYSTEM_SECOND = 2;
    //公聊大厅系统音效
    public static final int BASE_MSG_SUB_PUBLIC_CHAT_ROOM = 15;
    public static final int BASE_MSG_QUIT_ROOM_ADMIN_OR_PLUS = 10034;
    //超级幸运礼物 一级
    public static final int BASE_MSG_HEADER_TYPE_SUPER_GIFT = 14;
    //popup窗口
    public static final int BASE_MSG_POPUP_WINDOW = 10027;
    //3级礼物效果推送
    public static final int BASE_MSG_GIFT_LEVEL_CHANGE = 10018;

    /**
     * Both mic user-info codes (35 and 39) are decoded by parse into the same user-info update
     * attachment.
     */
    public static final int BASE_MSG_FIRST_ROOM_MIC_USERINFO_UPDATE = 35;
    public static final int BASE_MSG_FIRST_ROOM_MIC_USERINFO_UPDATE_4_MIC_WAVE = 39;
    public static final int BASE_MSG_COULD_EMOJI_CHAT = 40;

    /**
     * 更新房间配置，内容
     */
    public static final int BASE_ROOM_SETTING = 8;

    public static final int BASE_MSG_VIDEO_HEART_FIRST = 520;
    //直播间相关推送
    //推送ui框
    public static final int BASE_MSG_FIRST_H5_WINDOW = 10026;
    /**
     * Sub-kinds of the H5 window category (10026). parse tests the literals 1 and 2 rather than
     * these names.
     */
    public static final int BASE_MSG_SECOND_H5_WINDOW = 1;
    public static final int BASE_MSG_SECOND_FESTIVAL_RESET = 2;


    public static final int BASE_UNLOCK_ROOM = 162;
    public static final int BASE_LOCK_ROOM = 161;
    public static final int BASE_TURN_OFF_CHAT_GAME = 166;
    public static final int BASE_TURN_ON_CHAT_GAME = 165;
    /**
     * Small header codes such as 2, 3 and 14 are also category values. parse maps 3 and 14 to the
     * same gift attachment class.
     */
    public static final int BASE_MSG_HEADER_TYPE_ROOM_TIP = 2;
    public static final int BASE_MSG_HEADER_TYPE_GIFT = 3;
    public static final int BASE_MSG_HEADER_TYPE_OPEN_ROOM_NOTI = 6;
    public static final int BASE_MSG_HEADER_TYPE_PK_SECOND_END = 28;

    public static final int BASE_MSG_HEADER_TYPE_REMOVE_MSG_FILTER_OPEN = 153;
    public static final int BASE_MSG_HEADER_TYPE_REMOVE_MSG_FILTER_CLOSE = 154;
    public static final int BASE_MSG_HEADER_TYPE_SUB_GIFT_EFFECT_OPEN = 155;
    public static final int BASE_MSG_HEADER_TYPE_SUB_GIFT_EFFECT_CLOSE = 156;
    public static final int BASE_MSG_HEADER_TYPE_RIDE_GIFT_EFFECT_OPEN = 157;
    public static final int BASE_MSG_HEADER_TYPE_RIDE_GIFT_EFFECT_CLOSE = 158;
    public static final int BASE_MSG_HEADER_TYPE_QUEUE_INVITE = 81; //音频类房间排麦
    public static final int BASE_MSG_HEADER_TYPE_QUEUE_KICK = 82; //音频类房间下麦
    public static final int BASE_MSG_HEADER_TYPE_FACE = 9;
    public static final int BASE_MSG_BLOCK_HISTORY = 10028;
    public static final int BASE_MSG_HEADER_TYPE_ACCOUNT = 5;
    public static final int BASE_MSG_BROTHER_INVITE = 10031;
    public static final int BASE_MSG_BROTHER_BECOME = 10032;
    public static final int BASE_MSG_BROTHER_SUCCESS = 10033;

    public static final int BASE_MSG_TYPE_TOAST = 10023;
    public static final int BASE_MSG_TYPE_AGORA_AUDIO_PROFILE_CHANGED = 10024;

    public static final int BASE_MSG_TYPE_TREASURE_BOX_UPDATE = 10025;
    public static final int BASE_MSG_FOOTBALL_PLAY_LIST = 10029;
    public static final int BASE_MSG_ROOM_AGENCY_OWNER_HANDLER = 10030;

    /**
     * Sub-kinds of the big-runway category (10005). Values 4 and 5 have no constant here and
     * produce no attachment in parse.
     */
    public static final int BASE_MSG_BIG_RUNWAY_SECOND_BIG_GIFT = 1;
    public static final int BASE_MSG_BIG_RUNWAY_SECOND_ALL_USER_GIFT = 2;
    public static final int BASE_MSG_BIG_RUNWAY_SECOND_LUCKY_GIFT = 3;
    public static final int BASE_MSG_BIG_RUNWAY_SECOND_TREASURE_BOX = 6;
    //相亲相关
    public static final int BASE_MSG_BLIND_DATE_FIRST_MY = 67;
    /**
     * Sub-kind codes for category 67.
     */
    public static final int BASE_MSG_BLIND_DATE_SECOND_CLOSE_MY = 8;
    public static final int BASE_MSG_BLIND_DATE_SECOND_FINISH_MY = 9;

    public static final int BASE_MSG_BLIND_DATE_SECOND_BLIND_DATE_CONFESSION_MY = 6;

    //幸運礼物暴击消息
    public static final int BASE_MSG_TYPE_SEND_SUPER_LUCKY_GIFT = 62;

    public static final int BASE_MSG_EXPLORING_THE_MOON_FIRST = 59;

    public static final int BASE_MSG_EXPLORING_THE_MOON_SECOND_ENERGY_FULL = 1;

    public static final int BASE_MSG_ROOM_SHARE_ROOM_MSG = 57;

    public static final int BASE_MSG_ROOM_PERSONAL_ATTENTION_MSG = 54;

    //清除公共消息
    public static final int BASE_MSG_CLEAR_PUBLIC = 70;
    //房间公告消息
    public static final int BASE_MSG_ROOM_NOTICE_FIRST = 63;
    /**
     * The only room-notice sub-kind that parse turns into an attachment.
     */
    public static final int BASE_MSG_ROOM_NOTICE_SECOND_SEND_GIFT = 1;

    public static final int BASE_MSG_RED_PACKET_FIRST = 65;
    //房间或者用户红包
    public static final int BASE_MSG_RED_PACKET_SECOND_SEND = 1;
    public static final int BASE_MSG_RED_PACKET_SECOND_SEND_ALL = 2;
    public static final int BASE_MSG_TYPE_RULE_FIRST = 4;
    public static final int BASE_MSG_TYPE_RULE_FIRST_PALY_INFO = 1;
    public static final int BASE_MSG_TYPE_RULE_FIRST_WELCOME_TIPS = 2;

    /**
     * Sub-kinds for the football category (10029). parse does not look at them and always builds
     * the same class.
     */
    public static final int BASE_MSG_SECOND_FOOTBALL_PLAYLIST = 1;
    public static final int BASE_MSG_SECOND_FOOTBALL_EXIT = 2;

    public static final int BASE_MSG_SUB_TYPE_ROOM_TIP_FOLLOW = 1;
    public static final int BASE_MSG_SUB_TYPE_ROOM_TIP_SHARE_ROOM = 21;
    public static final int BASE_MSG_SUB_TYPE_ROOM_TIP_ATTENTION_ROOM_OWNER = 22;
    public static final int BASE_MSG_SUB_TYPE_ROOM_TIP_UNKNOWN = 23;
    public static final int BASE_MSG_SUB_TYPE_SEND_GIFT = 31;

    public static final int BASE_MSG_EXCHANGE_BEAN = 20009;
    public static final int BASE_MSG_UPLOAD_LOG = 20004;
    public static final int BASE_MSG_UPDATE_CONFIG = 20006;
    public static final int BASE_MSG_UPDATE_ALL_CONFIG = 1;
    public static final int BASE_MSG_UPDATE_SOME_CONFIG = 2;
    public static final int BASE_MSG_UPDATE_GIFT_ALL = 3;

    public static final int BASE_MSG_SECOND_EMOJI = 1;
    public static final int BASE_MSG_SECOND_GAME_CREATE = 1;
    public static final int BASE_MSG_SECOND_GAME_START = 4;
    public static final int BASE_MSG_SECOND_GAME_FINISH = 5;
    public static final int BASE_MSG_SECOND_GAME_CLOSE = 6;
    public static final int BASE_MSG_SECOND_HEAD_CHANGE = 2;
    public static final int BASE_MSG_SECOND_LEVEL_UP = 1;
    public static final int BASE_MSG_SECOND_SIT_DOWN = 2;
    public static final int BASE_MSG_SECOND_STAND_UP = 3;
    public static final int BASE_MSG_SECOND_SYSTEM_MSG_LUCKY_GIFT = 1;

    /**
     * The three lucky-bag codes (10051–10053) all decode to one lucky-bag attachment class, which
     * keeps "first" to tell them apart.
     */
    public static final int BASE_MSG_TYPE_SEND_LUCKY_BAG_LOCAL_ROOM = 10051;
    public static final int BASE_MSG_TYPE_SEND_LUCKY_BAG_SUPER_OTHER_ROOM = 10052;
    public static final int BASE_MSG_TYPE_GRAB_LUCKY_BAG = 10053;
    public static final int BASE_MSG_TYPE_CP_CHANGE = 10054;
    public static final int BASE_MSG_TYPE_BROTHER_CHANGE = 10055;
    public static final int BASE_MSG_TYPE_BIRTHDAY_INVITE = 10056;
    public static final int BASE_MSG_TYPE_BIRTHDAY_CHANGE = 10057;

    /**
     * Header codes copied into every outgoing envelope by both toJson methods.
     */
    protected int first;
    protected int second;
    /**
     * Not set by the constructors or by the parser, so it stays 0 unless setTime is called.
     */
    protected long time;

    //CoreIMCustomAttachment对应数据体
    protected JSONObject data;
    /**
     * Like time, these are filled only through their setters, and toJson never writes them.
     */
    protected int experLevel;
    protected int charmLevel;
    /**
     * The parser checks "type" in the JSON but never writes it into this field; only setType does.
     */
    protected int type;

    /**
     * Leaves first and second at 0, so a later toJson writes 0 for both unless the setters are
     * called first.
     */
    public CoreIMCustomAttachment(){}

    public CoreIMCustomAttachment(int first, int second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Serializes as a SafeJsonObject, with the body taken from the packData2 hook. When the hook
     * returns null, the result has only first and second.
     */
    @Override
    public SafeJsonObject toJson() {
            return CoreIMCustomAttachParser.packData(first, second, this.packData2());
    }

    /**
     * Serializes to a JSON string, with the body taken from the packData hook instead of
     * packData2. The two toJson forms can therefore produce different bodies if a subclass
     * overrides only one of the hooks.
     */
    @Override
    public String toJson(boolean send) {
        return CoreIMCustomAttachParser.packData(first, second, this.packData());
    }

    /**
     * Body hook for the string form. Returning null makes the envelope omit "data".
     */
    protected JSONObject packData() {
        return null;
    }
    /**
     * Body hook for the SafeJsonObject form. Returning null makes the envelope omit "data".
     */
    protected SafeJsonObject packData2() {
        return null;
    }

    /**
     * The default decoding keeps the raw object so getData can return it. Subclasses override this
     * to pull out typed fields.
     */
    protected void parseData(JSONObject data) {
        this.data = data;
    }

    /**
     * Guards against a missing body, so parseData is never called with null through this route.
     */
    public void fromJson(JSONObject data) {
        if (data != null) {
            this.parseData(data);
        }
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }

    public JSONObject getData() {
        return data;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public int getExperLevel() {
        return experLevel;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public void setExperLevel(int experLevel) {
        this.experLevel = experLevel;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "CoreIMCustomAttachment{" +
                "first=" + first +
                ", second=" + second +
                ", time=" + time +
                ", data=" + data +
                ", experLevel=" + experLevel +
                ", charmLevel=" + charmLevel +
                '}';
    }
}
