/*
 * Lists the supporters of a room event and opens a supporter's profile on tap. Rows come from the
 * presenter's data list, which init wraps in a RoomEventSupportAdapter after super.onCreate. The
 * presenter talks back through ToggleListener, whose onToggle switches the adapter's title row.
 * The screen title shows the supporter count read from the presenter when the content view is
 * built.
 */
package com.talvevex.kc.room.avroom.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.kc.bean.SupporterItemBean;
import com.talvevex.kc.presenter.EventSupporterPresenter;
import com.talvevex.kc.ui.home.adpater.RoomEventSupportAdapter;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_framework.base.BaseMvpListActivity;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.view.TitleView;

import mvp.PresenterBinding;
import app.gift.ToggleListener;

import java.util.List;

@PresenterBinding(EventSupporterPresenter.class)
public class RoomEventSupporterActivity extends BaseMvpListActivity<SupporterItemBean, ToggleListener, EventSupporterPresenter> implements ToggleListener<SupporterItemBean>, BaseQuickAdapter.OnItemClickListener {
    private TitleView titleView;
    private ConstraintLayout frameLayout;
    private RoomEventSupportAdapter supportAdapter;

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return null;
    }

    /**
     * Sets up a vertical list over the presenter's data, with both refresh and load-more turned
     * on. This activity also receives the adapter's row clicks.
     */
    private void init() {
        getRecyclerView().setLayoutManager(setBaseLayoutManager(new LinearLayoutManager(this)));
        supportAdapter = new RoomEventSupportAdapter(getBaseMvpPresenter().getDatas());
        supportAdapter.setOnItemClickListener(this);
        getRecyclerView().setAdapter(setBaseAdapter(supportAdapter));
        getSmartRefreshLayout().setEnableLoadMore(true);
        getSmartRefreshLayout().setEnableRefresh(true);
    }

    @Override
    protected boolean isNotAutoLoadData() {
        return true;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_room_event_supporter);
        titleView = (TitleView) findView(R.id.tv_title_bar);
        // The count is read once here, and nothing here updates it later. With a count of 12, the
        // title reads the supporter string followed by "(12)".
        titleView.setTitle(AppUtil.getAppString(R.string.room_info_room_event_details_supporter) + "(" + getBaseMvpPresenter().getSupporterNum() + ")");
        frameLayout = (ConstraintLayout) findView(R.id.clyt_frame);
        frameLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.common_white));
    }

    @Override
    public boolean refresh() {
        return false;
    }

    /**
     * supportAdapter is null until init runs after super.onCreate, so a toggle before then is ignored.
     */
    @Override
    public void onToggle(boolean showTitle) {
        if (supportAdapter != null) {
            supportAdapter.setHasTitle(showTitle);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void onLoadDataFinish(boolean success, List dataList, boolean isLoadMore, int currentPageSize) {
        super.onLoadDataFinish(success, dataList, isLoadMore, currentPageSize);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // Opens a profile only when the position is within the data, the row is non-null and it
        // has a user; otherwise the tap does nothing.
        if (adapter != null && adapter.getData() != null && adapter.getData().size() > position)
            if (adapter.getData().get(position) != null) {
                SupporterItemBean supporterItemBean = (SupporterItemBean)adapter.getData().get(position);
                if (supporterItemBean != null && supporterItemBean.getUser() != null)
                    PageNavigator.openUserInfo(this, supporterItemBean.getUser().getUid());
            }
    }
}
