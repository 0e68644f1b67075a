/*
 * Shows the presenter's diamond entries in a vertical list and lets the user exchange one entry's
 * diamonds for gold or for beans. onFindViews must run before initiate, because initiate uses the
 * list, empty view and title view that onFindViews looks up. initiate wraps the presenter's list
 * in the adapter and then asks the presenter to load. When loading succeeds, onDiamondListLoaded
 * passes no new data to the adapter; it calls notifyDataSetChanged and then decides whether the
 * empty view shows. Scrolling shows or hides the title view.
 */
package app.feedback;

import android.graphics.Rect;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.kc.bean.DiamondBean;
import com.talvevex.kc.bean.PurseChangeBean;
import com.talvevex.kc.ui.pay.adapter.PayDiamondAdapter;
import com.xiaofeng.xchat_core.base.fragment.AbsCommonMvpFragment;
import com.xiaofeng.xchat_core.widget.EmptyView;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import mvp.PresenterBinding;

import app.payview.PayDiamondView;

import app.paypresenter.PayDiamondPresenter;

@PresenterBinding(PayDiamondPresenter.class)
public class PayDiamondFragment extends AbsCommonMvpFragment<PayDiamondView, PayDiamondPresenter> implements PayDiamondView, com.xiaofeng.xchat_framework.base.MvpView,
        BaseQuickAdapter.OnItemChildClickListener {

    public static Fragment newInstance() {
        return new PayDiamondFragment();
    }


    private PayDiamondAdapter diamondAdapter;

    private RecyclerView diamondList;

    /**
     * Running sum of every vertical scroll delta since initiate; it is never reset, so it tracks
     * the distance from the top only as long as no delta is missed.
     */
    private int scrollOffset = 0;
    private EmptyView emptyView;
    private View titleView;

    /**
     * Gives the same result as newInstance; both return a new fragment with no arguments.
     */
    public static Fragment newlInstance() {
        return new PayDiamondFragment();
    }

    /**
     * 钻石列表
     *
     * @param success 是否成功
     * @param bean    数据实体
     */
    @Override
    public void onDiamondListLoaded(boolean success, PurseChangeBean bean) {
        if (success) {
            if (diamondAdapter != null) {
                diamondAdapter.notifyDataSetChanged();
            }
            // A list of one entry counts as empty: size 1 shows the empty view with the bean's
            // message, and size 2 or more hides it.
            if (getBaseMvpPresenter().getListSize() > 1) {
                emptyView.setVisibility(View.GONE);
            } else {
                // A null bean still shows the empty view, with an empty string as its text.
                emptyView.setEmpty(bean !=null?bean.getShowMsg():"");
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * @return 根布局ID
     */
    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_pay_diamond;
    }

    /**
     * 初始化组件
     */
    @Override
    public void initiate() {
        // Stays hidden until the first successful load decides whether the list has enough
        // entries.
        emptyView.setVisibility(View.GONE);
        diamondAdapter = new PayDiamondAdapter(getBaseMvpPresenter().getDiamondList());
        diamondAdapter.setOnItemChildClickListener(this);
        diamondList.setLayoutManager(new LinearLayoutManager(getContext()));
        diamondList.setAdapter(diamondAdapter);
        // The load is requested after the adapter exists, so the success callback finds a non-null
        // adapter to refresh.
        getBaseMvpPresenter().loadDiamondList();
        diamondList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled( RecyclerView recyclerView, int dx, int dy) {
                // dy is positive when scrolling down. For example, scrolling down 20 then 15 gives
                // 35 and shows the title; scrolling back up 10 gives 25 and hides it again.
                scrollOffset += dy;
                if (titleView != null) {
                    if(scrollOffset>30){
                        if(titleView.getVisibility()!= View.VISIBLE){
                            titleView.setVisibility(View.VISIBLE);
                        }
                    }else{
                        if(titleView.getVisibility()!= View.GONE){
                            titleView.setVisibility(View.GONE);
                        }
                    }

                }
            }
        });
        diamondList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets( Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Despite its name, this holds the adapter position of the view being laid out.
                int itemCount = parent.getChildAdapterPosition(view);
                // Only the last row gets 16dp of bottom space; with 5 items, position 4 gets it.
                if (itemCount == state.getItemCount() - 1) {
                    outRect.bottom = AppUtil.dp2px(16);
                }
            }
        });
    }

    /**
     * 组件查找
     */
    @Override
    public void onFindViews() {
        // When mView is null, all three view fields stay unset.
        if (mView != null) {
            diamondList = mView.findViewById(R.id.rv_diamond);
            emptyView = mView.findViewById(R.id.ev);
            titleView = mView.findViewById(R.id.v_diamond_title);
        }
    }

    /**
     * item 点击事件
     *
     * @param adapter  适配器
     * @param view     当前view
     * @param position 位置
     */
    @Override
    public void onItemChildClick( BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.dcv_gold) {
            // The same lookup serves both buttons: the entry at the clicked position is cast to
            // DiamondBean, a null entry is ignored, and its diamond amount goes to the presenter.
            DiamondBean bean = (DiamondBean) adapter.getData().get(position);
            if (bean != null) {
                getBaseMvpPresenter().exchangeToGold(bean.getDiamond());
            }
        } else if (view.getId() == R.id.dcv_bean) {
            DiamondBean bean = (DiamondBean) adapter.getData().get(position);
            if (bean != null) {
                getBaseMvpPresenter().exchangeToBean(bean.getDiamond());
            }
        }
    }
}
