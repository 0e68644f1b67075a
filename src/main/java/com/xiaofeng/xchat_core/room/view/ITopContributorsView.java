/*
 * Delivers top-contributor results as a TopContributorsBean with a cursor string, or an error
 * text; neither callback has a default body.
 */
package com.xiaofeng.xchat_core.room.view;

import com.xiaofeng.xchat_core.room.queue.bean.TopContributorsBean;
import com.xiaofeng.xchat_framework.base.MvpView;

public interface ITopContributorsView extends MvpView {

    void onRequestTopContributorsPageSuccess(TopContributorsBean data, String cursor);

    void onRequestTopContributorsByPageFail(String errorStr);
}
