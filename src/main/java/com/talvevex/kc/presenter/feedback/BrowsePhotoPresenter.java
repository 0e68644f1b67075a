/*
 * Supplies a photo-browsing view with the feedback items built by a FeedbackModel created in the
 * constructor. getFeedbackData returns that model's list, or null if the field is null.
 */
package com.talvevex.kc.presenter.feedback;

import com.xiaofeng.xchat_core.user.bean.FeedbackBean;
import com.xiaofeng.xchat_framework.base.BaseViewModel;
import com.xiaofeng.xchat_framework.base.MvpView;

import java.util.List;

import feedback.FeedbackModel;

public class BrowsePhotoPresenter extends BaseViewModel<MvpView> {
    private FeedbackModel mFeedbackMvpModel;

    public BrowsePhotoPresenter() {
        mFeedbackMvpModel = new FeedbackModel();
    }

    public List<FeedbackBean> getFeedbackData() {
        if (mFeedbackMvpModel != null)
            return mFeedbackMvpModel.buildFeedbackItems();
        else
            return null;
    }
}
