/*
 * Groups three CoreChatSelectBgBean lists; with no setters, they are assigned only from this
 * package or by reflection, and stay null until then.
 */
package com.xiaofeng.xchat_core.room.bean;

import java.util.List;

public class CoreRoomBgBean {
    List<CoreChatSelectBgBean> my;
    List<CoreChatSelectBgBean> myExamine;
    List<CoreChatSelectBgBean> theme;

    public List<CoreChatSelectBgBean> getMy() {
        return this.my;
    }

    public List<CoreChatSelectBgBean> getMyExamine() {
        return this.myExamine;
    }

    public List<CoreChatSelectBgBean> getTheme() {
        return this.theme;
    }
}
