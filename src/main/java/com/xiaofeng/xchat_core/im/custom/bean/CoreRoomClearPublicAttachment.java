/*
 * Carries a clear-public-screen notice. parseData hands the whole payload to Gson, which fills
 * ClearPublicBean from its top-level userType, nick and roomId keys.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

/**
 * 清理公屏
 */
public class CoreRoomClearPublicAttachment extends CoreIMCustomAttachment {

    private ClearPublicBean clearPublicBean;

    public CoreRoomClearPublicAttachment(int first, int second) {
        super(first, second);
    }

    public ClearPublicBean getClearPublicBean() {
        return clearPublicBean;
    }

    @Override
    protected void parseData(JSONObject jsonObject) {
        // Each parse replaces any earlier bean with a new one; keys absent from the payload leave
        // the matching bean fields at their defaults, 0 or null.
        clearPublicBean = new Gson().fromJson(jsonObject.toString(), ClearPublicBean.class);
    }

    /**
     * Plain holder whose field names must match the payload keys, since Gson maps them by name.
     */
    public static class ClearPublicBean {

        private int userType;
        private String nick;
        private long roomId;

        public String getNick() {
            return nick;
        }

        public long getRoomId() {
            return roomId;
        }

        public int getUserType() {
            return userType;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }
    }
}
