/*
 * Holds one chat-room member's profile, roles, mute flags, decorations, pairing and clan data for
 * the rest of the app to read. Instances come from one of four constructors: a member JSON object
 * from the server, the chat SDK's ChatRoomMember, an OnLineMember, or the empty default that is
 * then filled through setters. Most getters return their field unchanged. A few derive or cache a
 * value instead: getAccountL parses and caches the account, getNick rewrites the stored nick,
 * getOnline_num clamps negatives, getShowId picks between two ids, and getSvgakvEntity builds its
 * entity once and then reuses it.
 */
package com.xiaofeng.xchat_core.bean;

import androidx.annotation.Keep;

import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.xiaofeng.xchat_core.dynamic.SVGAKVEntity;
import com.xiaofeng.xchat_core.user.bean.BrotherUserBean;
import com.xiaofeng.xchat_core.utils.SpannableUtils;
import com.xiaofeng.xchat_core.widget.badge.BadgeBean;
import com.xiaofeng.xchat_core.widget.badge.UserTagBean;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class CoreIMChatRoomMember implements Cloneable {
    /**
     * Starts as an empty string, so getAccount returns "" until a constructor or setAccount
     * replaces it. The ChatRoomMember constructor may replace it with whatever the SDK returns.
     */
    private String account = "";// NOSONAR
    /**
     * Cache for getAccountL. The value 0 means "not parsed yet", so it is filled on the first call
     * that parses the account successfully.
     */
    private long acount_l;// NOSONAR
    /**
     * Set only by the ChatRoomMember constructor or by setMemberType/setType. The JSON constructor
     * never reads it, so it stays null for members built from JSON.
     */
    private MemberType type;// NOSONAR
    private String nick;// NOSONAR
    private String avatar;// NOSONAR
    private int exper_level;// NOSONAR
    private int charm_level;// NOSONAR
    private boolean is_new_user;// NOSONAR
    private int car_id;// NOSONAR
    private int color_name_id;// NOSONAR
    private String defUser;
    private boolean is_online;// NOSONAR
    private boolean is_black_list;// NOSONAR
    private boolean is_mute;// NOSONAR
    private boolean is_ban_voice;// NOSONAR
    private boolean is_manager;// NOSONAR
    private boolean is_room_manager;// NOSONAR
    private boolean is_room_manager_plus;// NOSONAR
    private long last_enter_time;// NOSONAR
    private int show_red;// NOSONAR
    private String tag_ids;// NOSONAR
    private long enter_time;// NOSONAR
    private int gender;// NOSONAR
    private int online_num;// NOSONAR
    private long timestamp;// NOSONAR
    private long contribution;// NOSONAR
    private int rank;// NOSONAR
    private int noble_id;// NOSONAR
    private int micwave_id;// NOSONAR
    private String noble_name;
    private long expire_invite_time;// NOSONAR
    private long mute_exe_time;// NOSONAR
    private long erban_no;// NOSONAR
    /**
     * Has a getter but no setter, and no constructor reads it. getShowId uses it only when it is
     * above zero.
     */
    private int unique_user_id;// NOSONAR
    private boolean is_super_admin;// NOSONAR
    private boolean is_room_agency_owner;// NOSONAR
    private int is_close_mic;// NOSONAR
    /**
     * Filled from the "uid" JSON key or from OnLineMember.getUid(). The ChatRoomMember constructor
     * leaves it at 0.
     */
    private long uid;
    private String cp_avatar;
    private long cp_id;
    private int cp_level;
    private String cp_nick;
    private long entrance_float_id;
    private long bubble_id;
    private long cp_headwear_id;
    private long headwear_id;
    private long cp_uid;
    private boolean cp_is_mute;
    private boolean cp_is_ban_voice;
    private boolean cp_is_super_admin;
    /**
     * Built lazily by getSvgakvEntity and kept afterwards. It is never rebuilt when the fields it
     * was built from change later.
     */
    private SVGAKVEntity svgakvEntity;
    private long score;
    private int memberState;
    private long clan_id;
    private int clan_level;
    private int clan_member_level;
    private String clan_badge_name;
    private int clan_member_type;
    private int can_clan_convene;
    //挂件模型
    private UserTagBean mUserBadgeBean;
    /**
     * Non-null after the JSON constructor runs on non-empty input. It stays null for the other
     * constructors until setUser_badge is called.
     */
    private List<BadgeBean> user_badge;
    //兄弟团
    private List<BrotherUserBean> brother_users_list;


    public CoreIMChatRoomMember() {
    }

    /**
     * Reads every key with org.json opt* calls, so a missing key gives 0, false or an empty string
     * instead of throwing. If EmptyUtils.isNotEmpty rejects the object, every field keeps its
     * default and both lists stay null. This constructor never touches type, unique_user_id,
     * mUserBadgeBean, acount_l or svgakvEntity.
     */
    public CoreIMChatRoomMember(JSONObject jsonMember) {
        if (EmptyUtils.isNotEmpty(jsonMember)) {
            account = jsonMember.optString("account");
            avatar = jsonMember.optString("avatar");
            nick = jsonMember.optString("nick");
            charm_level = jsonMember.optInt("charm_level");
            is_new_user = jsonMember.optBoolean("is_new_user");
            exper_level = jsonMember.optInt("exper_level");
            car_id = jsonMember.optInt("car_id");
            color_name_id = jsonMember.optInt("color_name_id");
            defUser = jsonMember.optString("defUser");
            is_online = jsonMember.optBoolean("is_online");
            is_black_list = jsonMember.optBoolean("is_black_list");
            is_mute = jsonMember.optBoolean("is_mute");
            is_ban_voice = jsonMember.optBoolean("is_ban_voice");
            is_manager = jsonMember.optBoolean("is_manager");
            is_room_manager = jsonMember.optBoolean("is_room_manager");
            is_room_manager_plus = jsonMember.optBoolean("is_room_manager_plus");
            last_enter_time = jsonMember.optLong("last_enter_time");
            show_red = jsonMember.optInt("show_red");
            enter_time = jsonMember.optLong("enter_time");
            gender = jsonMember.optInt("gender");
            online_num = jsonMember.optInt("online_num");
            timestamp = jsonMember.optLong("timestamp");
            contribution = jsonMember.optLong("contribution");
            rank = jsonMember.optInt("rank");
            noble_id = jsonMember.optInt("noble_id");
            micwave_id = jsonMember.optInt("micwave_id");
            noble_name = jsonMember.optString("noble_name");
            expire_invite_time = jsonMember.optLong("expire_invite_time");
            mute_exe_time = jsonMember.optLong("mute_exe_time");
            erban_no = jsonMember.optLong("erban_no");
            is_super_admin = jsonMember.optBoolean("is_super_admin");
            is_room_agency_owner = jsonMember.optBoolean("is_room_agency_owner");
            is_close_mic = jsonMember.optInt("is_close_mic");

            cp_avatar = jsonMember.optString("cp_avatar");
            cp_id = jsonMember.optLong("cp_id");
            cp_level = jsonMember.optInt("cp_level");
            cp_nick = jsonMember.optString("cp_nick");
            entrance_float_id = jsonMember.optLong("entrance_float_id");
            bubble_id = jsonMember.optLong("bubble_id");
            cp_headwear_id = jsonMember.optLong("cp_headwear_id");
            headwear_id = jsonMember.optLong("headwear_id");
            cp_uid = jsonMember.optLong("cp_uid");

            cp_is_mute = jsonMember.optBoolean("cp_is_mute");
            cp_is_ban_voice = jsonMember.optBoolean("cp_is_ban_voice");
            cp_is_super_admin = jsonMember.optBoolean("cp_is_super_admin");
            tag_ids = jsonMember.optString("tag_ids");
            score = jsonMember.optLong("score");
            memberState = jsonMember.optInt("memberState");
            uid = jsonMember.optLong("uid");
            clan_id = jsonMember.optLong("clan_id");
            clan_level = jsonMember.optInt("clan_level");
            clan_member_level = jsonMember.optInt("clan_member_level");
            clan_badge_name = jsonMember.optString("clan_badge_name");
            clan_member_type = jsonMember.optInt("clan_member_type");
            can_clan_convene = jsonMember.optInt("can_clan_convene");
            JSONArray user_badge_jsons = jsonMember.optJSONArray("user_badge");
            // The field is always null at this point in a new object, so a fresh list is always
            // created. getUser_badge therefore returns an empty list when the "user_badge" key is
            // absent.
            if (user_badge == null) {
                user_badge = new ArrayList<BadgeBean>();
            }
            // Badges are appended in array order. optJSONObject returns null for an entry that is
            // not an object, and that null is handed to the BadgeBean constructor as it is.
            if (EmptyUtils.isNotEmpty(user_badge_jsons)) {
                for (int i = 0; i < user_badge_jsons.length(); i++) {
                    BadgeBean bean = new BadgeBean(user_badge_jsons.optJSONObject(i));
                    user_badge.add(bean);
                }
            }

            // The list is created before the array is read. An absent "brother_users_list" key
            // still leaves an empty, non-null list.
            if (brother_users_list == null) {
                brother_users_list = new ArrayList<BrotherUserBean>();
            }
            JSONArray brother_users_list_jsons = jsonMember.optJSONArray("brother_users_list");
            // Entries are appended in array order. Non-object entries reach BrotherUserBean as
            // null, the same way as for badges.
            if (EmptyUtils.isNotEmpty(brother_users_list_jsons)) {
                for (int i = 0; i < brother_users_list_jsons.length(); i++) {
                    BrotherUserBean bean = new BrotherUserBean(brother_users_list_jsons.optJSONObject(i));
                    brother_users_list.add(bean);
                }
            }
        }
    }

    public String getCp_avatar() {
        return cp_avatar;
    }

    public void setCp_avatar(String cp_avatar) {
        this.cp_avatar = cp_avatar;
    }

    public long getCp_id() {
        return cp_id;
    }

    public void setCp_id(long cp_id) {
        this.cp_id = cp_id;
    }

    public int getCp_level() {
        return cp_level;
    }

    public void setCp_level(int cp_level) {
        this.cp_level = cp_level;
    }

    public String getCp_nick() {
        return cp_nick;
    }

    public void setCp_nick(String cp_nick) {
        this.cp_nick = cp_nick;
    }

    public long getEntranceFloatId() {
        return entrance_float_id;
    }

    public void setEntranceFloatId(long entrance_float_id) {
        this.entrance_float_id = entrance_float_id;
    }

    public long getBubbleId() {
        return bubble_id;
    }

    public void setBubbleId(long bubble_id) {
        this.bubble_id = bubble_id;
    }

    public long getCp_headwear_id() {
        return cp_headwear_id;
    }

    public void setCp_headwear_id(long cp_headwear_id) {
        this.cp_headwear_id = cp_headwear_id;
    }

    public long getHeadwear_id() {
        return headwear_id;
    }

    public void setHeadwear_id(long headwear_id) {
        this.headwear_id = headwear_id;
    }

    public long getCp_uid() {
        return cp_uid;
    }

    public void setCp_uid(long cp_uid) {
        this.cp_uid = cp_uid;
    }

    public boolean isCp_is_mute() {
        return cp_is_mute;
    }

    public void setCp_is_mute(boolean cp_is_mute) {
        this.cp_is_mute = cp_is_mute;
    }

    public boolean isCp_is_ban_voice() {
        return cp_is_ban_voice;
    }

    public void setCp_is_ban_voice(boolean cp_is_ban_voice) {
        this.cp_is_ban_voice = cp_is_ban_voice;
    }

    public boolean isCp_is_super_admin() {
        return cp_is_super_admin;
    }

    public void setCp_is_super_admin(boolean cp_is_super_admin) {
        this.cp_is_super_admin = cp_is_super_admin;
    }

    public long getLast_enter_time() {
        return last_enter_time;
    }

    public void setLast_enter_time(long last_enter_time) {
        this.last_enter_time = last_enter_time;
    }

    public int getShow_red() {
        return show_red;
    }

    public void setShow_red(int show_red) {
        this.show_red = show_red;
    }

    public String getTag_ids() {
        return tag_ids;
    }

    public void setTag_ids(String tag_ids) {
        this.tag_ids = tag_ids;
    }

    public void setIs_mute(boolean is_mute) {
        this.is_mute = is_mute;
    }


    /**
     * Makes a shallow copy through Object.clone. The copy shares user_badge, brother_users_list,
     * mUserBadgeBean and any cached svgakvEntity with the original, so changing one of those lists
     * affects both objects.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Reached only if super.clone throws. Because this class implements Cloneable,
        // Object.clone does not throw for it.
        return null;
    }

    public String getDef_user() {
        return defUser;
    }

    public void setDef_user(String defUser) {
        this.defUser = defUser;
    }

    public boolean getIs_new_user() {
        return is_new_user;
    }

    public void setIs_new_user(boolean is_new_user) {
        this.is_new_user = is_new_user;
    }

    /**
     * Returns the same field as getIs_new_user. Both accessor names read is_new_user.
     */
    public boolean isIs_new_user() {
        return is_new_user;
    }

    /**
     * Parses account to a long on demand and caches the result. For example, account "10086" gives
     * 10086 and stores it in acount_l. An empty, null or non-numeric account makes Long.parseLong
     * throw. The exception is caught and printed, and 0 is returned. Because 0 also marks "not
     * parsed", that failed parse is retried on every call, and an account of "0" is re-parsed each
     * time as well.
     */
    public long getAccountL() {
        if (acount_l == 0) {
            try {
                acount_l = Long.parseLong(this.account);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return acount_l;
    }

    public boolean isMute() {
        return is_mute;
    }

    /**
     * Reads the same is_mute flag as isMute. The two methods always agree.
     */
    public boolean isMsgMute() {
        return is_mute;
    }

    public boolean isIs_online() {
        return is_online;
    }

    public void setIs_online(boolean is_online) {
        this.is_online = is_online;
    }

    public boolean isIs_black_list() {
        return is_black_list;
    }

    public void setIs_black_list(boolean is_black_list) {
        this.is_black_list = is_black_list;
    }

    public boolean isIs_manager() {
        return is_manager;
    }

    public void setIs_manager(boolean is_manager) {
        this.is_manager = is_manager;
    }

    public boolean isIs_room_manager() {
        return is_room_manager;
    }

    public void setIs_room_manager(boolean is_room_manager) {
        this.is_room_manager = is_room_manager;
    }

    public boolean isIs_room_manager_plus() {
        return is_room_manager_plus;
    }

    public void setIs_room_manager_plus(boolean is_room_manager_plus) {
        this.is_room_manager_plus = is_room_manager_plus;
    }

    public long getEnter_time() {
        return enter_time;
    }

    public void setEnter_time(long enter_time) {
        this.enter_time = enter_time;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Negative stored counts are reported as 0, for example -3 returns 0. setOnline_num and
     * toString still see the raw value.
     */
    public int getOnline_num() {
        if (online_num < 0) {
            return 0;
        }
        return online_num;
    }

    public void setOnline_num(int online_num) {
        this.online_num = online_num;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getContribution() {
        return contribution;
    }

    public void setContribution(long contribution) {
        this.contribution = contribution;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getNoble_id() {
        return noble_id;
    }

    public void setNoble_id(int noble_id) {
        this.noble_id = noble_id;
    }

    public int getMicwave_id() {
        return micwave_id;
    }

    public void setMicwave_id(int micwave_id) {
        this.micwave_id = micwave_id;
    }

    public long getExpire_invite_time() {
        return expire_invite_time;
    }

    public void setExpire_invite_time(long expire_invite_time) {
        this.expire_invite_time = expire_invite_time;
    }

    public long getMute_exe_time() {
        return mute_exe_time;
    }

    public void setMute_exe_time(long mute_exe_time) {
        this.mute_exe_time = mute_exe_time;
    }

    public long getErban_no() {
        return erban_no;
    }

    public void setErban_no(long erban_no) {
        this.erban_no = erban_no;
    }

    public int getUnique_user_id() {
        return unique_user_id;
    }

    public boolean isIs_super_admin() {
        return is_super_admin;
    }

    public void setIs_super_admin(boolean is_super_admin) {
        this.is_super_admin = is_super_admin;
    }

    public boolean isIs_room_agency_owner() {
        return is_room_agency_owner;
    }

    public void setIs_room_agency_owner(boolean is_room_agency_owner) {
        this.is_room_agency_owner = is_room_agency_owner;
    }

    public int getIs_close_mic() {
        return is_close_mic;
    }

    public void setIs_close_mic(int is_close_mic) {
        this.is_close_mic = is_close_mic;
    }

    /**
     * Copies only seven values from the SDK member through the setters. Every other field keeps
     * its default, and both lists stay null. A null argument leaves the whole object at its
     * defaults.
     */
    public CoreIMChatRoomMember(ChatRoomMember chatRoomMember) {
        super();
        if (chatRoomMember != null) {
            setAccount(chatRoomMember.getAccount());
            setMemberType(chatRoomMember.getMemberType());
            setNick(chatRoomMember.getNick());
            setAvatar(chatRoomMember.getAvatar());
            setIs_online(chatRoomMember.isOnline());
            setIs_black_list(chatRoomMember.isInBlackList());
            setEnter_time(chatRoomMember.getEnterTime());
        }
    }

    /**
     * Copies only uid, erban_no and tag_ids. There is no null check, so passing null throws
     * NullPointerException. account stays "" and the lists stay null.
     */
    public CoreIMChatRoomMember(OnLineMember chatRoomMember) {
        super();
        this.uid = chatRoomMember.getUid();
        this.erban_no = chatRoomMember.getErbanNo();
        this.tag_ids = chatRoomMember.getTagIds();
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public MemberType getMemberType() {
        return type;
    }

    public void setMemberType(MemberType memberType) {
        this.type = memberType;
    }

    /**
     * Runs SpannableUtils.replaceUnicode on every call and writes the result back into nick. After
     * the first call, toString and getSvgakvEntity see the converted value rather than the one
     * originally set.
     */
    public String getNick() {
        nick = SpannableUtils.replaceUnicode(nick);
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getExperLevel() {
        return exper_level;
    }

    public void setExperLevel(int exper_level) {
        this.exper_level = exper_level;
    }

    public int getCharmLevel() {
        return charm_level;
    }

    public void setCharmLevel(int charm_level) {
        this.charm_level = charm_level;
    }

    public int getCar_id() {
        return car_id;
    }

    public void setCar_id(int car_id) {
        this.car_id = car_id;
    }

    public int getColorNameId() {
        return color_name_id;
    }

    public void setColor_name_id(int colorNameId) {
        this.color_name_id = colorNameId;
    }

    public boolean isBanVoice() {
        return is_ban_voice;
    }

    public void setIs_ban_voice(boolean is_ban_voice) {
        this.is_ban_voice = is_ban_voice;
    }

    /**
     * Prefers unique_user_id when it is positive and otherwise falls back to erban_no. For
     * example, unique_user_id 0 with erban_no 12345 returns 12345, while unique_user_id 678
     * returns 678. Nothing in this class assigns unique_user_id, so the fallback is the path taken
     * unless it is set some other way.
     */
    public long getShowId() {
        if (unique_user_id > 0) {
            return unique_user_id;
        } else {
            return erban_no;
        }
    }

    /**
     * Same field as getMemberType. setType and setMemberType are likewise interchangeable.
     */
    public MemberType getType() {
        return type;
    }

    public void setType(MemberType type) {
        this.type = type;
    }

    public long getUid() {
        return uid;
    }

    /**
     * Builds the entity from the current fields on the first call only. It passes the raw nick
     * field, not getNick's converted value. Later changes to headwear, nick, levels or pairing
     * data are not reflected unless svgakvEntity is reset, and no method here resets it.
     */
    public SVGAKVEntity getSvgakvEntity() {
        if (svgakvEntity == null) {
            svgakvEntity = new SVGAKVEntity(headwear_id, erban_no, nick,
                    noble_id, exper_level, charm_level,
                    cp_avatar, cp_nick, cp_level, avatar);
        }
        return svgakvEntity;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public int getMemberState() {
        return memberState;
    }

    public void setMemberState(int memberState) {
        this.memberState = memberState;
    }

    /**
     * May return null when the object did not come from the JSON constructor and setUser_badge was
     * never called.
     */
    public List<BadgeBean> getUser_badge() {
        return user_badge;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show through
     * this getter.
     */
    public void setUser_badge(List<BadgeBean> user_badge) {
        this.user_badge = user_badge;
    }

    public UserTagBean getUserBadgeBean() {
        return mUserBadgeBean;
    }

    public void setUserBadgeBean(UserTagBean userBadgeBean) {
        this.mUserBadgeBean = userBadgeBean;
    }

    public long getClanId() {
        return clan_id;
    }

    public void setClanId(long clan_id) {
        this.clan_id = clan_id;
    }

    public int getClanLevel() {
        return clan_level;
    }

    public void setClanLevel(int clan_level) {
        this.clan_level = clan_level;
    }

    public int getClanMemberLevel() {
        return clan_member_level;
    }

    public void setClanMemberLevel(int clan_member_level) {
        this.clan_member_level = clan_member_level;
    }

    public String getClanBadgeName() {
        return clan_badge_name;
    }

    public void setClanBadgeName(String clan_badge_name) {
        this.clan_badge_name = clan_badge_name;
    }

    public int getClanMemberType() {
        return clan_member_type;
    }

    public void setClanMemberType(int clan_member_type) {
        this.clan_member_type = clan_member_type;
    }

    public int getCanClanConvene() {
        return can_clan_convene;
    }

    public void setCanClanConvene(int can_clan_convene) {
        this.can_clan_convene = can_clan_convene;
    }

    /**
     * Same null rule as getUser_badge: only the JSON constructor guarantees a non-null list.
     */
    public List<BrotherUserBean> getBrother_users_list() {
        return brother_users_list;
    }

    public void setBrother_users_list(List<BrotherUserBean> brother_users_list) {
        this.brother_users_list = brother_users_list;
    }

    public String getNoble_name() {
        return noble_name;
    }

    public void setNoble_name(String noble_name) {
        this.noble_name = noble_name;
    }

    /**
     * Prints a subset of fields under the label IMChatRoomMember. The clan fields, uid, erban_no,
     * the lists and the badge model are left out. nick appears as currently stored, so the output
     * differs depending on whether getNick has already run.
     */
    @Override
    public String toString() {
        return "IMChatRoomMember{" +
                "account='" + account + '\'' +
                ", type=" + type +
                ", nick='" + nick + '\'' +
                ", avatar='" + avatar + '\'' +
                ", exper_level=" + exper_level +
                ", charm_level=" + charm_level +
                ", is_new_user=" + is_new_user +
                ", defUser='" + defUser + '\'' +
                ", is_online=" + is_online +
                ", is_black_list=" + is_black_list +
                ", is_manager=" + is_manager +
                ", enter_time=" + enter_time +
                ", gender=" + gender +
                ", online_num=" + online_num +
                ", timestamp=" + timestamp +
                ", noble_id=" + noble_id +
                ", micwave_id=" + micwave_id +
                ", noble_name=" + noble_name +
                ", cp_avatar=" + cp_avatar +
                ", cp_id=" + cp_id +
                ", cp_level=" + cp_level +
                ", cp_nick=" + cp_nick +
                ", entrance_float_id=" + entrance_float_id +
                ", bubble_id=" + bubble_id +
                ", cp_headwear_id=" + cp_headwear_id +
                ", headwear_id=" + headwear_id +
                ", cp_uid=" + cp_uid +
                ", cp_is_mute=" + cp_is_mute +
                ", cp_is_ban_voice=" + cp_is_ban_voice +
                ", cp_is_super_admin=" + cp_is_super_admin +
                ", tag_ids=" + tag_ids +
                ", memberState=" + memberState +
                '}';
    }
}
