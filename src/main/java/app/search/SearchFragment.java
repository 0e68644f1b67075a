/*
 * Shows one search page, for rooms when searchType is 0 and for users otherwise. It has three
 * areas: history keywords parsed from the "search_history" preference, a top-searches list fetched
 * from a core service, and a results list filled from HomeSearchResult events. onInitArguments
 * sets searchType first; then onFindViews binds the views, loads history, builds a pair of
 * adapters matching the type and starts the top-search request. updateEmptyState switches between
 * the top-search area and the results list. Each async callback and event handler checks
 * isViewReady first, because a response can arrive after the view is gone.
 */
package app.search;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.talvevex.kc.ui.home.adpater.HomeTabPopularAdapter;
import com.talvevex.kc.ui.search.adapter.SearchHistoryAdapter;
import com.talvevex.kc.ui.search.adapter.SearchUserAdapter;
import com.talvevex.kc.ui.search.presenter.SearchPresenter;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.base.fragment.AbsCommonMvpFragment;
import com.xiaofeng.xchat_core.home.CoreHomeRoom;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.room.ICoreRoomCore;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.ListUtils;
import com.xiaofeng.xchat_framework.utils.SharedPrefs;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;
import com.xiaofeng.xchat_framework.widget.EmptyDataView;

import mvp.PresenterBinding;

import app.home2.ClearHistoryEvent;
import app.home2.HomeSearchResult;
import app.home2.StringHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

import app.searchview.SearchView2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@PresenterBinding(SearchPresenter.class)
public class SearchFragment extends AbsCommonMvpFragment<SearchView2, SearchPresenter> implements SearchView2 {

    /**
     * The concrete adapter and its item type, CoreHomeRoom or UserInfo, follow searchType. The
     * click listeners cast items on that basis.
     */
    private BaseQuickAdapter resultAdapter;
    /**
     * Typed the same way as resultAdapter. updateEmptyState counts its rows to decide which area
     * is shown.
     */
    private BaseQuickAdapter topAdapter;
    private NestedScrollView scrollView;
    private RecyclerView resultRecycler;
    private TextView historyTitle;
    private ImageView clearHistoryButton;
    private RecyclerView historyRecycler;
    private LinearLayout topSearchLayout;
    private TextView topSearchTitle;
    private RecyclerView topSearchRecycler;
    /**
     * Only the keys of this JSON object are used, and they become the keyword list. clearHistory
     * replaces it with an empty object.
     */
    private SafeJsonObject historyStore;
    /**
     * Rebuilt on every refreshHistory and handed to historyAdapter, so click positions index into
     * this list.
     */
    private List<String> historyKeywords;
    /**
     * Created on the first refreshHistory. Later refreshes reuse it and only swap its data.
     */
    private SearchHistoryAdapter historyAdapter;
    // 0=房间，其他为用户
    private int searchType;

    /**
     * 隐藏历史记录是图片、文本、和recyclerview的显示
     */
    private void setHistoryVisible(int visibility) {
        historyTitle.setVisibility(visibility);
        clearHistoryButton.setVisibility(visibility);
        historyRecycler.setVisibility(visibility);
    }

    /**
     * 热门搜索区域是否显示
     */
    private void setTopSearchVisible(int visibility) {
        topSearchLayout.setVisibility(visibility);
    }

    /**
     * 清除搜索历史记录
     */
    private void clearHistory() {
        // Only in-memory state is reset here. The clear button empties the stored preference
        // before it posts the event.
        if (!isViewReady()) {
            return;
        }
        // 将历史记录隐藏
        setHistoryVisible(View.GONE);
        historyStore = new SafeJsonObject();
        if (historyKeywords != null) {
            historyKeywords.clear();
        }
        if (historyAdapter != null) {
            historyAdapter.setNewData(null);
        }
    }

