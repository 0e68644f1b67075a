/*
 * Paged list of the user's past feedback with pull-to-refresh and load-more. loadPage fetches one
 * page and either replaces the list (page 1) or appends to it. pageNum holds the page the next
 * load-more will request. Tapping an entry opens its detail page and clears its new flag locally.
 */
package app.feedback;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.talvevex.kc.ui.pay.adapter.FeedbackHistoryAdapter;
import com.talvevex.kc.utils.PageNavigator;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.fragment.AbsBaseFragment;
import com.xiaofeng.xchat_core.bean.FeedbackHistoryBean;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 反馈列表
 */

public class FeedbackHistoryFragment extends AbsBaseFragment {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private List<FeedbackHistoryBean> historyList = new ArrayList<FeedbackHistoryBean>();
    private FeedbackHistoryAdapter adapter;
    /**
     * Set to the requested page when loadPage starts and moved one ahead only when that page
     * returns items. For example, page 1 with items leaves 2, and an empty page 2 leaves 2, so the
     * next load-more asks for page 2 again.
     */
    private int pageNum = 1;

    @Override
    public int getRootLayoutId() {
        return R.layout.layout_inbox_feedback_history;
    }

    @Override
    public void onFindViews() {
        refreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
    }

    @Override
    public void onReloadData() {
        // autoRefresh fires the refresh listener, which reloads from page 1.
        refreshLayout.autoRefresh();
    }

    @Override
    public void initiate() {
        adapter = new FeedbackHistoryAdapter(R.layout.item_feedback_history, historyList);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Passes the tapped bean and 965 to the detail page, then sets isNew to 0 and rebinds
            // only that row.
            PageNavigator.openFeedbackDetails(getActivityExp(), historyList.get(position), 965);
            historyList.get(position).setIsNew(0);
            adapter.notifyItemChanged(position);
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityExp()));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 10dp gap above every row except the first.
                if (parent.getChildLayoutPosition(view) > 0) {
                    outRect.top = AppUtil.dpToPx(10.0F);
                }
            }
        });
        refreshLayout.setOnRefreshListener((refresh) -> {
            loadPage(1);
        });
        refreshLayout.setOnLoadMoreListener((upload) -> {
            loadPage(pageNum);
        });
        loadPage(1);
    }

    /**
     * Page 1 is a refresh and replaces the list; any other page appends. Each outcome ends the
     * matching refresh or load-more animation.
     */
    public void loadPage(int page) {
        this.pageNum = page;
        Map<String, String> map = CoreParamUtil.getDefaultParam();
        map.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        map.put("ticket", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getTicket()));
        map.put("pageNum", page + "");
        RxNetClient.getInstance().get(UriProvider.feedbackGetList(), map, new RxNetClient.ResponseCallback<ServiceResult<List<FeedbackHistoryBean>>>() {
            @Override
            public void onError(Exception e) {
                // Errors only end the animation; the list is untouched and no empty state is
                // shown.
                if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onResponse(ServiceResult<List<FeedbackHistoryBean>> result) {
                if (result != null) {
                    if (result.isSuccess()) {
                        // A successful but empty page changes nothing: the list is kept and
                        // pageNum does not advance.
                        if (!ListUtils.isEmpty(result.getData())) {
                            if (page == 1) {
                                historyList.clear();
                            }
                            historyList.addAll(result.getData());
                            adapter.notifyDataSetChanged();
                            pageNum += 1;
                        }
                    } else {
                        toast(result.getMessage());
                    }
                }
                if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                // The empty view depends on the whole list, not the last page, so an empty
                // load-more keeps the existing rows shown.
                if (historyList.size() == 0) {
                    showNoData();
                } else {
                    hideStatus();
                }
            }
        });
    }
}
