/*
 * Summarises gifts on a moment as a total count, a total power value and a list of users, each a
 * UserBean holding a uid, nick and avatar. The outer bean and UserBean are both Serializable, and
 * every value is set through a plain setter with no checks.
 */
package com.xiaofeng.xchat_core.find.dynamic;

import java.io.Serializable;
import java.util.List;

/**
 * 礼物背墙
 *
 */
public class CoreMomentGiftBean implements Serializable {

    /**
     * totalNum is stored rather than derived from userList, so it can differ from the number of
     * users listed.
     */
    private int totalNum;
    private int totalPower;
    /**
     * This list is null until setUserList is called, and the stored list is the caller's own
     * object rather than a copy.
     */
    private List<UserBean> userList;

    public int getTotalNum() {
        return totalNum;
    }

    public int getTotalPower() {
        return totalPower;
    }

    public List<UserBean> getUserList() {
        return userList;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setTotalPower(int totalPower) {
        this.totalPower = totalPower;
    }

    public void setUserList(List<UserBean> userList) {
        this.userList = userList;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing CoreMomentGiftBean. It
     * implements Serializable, so a non-empty userList can be written with Java serialization.
     */
    public class UserBean implements Serializable {

        private long uid;
        private String nick;
        private String avatar;

        public String getAvatar() {
            return avatar;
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

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }
    }
}
