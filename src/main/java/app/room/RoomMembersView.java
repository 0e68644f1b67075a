/*
 * MVP view that receives one page of room members, with a success flag, paging values and a total
 * count.
 */
package app.room;

import com.xiaofeng.xchat_core.room.bean.RoomMemberBean;
import com.xiaofeng.xchat_framework.base.MvpView;

import java.util.List;

public interface RoomMembersView extends MvpView {
    void onMembersLoaded(boolean success, boolean isFirstPage, List<RoomMemberBean> list, int current, int size, int total);
}
