/*
 * Carries a team battle's two rank lists, senders and receivers, plus a mic_team number as the
 * data of an IM custom attachment, converting them to and from a fastjson JSONObject. packData
 * turns each list of RankBean into a JSONArray by a JSON string round trip, and parseData rebuilds
 * both lists with Gson one element at a time. While parsing, every sender entry gets item type 1
 * and every receiver entry item type 0. RankBean reports that type through MultiItemEntity, so one
 * multi-type list can show both kinds of entry. RankBean holds one user's display fields and
 * builds an SVGAKVEntity from them on first request.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xiaofeng.xchat_core.dynamic.SVGAKVEntity;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CoreTeamBattleRankAttachment extends CoreIMCustomAttachment implements Serializable {
    /**
     * Team number carried with the ranks. It keeps its previous value, 0 for a new object, when
     * parsed data has no mic_team key.
     */
    private int mic_team;
    /** 送礼榜单 **/
    private List<RankBean> sender_rank;
    /** 收礼榜单 **/
    private List<RankBean> receive_rank;

    public CoreTeamBattleRankAttachment(int mainType, int secondType) {
        super(mainType, secondType);
    }

    public int getMic_team() {
        return mic_team;
    }

    /**
     * Returns the stored list itself, not a copy. It is null until parseData or a setter has run.
     */
    public List<RankBean> getReceive_rank() {
        return receive_rank;
    }

    public List<RankBean> getSender_rank() {
        return sender_rank;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("mic_team", mic_team);
        // fastjson writes each RankBean from its getters and reads the text back as a JSONArray of
        // JSONObjects, so the payload holds plain JSON values instead of bean objects. Property
        // names follow the getter names, which is why getColorNameId carries an explicit name.
        data.put("sender_rank", JSON.parseArray(JSON.toJSONString(sender_rank)));
        data.put("receive_rank", JSON.parseArray(JSON.toJSONString(receive_rank)));
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        if (EmptyUtils.isNotEmpty(data)) {
            if (data.containsKey("mic_team")) {
                mic_team = data.getInteger("mic_team");
            }

            // item type 1: sender rank entries
            sender_rank = new ArrayList<>();
            if (data.containsKey("sender_rank")) {
                JSONArray jsonArray = data.getJSONArray("sender_rank");
                for (int i = 0; i < jsonArray.size(); i++) {
                    // Each element is read back as JSON text and handed to Gson, which fills
                    // RankBean by matching keys to its field names. Keys with no matching field
                    // are ignored, and a missing key leaves the field at its default.
                    RankBean rankBean = GsonUtils.fromJson(jsonArray.getString(i), RankBean.class);
                    // Set after Gson runs, so any itemType in the payload is overwritten. Example:
                    // a payload with two sender entries and one receiver entry yields sender_rank
                    // holding two beans of type 1 and receive_rank holding one bean of type 0.
                    rankBean.setItemType(1);
                    sender_rank.add(rankBean);
                }
            }

            // item type 0: receive rank entries
            receive_rank = new ArrayList<>();
            if (data.containsKey("receive_rank")) {
                JSONArray jsonArray = data.getJSONArray("receive_rank");
                for (int i = 0; i < jsonArray.size(); i++) {
                    RankBean rankBean = GsonUtils.fromJson(jsonArray.getString(i), RankBean.class);
                    // Receivers get type 0, the same value an int field holds by default. A
                    // RankBean built elsewhere without setItemType therefore also reads as a
                    // receiver entry.
                    rankBean.setItemType(0);
                    receive_rank.add(rankBean);
                }
            }
        }
    }

    public void setMic_team(int mic_team) {
        this.mic_team = mic_team;
    }

    /**
     * Stores the given list as it is. Unlike parseData it assigns no item types, so entries keep
     * whatever itemType they already carry.
     */
    public void setReceive_rank(List<RankBean> receive_rank) {
        this.receive_rank = receive_rank;
    }

    public void setSender_rank(List<RankBean> sender_rank) {
        this.sender_rank = sender_rank;
    }

    /**
     * One ranked user's entry: identity, levels, decorations, cp_ data and score. Gson fills the
     * plain fields by name when parsing, and fastjson reads them through the getters when packing.
     */
    public static class RankBean implements MultiItemEntity, Serializable {

        private long account;
        private String avatar;
        private long bubble_id;
        private int car_id;
        private String car_name;
        private String car_url;
        private int charm_level;
        private int color_name_id;
        private String country_abbreviation;
        private String cp_avatar;
        private long cp_headwear_id;
        private long cp_id;
        private int cp_level;
        private String cp_nick;
        private long cp_uid;
        private long create_time;
        private int defUser;
        private boolean dynamic_header;
        private int enter_hide;
        private long enter_time;
        private long entrance_float_id;
        private long erban_no;
        private int exper_level;
        private int gender;
        private long headwear_id;
        private String headwear_name;
        private String headwear_url;
        private boolean is_ban_voice;
        private boolean is_black_list;
        private int is_close_mic;
        private boolean is_creator;
        private boolean is_mute;
        private boolean is_new_user;
        private boolean is_online;
        private boolean is_room_manager;
        private boolean is_super_admin;
        /**
         * Row type for MultiItemEntity. parseData assigns 1 to sender entries and 0 to receiver
         * entries.
         */
        private int itemType;
        private int memberState;
        private String nick;
        private int no_gag;
        private int no_kick;
        private int noble_id;
        private String noble_name;
        private long score;
        /**
         * Cached result of getSvgakvEntity. It has no setter and starts null, so it is only
         * created there.
         */
        private SVGAKVEntity svgakvEntity;
        private String tag_ids;
        private long uid;

        public long getAccount() {
            return account;
        }

        public String getAvatar() {
            return avatar;
        }

        public long getBubble_id() {
            return bubble_id;
        }

        public int getCar_id() {
            return car_id;
        }

        public String getCar_name() {
            return car_name;
        }

        public String getCar_url() {
            return car_url;
        }

        public int getCharm_level() {
            return charm_level;
        }

        /**
         * Names the key color_name_id so the packed JSON uses the same name as the field. Without
         * it, fastjson would derive the key from the getter name, and Gson would not map that key
         * back onto color_name_id when parsing.
         */
        @JSONField(name = "color_name_id")
        public int getColorNameId() {
            return color_name_id;
        }

        public String getCountry_abbreviation() {
            return country_abbreviation;
        }

        public String getCp_avatar() {
            return cp_avatar;
        }

        public long getCp_headwear_id() {
            return cp_headwear_id;
        }

        public long getCp_id() {
            return cp_id;
        }

        public int getCp_level() {
            return cp_level;
        }

        public String getCp_nick() {
            return cp_nick;
        }

        public long getCp_uid() {
            return cp_uid;
        }

        public long getCreate_time() {
            return create_time;
        }

        public int getDefUser() {
            return defUser;
        }

        public int getEnter_hide() {
            return enter_hide;
        }

        public long getEnter_time() {
            return enter_time;
        }

        public long getEntrance_float_id() {
            return entrance_float_id;
        }

        public long getErban_no() {
            return erban_no;
        }

        public int getExper_level() {
            return exper_level;
        }

        public int getGender() {
            return gender;
        }

        public long getHeadwear_id() {
            return headwear_id;
        }

        public String getHeadwear_name() {
            return headwear_name;
        }

        public String getHeadwear_url() {
            return headwear_url;
        }

        public int getIs_close_mic() {
            return is_close_mic;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        public int getMemberState() {
            return memberState;
        }

        public String getNick() {
            return nick;
        }

        public int getNo_gag() {
            return no_gag;
        }

        public int getNo_kick() {
            return no_kick;
        }

        public int getNoble_id() {
            return noble_id;
        }

        public String getNoble_name() {
            return noble_name;
        }

        public long getScore() {
            return score;
        }

        /**
         * Builds the entity on the first call from headwear_id, erban_no, nick, noble_id,
         * exper_level, charm_level, cp_avatar, cp_nick, cp_level and avatar. Later calls return
         * that same instance, so setter changes made afterwards do not reach it.
         */
        public SVGAKVEntity getSvgakvEntity() {
            if (svgakvEntity == null) {
                svgakvEntity = new SVGAKVEntity(headwear_id, erban_no, nick, noble_id, exper_level,
                        charm_level, cp_avatar, cp_nick, cp_level, avatar);
            }
            return svgakvEntity;
        }

        public String getTag_ids() {
            return tag_ids;
        }

        public long getUid() {
            return uid;
        }

        public boolean isDynamic_header() {
            return dynamic_header;
        }

        public boolean isIs_ban_voice() {
            return is_ban_voice;
        }

        public boolean isIs_black_list() {
            return is_black_list;
        }

        public boolean isIs_creator() {
            return is_creator;
        }

        public boolean isIs_mute() {
            return is_mute;
        }

        public boolean isIs_new_user() {
            return is_new_user;
        }

        public boolean isIs_online() {
            return is_online;
        }

        public boolean isIs_room_manager() {
            return is_room_manager;
        }

        public boolean isIs_super_admin() {
            return is_super_admin;
        }

        public void setAccount(long account) {
            this.account = account;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBubble_id(long bubble_id) {
            this.bubble_id = bubble_id;
        }

        public void setCar_id(int car_id) {
            this.car_id = car_id;
        }

        public void setCar_name(String car_name) {
            this.car_name = car_name;
        }

        public void setCar_url(String car_url) {
            this.car_url = car_url;
        }

        public void setCharm_level(int charm_level) {
            this.charm_level = charm_level;
        }

        public void setCountry_abbreviation(String country_abbreviation) {
            this.country_abbreviation = country_abbreviation;
        }

        public void setCp_avatar(String cp_avatar) {
            this.cp_avatar = cp_avatar;
        }

        public void setCp_headwear_id(long cp_headwear_id) {
            this.cp_headwear_id = cp_headwear_id;
        }

        public void setCp_id(long cp_id) {
            this.cp_id = cp_id;
        }

        public void setCp_level(int cp_level) {
            this.cp_level = cp_level;
        }

        public void setCp_nick(String cp_nick) {
            this.cp_nick = cp_nick;
        }

        public void setCp_uid(long cp_uid) {
            this.cp_uid = cp_uid;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setDefUser(int defUser) {
            this.defUser = defUser;
        }

        public void setDynamic_header(boolean dynamic_header) {
            this.dynamic_header = dynamic_header;
        }

        public void setEnter_hide(int enter_hide) {
            this.enter_hide = enter_hide;
        }

        public void setEnter_time(long enter_time) {
            this.enter_time = enter_time;
        }

        public void setEntrance_float_id(long entrance_float_id) {
            this.entrance_float_id = entrance_float_id;
        }

        public void setErban_no(long erban_no) {
            this.erban_no = erban_no;
        }

        public void setExper_level(int exper_level) {
            this.exper_level = exper_level;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        /**
         * A change here, as with the other fields passed to SVGAKVEntity, is not seen by an entity
         * that getSvgakvEntity has already cached.
         */
        public void setHeadwear_id(long headwear_id) {
            this.headwear_id = headwear_id;
        }

        public void setHeadwear_name(String headwear_name) {
            this.headwear_name = headwear_name;
        }

        public void setHeadwear_url(String headwear_url) {
            this.headwear_url = headwear_url;
        }

        public void setIs_ban_voice(boolean is_ban_voice) {
            this.is_ban_voice = is_ban_voice;
        }

        public void setIs_black_list(boolean is_black_list) {
            this.is_black_list = is_black_list;
        }

        public void setIs_close_mic(int is_close_mic) {
            this.is_close_mic = is_close_mic;
        }

        public void setIs_creator(boolean is_creator) {
            this.is_creator = is_creator;
        }

        public void setIs_mute(boolean is_mute) {
            this.is_mute = is_mute;
        }

        public void setIs_new_user(boolean is_new_user) {
            this.is_new_user = is_new_user;
        }

        public void setIs_online(boolean is_online) {
            this.is_online = is_online;
        }

        public void setIs_room_manager(boolean is_room_manager) {
            this.is_room_manager = is_room_manager;
        }

        public void setIs_super_admin(boolean is_super_admin) {
            this.is_super_admin = is_super_admin;
        }

        /**
         * parseData calls this with 1 for sender entries and 0 for receiver entries. Other callers
         * can set any value.
         */
        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public void setMemberState(int memberState) {
            this.memberState = memberState;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setNo_gag(int no_gag) {
            this.no_gag = no_gag;
        }

        public void setNo_kick(int no_kick) {
            this.no_kick = no_kick;
        }

        public void setNoble_id(int noble_id) {
            this.noble_id = noble_id;
        }

        public void setNoble_name(String noble_name) {
            this.noble_name = noble_name;
        }

        public void setScore(long score) {
            this.score = score;
        }

        public void setTag_ids(String tag_ids) {
            this.tag_ids = tag_ids;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }
    }
}
