/*
 * Gift wall editor for one user, working in one of two modes chosen by the "IS_SHOW" extra: the
 * displayed gifts, where a tap hides a gift, or the hidden gifts, where a tap shows it again.
 * onCreate copies "dress_uid" into the presenter, sets the title and tip for the mode and calls
 * init, which builds a 4-column grid whose item callback asks the presenter to toggle a gift.
 * onResume and pull-to-refresh load the wall for the current mode. Each presenter callback (list
 * loaded, item changed, error) ends with updateEmptyState, so the empty view and the list swap
 * visibility to match the data.
 */
package com.talvevex.kc.ui.me.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.gyf.immersionbar.ImmersionBar;
import com.talvevex.kc.presenter.GiftWallPresenter;
import com.talvevex.kc.ui.me.shopping.adapter.GiftWallEditAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiaofeng.xchat_core.user.bean.GiftWallInfo;
import com.xiaofeng.xchat_framework.base.BaseMvpActivity;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.view.TitleView;
import com.xiaofeng.xchat_framework.widget.EmptyDataView;

import app.gift.GiftWallListener;

import mvp.PresenterBinding;

import java.util.List;

@PresenterBinding(GiftWallPresenter.class)
public class UserInfoGiftActivity extends BaseMvpActivity<GiftWallListener, GiftWallPresenter> implements GiftWallListener {

    private TitleView titleView;
    private TextView hideTipView;
    private EmptyDataView emptyView;
    private RecyclerView recyclerView;
    private GiftWallEditAdapter giftAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Starts as true but is replaced from the intent in onCreate before init runs, so the adapter
     * and the toggle direction follow the intent.
     */
    boolean showGifts = true;

    /**
     * A missing adapter, null data or an empty list all show the empty view and hide the list.
     */
    private void updateEmptyState() {
        if (giftAdapter == null || giftAdapter.getData() == null || giftAdapter.getData().isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void init() {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // The presenter gets the opposite of the mode: in display mode it sends false (hide), in
        // hidden mode true (show).
        giftAdapter = new GiftWallEditAdapter(showGifts, giftInfo -> {
            if (giftInfo != null) {
                getBaseMvpPresenter().showOrHideGift(giftInfo, !showGifts);
            }
            return null;
        });

        recyclerView.setAdapter(giftAdapter);

        //填充底部距离
        View view = new View(this);
        // An empty 200-pixel footer leaves room under the last row of gifts.
        view.setMinimumHeight(200);
        giftAdapter.addFooterView(view);

        //下拉刷新
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // A refresh reloads the same mode the screen was opened in.
            getBaseMvpPresenter().loadGiftWall(showGifts);
        });

        //空视图
        emptyView.setEmptyTip(R.string.no_more_data);

    }


    @Override
    public void onGiftWallItem(GiftWallInfo giftWallInfo) {
        // Builds the adapter if the callback arrives before init has run.
        if (giftAdapter == null){
            init();
        }
        // Removal matches by GiftWallInfo equality; a gift not in the list leaves the data
        // unchanged, and the grid is redrawn anyway.
        giftAdapter.getData().remove(giftWallInfo);
        giftAdapter.notifyDataSetChanged();
        updateEmptyState();
    }

    @Override
    public void onGiftWallError(String error) {
        refreshLayout.finishRefresh();
        // A null message skips the toast, but the refresh spinner still stops and the empty state
        // is still updated.
        if (error != null) {
            AppUtil.showToast(error);
        }
        updateEmptyState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_gift);
        try {
            // Any error from the status-bar setup is swallowed so the screen still opens.
            ImmersionBar.with(this).fitsSystemWindows(true).transparentStatusBar().navigationBarDarkIcon(true).statusBarDarkFont(true).init();
        } catch (Exception ignored) {
        }


        // The uid defaults to 0 when the extra is absent and must be set before onResume triggers
        // the first load.
        getBaseMvpPresenter().uid = getIntent().getLongExtra("dress_uid", 0L);
        showGifts = getIntent().getBooleanExtra("IS_SHOW",true);
        titleView = findViewById(R.id.tv_title_bar);
        hideTipView = findViewById(R.id.tvToHide);
        emptyView = findViewById(R.id.emptyView);
        TextView tvTip = findViewById(R.id.tvTip);
        if (showGifts){
            tvTip.setText(R.string.gift_wall_click_can_hide);
        }else {
            tvTip.setText(R.string.gift_wall_click_can_show);
        }
        recyclerView = findViewById(R.id.rvData);
        refreshLayout = findViewById(R.id.srlRefresh);
        //禁用上拉加载更多
        refreshLayout.setEnableLoadMore(false);
        if (showGifts) {
            titleView.setTitle(AppUtil.getString(R.string.gift_display));
            hideTipView.setVisibility(View.VISIBLE);
            // Opens a second copy of this screen in hidden mode for the same user.
            hideTipView.setOnClickListener((v)->{
                Intent intent = new Intent(this, UserInfoGiftActivity.class);
                intent.putExtra("dress_uid",getBaseMvpPresenter().uid);
                intent.putExtra("IS_SHOW",false);
                startActivity(intent);
            });
        } else {
            hideTipView.setVisibility(View.GONE);
            titleView.setTitle(AppUtil.getString(R.string.gift_hide_list));
        }

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on every resume means returning from the hidden list shows the display list
        // again with fresh data.
        getBaseMvpPresenter().loadGiftWall(showGifts);
    }

    @Override
    public void onGiftWallList(List<GiftWallInfo> infoList) {
        if (giftAdapter == null){
            init();
        }
        refreshLayout.finishRefresh();
        // setNewData replaces the whole list rather than appending to it.
        giftAdapter.setNewData(infoList);
        updateEmptyState();


    }
}
