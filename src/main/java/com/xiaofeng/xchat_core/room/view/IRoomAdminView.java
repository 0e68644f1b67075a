/*
 * Reports room admin list results; the success callback also carries a cursor string alongside the
 * data.
 */
package com.xiaofeng.xchat_core.room.view;

import com.xiaofeng.xchat_core.room.queue.bean.TopContributorsBean;
import com.xiaofeng.xchat_framework.base.MvpView;

public interface IRoomAdminView extends MvpView {

    void onRequestRoomAdminListSuccess(TopContributorsBean data, String cursor);

    void onRequestRoomAdminListFail(String errorStr);
}
