/*
 * Holds one block/unblock record parsed from a fastjson object: who acted, who was targeted, the
 * command type and flag, and two timestamps. It also holds a nested user summary for each of the
 * two parties. The getters and setters only read and write those fields.
 */
package com.xiaofeng.xchat_core.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 屏蔽历史信息
 */
public class BlockHistoryBean implements Serializable {
    //操作id
    private long operator_uid;
    //被拉黑的id
    private long ban_uid;
    //ban命令类型
    private int ban_type;
    //是否拉黑
    private int is_ban;
    //操作时间
    private long operator_time;
    //ban命令执行的时间
    private long ban_exe_time;

    /**
     * Non-null after parsing a non-null JSON object, even when the "ban_user" key is absent,
     * because a BlockUserBean is always built.
     */
    private BlockUserBean ban_user;

    private BlockUserBean operator_user;

    /**
     * A null json leaves the numbers at 0 and both users null. Otherwise each numeric key must be
     * present: getLong and getInteger return boxed values, and unboxing a missing one throws
     * NullPointerException.
     */
    public BlockHistoryBean(JSONObject json){
        if (json != null){
            operator_uid = json.getLong("operator_uid");
            ban_uid = json.getLong("ban_uid");
            ban_type = json.getInteger("ban_type");
            is_ban = json.getInteger("is_ban");
            operator_time = json.getLong("operator_time");
            ban_exe_time = json.getLong("ban_exe_time");
            // getJSONObject yields null for a missing key, and the nested constructor then keeps
            // its defaults instead of failing.
            ban_user = new BlockUserBean(json.getJSONObject("ban_user"));
            operator_user = new BlockUserBean(json.getJSONObject("operator_user"));
        }
    }

    public long getBan_exe_time() {
        return ban_exe_time;
    }

    public int getBan_type() {
        return ban_type;
    }

    public long getBan_uid() {
        return ban_uid;
    }

    public BlockUserBean getBan_user() {
        return ban_user;
    }

    public int getIs_ban() {
        return is_ban;
    }

    public long getOperator_time() {
        return operator_time;
    }

    public long getOperator_uid() {
        return operator_uid;
    }

    public BlockUserBean getOperator_user() {
        return operator_user;
    }

    public void setBan_exe_time(long ban_exe_time) {
        this.ban_exe_time = ban_exe_time;
    }

    public void setBan_type(int ban_type) {
        this.ban_type = ban_type;
    }

    public void setBan_uid(long ban_uid) {
        this.ban_uid = ban_uid;
    }

    public void setBan_user(BlockUserBean ban_user) {
        this.ban_user = ban_user;
    }

    public void setIs_ban(int is_ban) {
        this.is_ban = is_ban;
    }

    public void setOperator_time(long operator_time) {
        this.operator_time = operator_time;
    }

    public void setOperator_uid(long operator_uid) {
        this.operator_uid = operator_uid;
    }

    public void setOperator_user(BlockUserBean operator_user) {
        this.operator_user = operator_user;
    }

    /**
     * Summary of one user, built from a nested JSON object in the same way as the outer record.
     */
    public static class BlockUserBean implements Serializable{
        private long uid;
        private long erban_no;
        private String nick;
        private String avatar;

        /**
         * With null json, uid and erban_no stay 0 and the strings stay null. A missing "nick" or
         * "avatar" key also gives null, while a missing number key fails on unboxing.
         */
        public BlockUserBean(JSONObject json){
            if (json != null){
                this.uid = json.getLong("uid");
                this.erban_no = json.getLong("erban_no");
                this.nick = json.getString("nick");
                this.avatar = json.getString("avatar");
            }
        }

        public String getAvatar() {
            return avatar;
        }

        public long getErban_no() {
            return erban_no;
        }

        public String getNick() {
            return nick;
        }

        public long getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setErban_no(long erban_no) {
            this.erban_no = erban_no;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

    }
}
