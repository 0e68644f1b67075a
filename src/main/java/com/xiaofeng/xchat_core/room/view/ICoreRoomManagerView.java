package com.xiaofeng.xchat_core.room.view;

import com.xiaofeng.xchat_core.room.bean.RoomMemberBean;

import java.util.List;

/**
 * 新场景：麦位
 *
 */
public interface ICoreRoomManagerView extends ICoreRoomMemberView {

    // 代理的搜索列表--success
    default void getAgencyListSuccess(int page, int hasMore, List<RoomMemberBean> list){}

    /**
     * 请求代理列表失败
     * @param message
     */
    default void getManagerAgencyListFail(String message){}

}
