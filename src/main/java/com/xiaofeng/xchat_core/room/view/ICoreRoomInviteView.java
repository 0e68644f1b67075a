package com.xiaofeng.xchat_core.room.view;

import com.xiaofeng.xchat_core.bean.OnLineMember;

import java.util.List;

/**
 * 新场景：麦位
 *
 */
public interface ICoreRoomInviteView extends ICoreHomePartyUserListView {

    // 列表
    void onRequestMemberByPageSuccess(List<OnLineMember> data, int page);


}