    /**
     * 加载热门搜索
     */
    private void loadTopSearches() {
        // Room mode uses the ServiceResult data as it is, while user mode parses a raw JSON
        // object.
        if (searchType == 0) {
            ICoreRoomCore mHomeRoomCore = CoreImplManager.getCore(ICoreRoomCore.class);
            if (mHomeRoomCore != null) {
                mHomeRoomCore.roomSearchTop(new RxNetClient.ResponseCallback<ServiceResult<List<CoreHomeRoom>>>() {
                    @Override
                    public void onError(Exception e) {
                        if (!isViewReady()) {
                            return;
                        }
                        topAdapter.setNewData(null);
                        updateEmptyState();
                    }

                    @Override
                    public void onResponse(ServiceResult<List<CoreHomeRoom>> response) {
                        if (!isViewReady()) {
                            return;
                        }
                        // A non-null response is shown even when it is not successful, and its
                        // getData() decides what the list holds.
                        if (response != null) {
                            topAdapter.setNewData(response.getData());
                        } else {
                            topAdapter.setNewData(null);
                        }
                        updateEmptyState();
                    }
                });
            } else {
                // With no core service, visibility is recomputed from topAdapter's current data.
                // That data is still empty, because this runs right after onFindViews creates the
                // adapters.
                updateEmptyState();
            }
        } else {
            IUserCore mUserCore = CoreImplManager.getCore(IUserCore.class);
            if (mUserCore != null) {
                mUserCore.searchUserTop(new RxNetClient.ResponseCallback<SafeJsonObject>() {
                    @Override
                    public void onError(Exception e) {
                        if (!isViewReady()) {
                            return;
                        }
                        topAdapter.setNewData(null);
                        updateEmptyState();
                    }

                    @Override
                    public void onResponse(SafeJsonObject jsonObject) {
                        if (!isViewReady()) {
                            return;
                        }
                        List<UserInfo> list = new ArrayList<>();
                        // Users are added only when the code is 200 and data is an array. Any
                        // other reply, such as code 500 or a missing data key, gives an empty list
                        // and so hides the top-search area.
                        if (EmptyUtils.isNotEmpty(jsonObject) && jsonObject.optInt("code") == 200) {
                            JSONArray array = jsonObject.optJSONArray("data");
                            if (array != null) {
                                for (int i = 0; i < array.length(); ++i) {
                                    UserInfo info = new UserInfo(array.optJSONObject(i));
                                    list.add(info);
                                }
                            }
                        }
                        topAdapter.setNewData(list);
                        updateEmptyState();
                    }
                });
            } else {
                updateEmptyState();
            }
        }
    }

    /**
     * 加载历史记录
     */
    private void loadHistory() {
        // 加载历史记录
        historyStore = SafeJsonObject.parse(SharedPrefs.getString("search_history", ""));
        // Rebuilds the keyword list and the history visibility from the store just parsed.
        refreshHistory();
    }

    /**
     * True only while the fragment is attached and has a view, and only after onFindViews has
     * created both adapters.
     */
    private boolean isViewReady() {
        return isAdded() && getView() != null && resultAdapter != null && topAdapter != null;
    }

