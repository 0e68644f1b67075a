/*
 * Grid screen listing a user's dress items, titled as cars when the presenter's dress type is 1
 * and as headwear otherwise, driven by UserSyviNexListPresenter through the PresenterBinding
 * annotation. initContentView sets the layout, an icon-plus-text title and the padded white
 * container. onCreate then calls init, which builds a 4-column grid with row spacing, binds an
 * adapter to the presenter's data list and the current user, and turns off both pull-to-refresh
 * and load-more. Loaded data arrives in onLoadDataFinish, which passes it straight to
 * BaseMvpListActivity.
 */
package com.talvevex.kc.ui.me.user.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.kc.presenter.UserSyviNexListPresenter;
import com.talvevex.kc.ui.home.adpater.UserInfoDressDetailsAdapter;
import com.xiaofeng.xchat_core.user.bean.UserInfoSyviNexBean;
import com.xiaofeng.xchat_core.utils.SpannableUtils;
import com.xiaofeng.xchat_framework.base.ActivityListView;
import com.xiaofeng.xchat_framework.base.BaseMvpListActivity;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.view.TitleView;

import mvp.PresenterBinding;

import java.util.List;

@PresenterBinding(UserSyviNexListPresenter.class)
public class UserInfoDressActivity extends BaseMvpListActivity<UserInfoSyviNexBean, ActivityListView, UserSyviNexListPresenter> implements ActivityListView<UserInfoSyviNexBean> {


    private TitleView titleView;
    private FrameLayout contentFrame;
    private ConstraintLayout frameContainer;

    /**
     * Builds the title text from optional parts: an icon of 0 adds no image and an empty value
     * adds no text, so with both missing the result is empty.
     */
    private SpannableStringBuilder buildTitle(@DrawableRes int icon, String value) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (icon != 0) {
            builder.append(SpannableUtils.getImageSpan(icon));
        }
        if (!TextUtils.isEmpty(value)) {
            builder.append(SpannableUtils.getSizeColorText(this, value, R.dimen.user_info_profile_title_size, R.color.c3f4247, false));
        }
        return builder;
    }

    private UserInfoDressDetailsAdapter dressAdapter;

    private void init() {
        // The grid manager goes through the base class's setBaseLayoutManager, and its return
        // value becomes the recycler's manager.
        getRecyclerView().setLayoutManager(setBaseLayoutManager(new GridLayoutManager(this, 4)));
        getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item, including those in the first row, gets 12dp of space above it; no
                // other side is set.
                outRect.top = AppUtil.dp2px(12.0F);
            }
        });

        // The adapter is built on the list returned by the presenter's getDatas().
        dressAdapter = new UserInfoDressDetailsAdapter(getBaseMvpPresenter().getDatas());
        // 设置item点击事件监听器
        dressAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        // 设置item子View的点击监听器
        dressAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        // Gives the adapter the presenter's user info, so rows can be drawn for that user.
        dressAdapter.setCurrentUser(getBaseMvpPresenter().getUserInfo());
        // The adapter reaches the recycler through setBaseAdapter, as the layout manager does
        // above.
        getRecyclerView().setAdapter(setBaseAdapter(dressAdapter));

        // With both gestures off, the list changes only through presenter loads, never through
        // user swipes.
        getSmartRefreshLayout().setEnableLoadMore(false);
        getSmartRefreshLayout().setEnableRefresh(false);



    }


    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_user_info_dress);

        titleView = (TitleView) findView(R.id.tv_title_bar);
        // Dress type 1 picks the car icon and label; any other value falls through to headwear.
        if (getBaseMvpPresenter().getDressType() == 1) {
            titleView.setTitle(buildTitle(R.drawable.ic_user_info_profile_title_car, AppUtil.getString(R.string.car)));
        } else {
            titleView.setTitle(buildTitle(R.drawable.ic_user_info_profile_title_frame, AppUtil.getString(R.string.headwear)));
        }
        frameContainer = (ConstraintLayout) findView(R.id.clyt_frame);
        frameContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.common_white));
        // The container gets 16dp of padding on the left and right and 12dp on the top and bottom.
        frameContainer.setPadding(AppUtil.dp2px(16.0F), AppUtil.dp2px(12.0F), AppUtil.dp2px(16.0F), AppUtil.dp2px(12.0F));
    }

    /**
     * init installs the grid manager itself, so this hook supplies none.
     */
    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return null;
    }

    @Override
    public boolean refresh() {
        return false;
    }

    @Override
    protected boolean blackStatusBar() {
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentFrame = (FrameLayout) ((ViewGroup) getWindow().getDecorView()).findViewById(android.R.id.content);
        init();

    }

    /**
     * Adds no handling of its own; the base class processes the loaded page.
     */
    @Override
    public void onLoadDataFinish(boolean success, List<UserInfoSyviNexBean> data, boolean hasMore, int totalPage) {
        super.onLoadDataFinish(success, data, hasMore, totalPage);

    }





}
