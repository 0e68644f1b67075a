/*
 * Shows one page of room event banners as a vertical list whose kind is chosen by an integer page
 * type given to newInstance. initFragmentViews hands that type to the presenter, then builds
 * RoomEventSubAdapter over the presenter's own list, so adapter and presenter share one data list.
 * Row taps navigate by the banner's skip target. Taps on row buttons go to
 * SubItemChildClickListener, which reaches back here for the presenter and share helper. The
 * parent tab fragment pushes country filters in through filterByCountry, and onCountChanged
 * removes rows.
 */
package roomevent;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.kc.room.utils.RoomShareHelper;
import com.talvevex.kc.ui.roomevent.adapter.RoomEventSubAdapter;
import com.talvevex.kc.ui.roomevent.bean.RoomEventBean;
import com.talvevex.kc.utils.ClientUtils;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.HomeTitleBean;
import com.xiaofeng.xchat_framework.base.BaseMvpListFragment;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import app.gift.CountListener;
import mvp.PresenterBinding;
import app.roomevent.RoomEventBannerPresenter;
import app.search.SearchableFragment;

/**
 * 房间活动列表子页面
 */
@PresenterBinding(RoomEventBannerPresenter.class)
public class RoomEventSubFragment extends BaseMvpListFragment<RoomEventBean.BannerListBean, CountListener, RoomEventBannerPresenter>
        implements CountListener<RoomEventBean.BannerListBean>, SearchableFragment {

    private LinearLayoutManager layoutManager;

    private RoomEventSubAdapter subAdapter;

    private RoomShareHelper shareHelper;

    /**
     * Creates the share helper on first use with the current activity and reuses it afterwards;
     * package-private so SubItemChildClickListener can open the share dialog.
     */
    final RoomShareHelper getShareHelper() {
        if (shareHelper == null) {
            shareHelper = new RoomShareHelper(getActivityExp());
        }
        return shareHelper;
    }

    /**
     * The page type is stored under the key that initFragmentViews reads back;
     * RoomEventTabFragment passes its tab ids, so values 1 to 4 arrive here.
     */
    public static RoomEventSubFragment newInstance(int roomEventPageType) {
        Bundle args = new Bundle();
        RoomEventSubFragment fragment = new RoomEventSubFragment();
        args.putInt("room_event_page_type", roomEventPageType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses the received value as the adapter position to remove; the null check skips calls that
     * arrive before initFragmentViews has built the adapter.
     */
    @Override
    public void onCountChanged(int count) {
        if (subAdapter != null) {
            subAdapter.remove(count);
            setRefreshTip();
        }
    }

    /**
     * Forwards the country code confirmed in RoomEventTabFragment's picker to the presenter.
     */
    @Override
    public void filterByCountry(String country) {
        getBaseMvpPresenter().setCountryStr(country);
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.layout_room_event_sub;
    }

    @Override
    protected void initFragmentViews() {
        super.initFragmentViews();
        // The page type must reach the presenter before the adapter is constructed, because the
        // adapter takes it at construction; without arguments the presenter keeps its own value.
        Bundle bundle = getArguments();
        if (bundle != null) {
            getBaseMvpPresenter().setPageType(bundle.getInt("room_event_page_type"));
        }
        layoutManager = new LinearLayoutManager(getContext());
        getRecyclerView().setLayoutManager(setBaseLayoutManager(layoutManager));
        subAdapter = new RoomEventSubAdapter(getBaseMvpPresenter().getPageType(), getBaseMvpPresenter().getList());
        subAdapter.setOnItemClickListener(this);
        getRecyclerView().setAdapter(setBaseAdapter(subAdapter));
        // The background is transparent when the core's room title bean has a non-empty URL and an
        // opaque color otherwise; the block is skipped when the root view is missing.
        if (mView != null) {
            View clytFrame = mView.findViewById(R.id.clyt_frame);
            HomeTitleBean roomTitleBean = CoreImplManager.getCore(VersionsCore.class).getRoomTitleBean();
            if (roomTitleBean != null && !TextUtils.isEmpty(roomTitleBean.getUrl())) {
                clytFrame.setBackgroundColor(ContextCompat.getColor(getActivityExp(), R.color.common_transparent));
            } else {
                clytFrame.setBackgroundColor(ContextCompat.getColor(getActivityExp(), R.color.cf6f7fb));
            }
        }
        getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Rows get 16dp side insets, and the first adapter position gets a 12dp top gap
                // while all others get 8dp; a view with no adapter position (-1) falls into the
                // 8dp case.
                int position = parent.getChildAdapterPosition(view);
                outRect.left = AppUtil.dpToPx(16.0F);
                if (position == 0) {
                    outRect.top = AppUtil.dpToPx(12.0F);
                } else {
                    outRect.top = AppUtil.dpToPx(8.0F);
                }
                outRect.right = AppUtil.dpToPx(16.0F);
            }
        });
        // Navigates by the tapped banner's skip type and URI, ignoring taps whose item is null.
        subAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                RoomEventBean.BannerListBean data = (RoomEventBean.BannerListBean) adapter.getItem(position);
                if (data == null) {
                    return;
                }
                ClientUtils.jumpByType(getActivityExp(), data.getSkipType(), data.getSkipUri(), data.getSkipUri(), null);
            }
        });
        subAdapter.setOnItemChildClickListener(new SubItemChildClickListener(this));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
    }
}
