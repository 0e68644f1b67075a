package ui;

import com.xiaofeng.xchat_core.home.CoreHomeRoom;
import com.xiaofeng.xchat_framework.base.FragmentListView;

/**
 * HomeRoomListPresenter calls showMyRoom only for first-page responses, and showClanEmptyState
 * only for an empty family tab.
 */
public interface HomeRoomListView<T> extends FragmentListView<T> {
    /**
     * 展示自己的房间
     *
     * @param isShowMyRoom 是否显示我的房间布局
     * @param room 我的房间
     */
    void showMyRoom(boolean isShowMyRoom, CoreHomeRoom room);

    /**
     * 家族标签列表为空时显示提示
     *
     * @param hasJoinedFamily 是否已加入家族
     */
    void showClanEmptyState(boolean hasJoinedFamily);
}
