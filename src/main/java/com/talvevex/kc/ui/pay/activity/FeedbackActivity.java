/*
 * Shows a list of feedback entries taken from the bound view model, with pull-to-refresh and
 * load-more both turned off so the list stays as first built. A tap on the first row opens the
 * inbox feedback screen, a tap on the second row opens that row's web URL in a web view, and other
 * rows do nothing.
 */
package com.talvevex.kc.ui.pay.activity;

import android.view.View;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.kc.base.activity.AbsBaseMvpListActivity;
import com.talvevex.kc.ui.pay.adapter.FeedbackAdapter;
import com.talvevex.kc.ui.web.WebViewActivity;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.user.bean.FeedbackBean;
import com.xiaofeng.xchat_framework.base.MvpView;
import com.xiaofeng.xchat_framework.widget.AppToolBar;

import mvp.PresenterBinding;
import app.feedback2.FeedbackViewModel;

@PresenterBinding(FeedbackViewModel.class)
public class FeedbackActivity extends AbsBaseMvpListActivity<FeedbackAdapter, MvpView, FeedbackViewModel> implements MvpView {

    AppToolBar toolbar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected FeedbackAdapter createAdapter() {
        // Rows come from the presenter's data list at adapter creation, not from a network load on
        // this screen.
        return new FeedbackAdapter(getBaseMvpPresenter().getFeedbackData());
    }

    @Override
    public boolean blackStatusBar() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        toolbar = (AppToolBar) findViewById(R.id.toolbar);
        back(toolbar);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (0 == position) {
            PageNavigator.openInBoxFeedback(this);
        } else if (1 == position) {
            // The size check guards the lookup at position 1: with fewer than two items, no web
            // view is opened.
            if (this.adapter != null && this.adapter.getData() != null && this.adapter.getData().size() - 1 >= position) {
                WebViewActivity.startWebView(this, this.adapter.getData().get(position).getWebUrl());
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

}
