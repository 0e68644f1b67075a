/*
 * Reports the results of paged online-member requests. Both callbacks are abstract and pass back
 * the page number, so a receiver can match each reply to its page.
 */
package com.xiaofeng.xchat_core.room.view;

import com.xiaofeng.xchat_core.bean.OnLineMember;
import com.xiaofeng.xchat_framework.base.MvpView;

import java.util.List;

public interface ICoreHomePartyUserListView extends MvpView {

    // 通过page获取列表
    void onRequestChatMemberByPageSuccess(List<OnLineMember> data, int page);

    void onRequestChatMemberByPageFail(String error, int page);


}
