/*
 * Shows one lucky-bag history list as a static, transparent-backed list of cards. newInstance
 * stores the history type and bag type in the arguments, and onCreate reads them back.
 * initFragmentViews then hands both values to the presenter and the adapter. The adapter wraps the
 * presenter's own list, so items the presenter adds are what the RecyclerView shows.
 * Pull-to-refresh and load-more are both switched off.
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
import com.talvevex.kc.adapter.LuckyBagHistoryAdapter;
import com.talvevex.kc.bean.BlessingBagBean;
import com.talvevex.kc.presenter.LuckyBagPresenter;
import com.xiaofeng.xchat_framework.base.BaseMvpListFragment;
import com.xiaofeng.xchat_framework.base.FragmentListView;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import mvp.PresenterBinding;

@PresenterBinding(LuckyBagPresenter.class)
public class LuckyBagHistoryFragment extends BaseMvpListFragment<BlessingBagBean, FragmentListView, LuckyBagPresenter> implements FragmentListView<BlessingBagBean> {

    /**
     * Holds the presenter's list and is created in initFragmentViews. It is null before that runs.
     */
    private LuckyBagHistoryAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * historyType and bagType come from the arguments bundle. They stay 0 if no arguments were
     * set.
     */
    private int historyType;
    private int bagType;

    /**
     * The two keys written here are the ones onCreate reads. Renaming one side alone would leave
     * the matching field at 0.
     */
    public static LuckyBagHistoryFragment newInstance(int type, int bagType) {
        LuckyBagHistoryFragment historyFragment = new LuckyBagHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("lucky_bag_history_type", type);
        bundle.putInt("lucky_bag_type", bagType);
        historyFragment.setArguments(bundle);
        return historyFragment;
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.layout_common_list;
    }

    /**
     * Always true. The fragment returns this flag to its base class rather than loading in its own
     * code.
     */
    @Override
    protected boolean isNotAutoLoadData() {
        return true;
    }

    @Override
    protected void initFragmentViews() {
        super.initFragmentViews();
        ConstraintLayout clyt_frame = findView(R.id.clyt_frame);

        // A transparent background lets whatever sits behind this list show through the common
        // list layout.
        clyt_frame.setBackgroundColor(ContextCompat.getColor(getActivityExp(), R.color.common_transparent));

        // The presenter gets both types before the adapter is built from getList, so the
        // presenter's requests use the same filters the adapter renders.
        getBaseMvpPresenter().setType(historyType);
        getBaseMvpPresenter().setBagType(bagType);
        layoutManager = new LinearLayoutManager(getContext());
        getRecyclerView().setLayoutManager(setBaseLayoutManager(layoutManager));
        getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item gets 10dp left and right and 7dp top; the 8dp bottom gap is added
                // only when position equals state.getItemCount() - 1.
                outRect.left = AppUtil.dpToPx(10.0F);
                outRect.top = AppUtil.dpToPx(7.0F);
                outRect.right = AppUtil.dpToPx(10.0F);
                // getChildAdapterPosition can return NO_POSITION for a view being removed. That
                // never equals the last index, so such a view gets no bottom gap.
                int position = parent.getChildAdapterPosition(view);
                if (position == state.getItemCount() - 1) {
                    outRect.bottom = AppUtil.dpToPx(8.0F);
                }
            }
        });

        // Passing the presenter's list, not a copy, keeps adapter and presenter on the same data.
        adapter = new LuckyBagHistoryAdapter(getBaseMvpPresenter().getList(), historyType, bagType);
        adapter.setOnItemClickListener(this);
        getRecyclerView().setAdapter(setBaseAdapter(adapter));
        // With both refresh and load-more disabled, the user cannot pull to reload or page. Only
        // the data the presenter supplies is shown.
        getSmartRefreshLayout().setEnableLoadMore(false);
        getSmartRefreshLayout().setEnableRefresh(false);
    }

    /**
     * Reads the arguments written by newInstance. getInt yields 0 for a missing key.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (null != arguments) {
            historyType = arguments.getInt("lucky_bag_history_type");
            bagType = arguments.getInt("lucky_bag_type");
        }
    }

    /**
     * Registered as the adapter's click listener but does nothing, so taps on history items have
     * no effect.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