    /**
     * The type travels in the arguments under "searchType" and is read back in onInitArguments.
     * Any value other than 0 gives user search.
     */
    public static SearchFragment newInstance(int searchType) {
        SearchFragment fragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("searchType", searchType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    /**
     * 刷新历史
     */
    private void refreshHistory() {
        historyKeywords = new ArrayList<>();
        // A null store or a null key array leaves the list empty, which hides the history area
        // below.
        if (historyStore != null) {
            String[] keys = historyStore.getKeyArray();
            if (keys != null) {
                Collections.addAll(historyKeywords, keys);
            }
        }
        if (historyAdapter == null) {
            historyRecycler.setLayoutManager(new FlexboxLayoutManager(requireActivity()));
            historyAdapter = new SearchHistoryAdapter(R.layout.item_search_history, historyKeywords);
            historyAdapter.bindToRecyclerView(historyRecycler);
            historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The bounds check ignores a click whose position is past the end of the
                    // current list.
                    if (historyKeywords != null && position < historyKeywords.size()) {
                        String item = historyKeywords.get(position);
                        // The keyword is posted as a StringHolder on the default bus. This class
                        // has no subscriber for it.
                        EventBus.getDefault().post(new StringHolder(item));
                    }
                }
            });
        } else {
            historyAdapter.setNewData(historyKeywords);
        }
        if (!historyKeywords.isEmpty()) {
            setHistoryVisible(View.VISIBLE);
        } else {
            setHistoryVisible(View.GONE);
        }
    }

    /**
     * 检查搜索结果区域状态
     */
    private void updateEmptyState() {
        if (!isViewReady()) {
            return;
        }
        // The adapter counts its empty view as one row, and subtracting it gives the real count.
        // No data gives 1 - 1 = 0, which hides top searches and shows the results list. Five items
        // give 5 - 0 = 5, which does the reverse.
        int itemCount = topAdapter.getItemCount() - topAdapter.getEmptyViewCount();
        setTopSearchVisible(itemCount > 0 ? View.VISIBLE : View.GONE);
        resultRecycler.setVisibility(itemCount > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 重置页面
     */
    public void resetSearch() {
        if (!isViewReady()) {
            return;
        }
        // Clears the results, reads the history again from preferences, then recomputes visibility
        // from the top-search data.
        resultAdapter.setNewData(null);
        loadHistory();
        updateEmptyState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearSearchHistoryEvent(ClearHistoryEvent event) {
        clearHistory();
    }

    @Override
    protected void onInitArguments(Bundle bundle) {
        if (bundle != null) {
            // If the key is missing, getInt returns 0, which selects room mode.
            searchType = bundle.getInt("searchType");
        }
    }

    @Override
    public void onFindViews() {
        scrollView = mView.findViewById(R.id.nsv_fragment_search);
        resultRecycler = mView.findViewById(R.id.rv_fragment_search_result);
        historyTitle = mView.findViewById(R.id.tv_fragment_search_history);
        clearHistoryButton = mView.findViewById(R.id.iv_fragment_search_history_clear);
        historyRecycler = mView.findViewById(R.id.rv_fragment_search_history);
        topSearchLayout = mView.findViewById(R.id.ll_fragment_search_top_searchs);
        topSearchTitle = mView.findViewById(R.id.tv_fragment_search_top_searchs);
        topSearchRecycler = mView.findViewById(R.id.rv_fragment_search_top_searchs);
        // History loads before the adapters exist. It needs only historyRecycler, so the
        // isViewReady check does not apply.
        loadHistory();
        // The two modes differ in adapter type, clicked item type and the PageNavigator call. The
        // result list and the top list also pass different source codes.
        if (searchType == 0) {
            resultAdapter = new HomeTabPopularAdapter(requireActivity(), null);
            resultAdapter.setOnItemClickListener((adapter, view, position) -> {
                // Skips the click when the list is empty, when the position is out of range, or
                // when the item's uid is 0.
                if (resultAdapter != null && !ListUtils.isEmpty(resultAdapter.getData()) && resultAdapter.getData().size() > position) {
                    CoreHomeRoom info = (CoreHomeRoom) resultAdapter.getData().get(position);
                    if (info.getUid() != 0) {
                        PageNavigator.joinAvRoom(getActivity(), info.getUid(), 20012);
                    }
                }
            });
            topAdapter = new HomeTabPopularAdapter(requireActivity(), null);
            topAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (topAdapter != null && !ListUtils.isEmpty(topAdapter.getData()) && topAdapter.getData().size() > position) {
                    CoreHomeRoom info = (CoreHomeRoom) topAdapter.getData().get(position);
                    if (info.getUid() != 0) {
                        PageNavigator.joinAvRoom(getActivity(), info.getUid(), 20011);
                    }
                }
            });
        } else {
            resultAdapter = new SearchUserAdapter(null);
            resultAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (resultAdapter != null && !ListUtils.isEmpty(resultAdapter.getData()) && resultAdapter.getData().size() > position) {
                    UserInfo info = (UserInfo) resultAdapter.getData().get(position);
                    if (info.getUid() != 0) {
                        PageNavigator.openUserInfoWithSource(requireActivity(), info.getUid(), 10008);
                    }
                }
            });
            topAdapter = new SearchUserAdapter(null);
            topAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (topAdapter != null && !ListUtils.isEmpty(topAdapter.getData()) && topAdapter.getData().size() > position) {
                    UserInfo info = (UserInfo) topAdapter.getData().get(position);
                    if (info.getUid() != 0) {
                        PageNavigator.openUserInfoWithSource(requireActivity(), info.getUid(), 10007);
                    }
                }
            });
        }
        // Each adapter gets its own EmptyDataView before binding, and updateEmptyState subtracts
        // it when counting rows.
        resultAdapter.setEmptyView(new EmptyDataView(requireActivity()));
        resultAdapter.bindToRecyclerView(resultRecycler);
        resultRecycler.setLayoutManager(new LinearLayoutManager(requireActivity()));
        topAdapter.setEmptyView(new EmptyDataView(requireActivity()));
        topAdapter.bindToRecyclerView(topSearchRecycler);
        topSearchRecycler.setLayoutManager(new LinearLayoutManager(requireActivity()));
        // Empties the stored history first, then posts ClearHistoryEvent so subscribers such as
        // onClearSearchHistoryEvent drop their in-memory list.
        clearHistoryButton.setOnClickListener(v -> {
            SharedPrefs.saveString("search_history", "");
            EventBus.getDefault().post(new ClearHistoryEvent());
        });
        // Leaves scrolling to the outer NestedScrollView instead of the top-search list.
        topSearchRecycler.setNestedScrollingEnabled(false);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false in every case, so the scroll view still handles the touch itself.
                // The keyboard is hidden only on ACTION_UP.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    KeyboardUtils.hideSoftInput(requireActivity());
                    return false;
                }
                return false;
            }
        });

        // 加载顶部搜索
        loadTopSearches();
    }

    /**
     * 搜索的结果返回
     * @param result
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchResultEvent(HomeSearchResult result) {
        // Events are ignored before the adapters exist and after the view is gone.
        if (!isViewReady()) {
            return;
        }
        if (result == null) {
            return;
        }
        // true表示搜索房间，false表示搜索用户
        boolean isSearchRoom = searchType == 0;
        // Only results whose getTotal() equals searchType are applied; any other result changes
        // nothing.
        if (searchType == result.getTotal()) {
            // Reloads history from preferences, then hides the history and top-search areas so
            // only the results list shows.
            loadHistory();
            setHistoryVisible(View.GONE);
            setTopSearchVisible(View.GONE);
            resultRecycler.setVisibility(View.VISIBLE);
            if (isSearchRoom) {
                // The rooms or users list replaces the result data. A null list shows the empty
                // view.
                resultAdapter.setNewData(result.getRooms());
            } else {
                resultAdapter.setNewData(result.getUsers());

            }
        }
    }

    @Override
    public void onError(String error) {

    }
}
