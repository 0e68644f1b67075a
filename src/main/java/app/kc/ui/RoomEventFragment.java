/*
 * Shows room event banners in a vertical list whose adapter is built on the presenter's list, with
 * paging by load-more and pull-to-refresh turned off. Subscribe, share and details buttons inside
 * each row are handled in the child-click callback: subscribing goes straight to the presenter,
 * unsubscribing waits for a confirm dialog, sharing uses one helper created lazily, and details
 * opens a separate page. TimedCount events received on the main thread pass their timestamp and
 * count to the presenter so it can update banner subscription state.
 */
package app.kc.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.kc.adapter.RoomRoomEventAdapter;
import com.talvevex.kc.presenter.RoomEventBannerPresenter;
import com.talvevex.kc.room.utils.RoomShareHelper;
import com.talvevex.kc.ui.roomevent.bean.RoomEventBean;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_framework.base.BaseMvpListFragment;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import app.bean.TimedCount;
import app.room.RoomView;

import mvp.PresenterBinding;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

@PresenterBinding(RoomEventBannerPresenter.class)
public class RoomEventFragment extends BaseMvpListFragment<RoomEventBean.BannerListBean, RoomView, RoomEventBannerPresenter> implements RoomView<RoomEventBean.BannerListBean>, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * The bundle is attached empty, so the fragment takes no arguments.
     */
    public static RoomEventFragment newInstance() {
        RoomEventFragment fragment = new RoomEventFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    private LinearLayoutManager layoutManager;
    private RoomRoomEventAdapter adapter;
    private RoomShareHelper shareHelper;

    @Override
    protected boolean isNotAutoLoadData() {
        return true;
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.layout_common_list;
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    @Override
    protected void initFragmentViews() {
        super.initFragmentViews();
        ((ConstraintLayout) findView(R.id.clyt_frame)).setBackgroundColor(ContextCompat.getColor(getActivityExp(), R.color.common_transparent));

        // The manager is kept in a field and goes through setBaseLayoutManager, whose return value
        // is what the recycler view gets.
        getRecyclerView().setLayoutManager(setBaseLayoutManager(layoutManager = new LinearLayoutManager(getContext())));
        getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each row gets 16dp on both sides and 8dp on top, so neighbouring rows are 8dp
                // apart.
                outRect.left = AppUtil.dpToPx(16f);
                outRect.top = AppUtil.dpToPx(8f);
                outRect.right = AppUtil.dpToPx(16f);
                // Only the last item gets bottom spacing
                if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                    outRect.bottom = AppUtil.dpToPx(8f);
                }
            }
        });

        // The list comes from the presenter, so rows show whatever the presenter holds in that
        // list.
        adapter = new RoomRoomEventAdapter(getBaseMvpPresenter().getList());
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        getRecyclerView().setAdapter(setBaseAdapter(adapter));

        // Paging loads more on scroll, while pull-to-refresh is turned off.
        getSmartRefreshLayout().setEnableLoadMore(true);
        getSmartRefreshLayout().setEnableRefresh(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomEventStatusChange(TimedCount status) {
        // Null events are dropped; any other event forwards its timestamp and count without
        // checking them.
        if (status != null) {
            getBaseMvpPresenter().updateBannerSubStatus(status.getTimestamp(), status.getCount());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Returns early on a null adapter, null data, an out-of-range position or a null row; with
        // 3 rows, position 3 stops here because 3 <= 3.
        if (adapter == null || adapter.getData() == null || adapter.getData().size() <= position || adapter.getData().get(position) == null) {
            return;
        }

        RoomEventBean.BannerListBean data = (RoomEventBean.BannerListBean) adapter.getData().get(position);

        if (view.getId() == R.id.ritv_subscribe) {
            // An isSub of 1 means the banner is subscribed, so the click asks for confirmation and
            // only the OK action sends 0 to unsubscribe.
            if (data.getIsSub() == 1) {
                new DialogManager(getActivityExp()).showOkCancelWithTitleDialog(
                        AppUtil.getAppString(R.string.room_event_unsubscribe_tips),
                        null,
                        getString(R.string.common_ok),
                        getString(R.string.common_cancel),
                        () -> getBaseMvpPresenter().subscribeBanner(data.getBannerId(), 0));
                // Without this return the code would fall through and send a subscribe request
                // right after opening the dialog.
                return;
            }

            // Any isSub other than 1 subscribes at once, with no dialog.
            getBaseMvpPresenter().subscribeBanner(data.getBannerId(), 1);
        } else if (view.getId() == R.id.ritv_share) {
            // The helper is created on the first share and reused for later shares.
            if (shareHelper == null) {
                shareHelper = new RoomShareHelper(getActivityExp());
            }

            if (shareHelper != null) {
                shareHelper.showShareDialog(data.getBannerId());
            }
        } else if (view.getId() == R.id.ritv_details) {
            // The details page gets both the event id and the banner id of the clicked row.
            PageNavigator.openRoomEventDetails(getActivityExp(), data.getEventId(), data.getBannerId());
        }
    }
}
