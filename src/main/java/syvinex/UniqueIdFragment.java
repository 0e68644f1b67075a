/*
 * Shows two lists of unique ids, one for the user and one for rooms, each in its own RecyclerView
 * with an empty view. The adapters are built in onFindViews, initiate starts the first load, and a
 * pull on the refresh layout repeats it; each load fetches both lists in one GET and fills both
 * adapters from the same response, or shows the server's message as a toast.
 */
package syvinex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.databinding.RankListBinding;

import com.ayome.sg.R;
import com.talvevex.kc.ui.me.shopping.adapter.UniqueIdAdapter;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.base.fragment.AbsBaseFragment;
import com.xiaofeng.xchat_core.user.bean.ShopUniqueResponse;
import com.xiaofeng.xchat_core.user.bean.UniqueItem;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import java.util.List;

/**
 * The user's own unique ids in the "my dress" screen: the user id list and the room id list, each
 * with its id-change tools, from "/uniqueNumber/user". Pulling down loads them again.
 */
public class UniqueIdFragment extends AbsBaseFragment {

    /**
     * Set in bindRootView; the callbacks check it for null before touching views.
     */
    RankListBinding binding;
    private UniqueIdAdapter userAdapter;
    private UniqueIdAdapter roomAdapter;

    @Override
    protected View bindRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_my_unique, container, false);
        return binding.getRoot();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_my_unique;
    }

    @Override
    public void onFindViews() {
        super.onFindViews();
        // Two separate adapters, so the user list and the room list are each filled independently
        // from the one response.
        userAdapter = new UniqueIdAdapter();
        binding.rvUserUnique.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvUserUnique.setAdapter(userAdapter);
        roomAdapter = new UniqueIdAdapter();
        binding.rvRoomUnique.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvRoomUnique.setAdapter(roomAdapter);
        // A pull-to-refresh reloads through the same path as the first load.
        binding.refreshLayout.setOnRefreshListener(this::loadUniqueIds);
    }

    @Override
    public void initiate() {
        super.initiate();
        loadUniqueIds();
    }

    private void loadUniqueIds() {
        RxNetClient.getInstance().get(UriProvider.getMyUniqueId(), CoreParamUtil.getDefaultParam(),
                new RxNetClient.ResponseCallback<ServiceResult<ShopUniqueResponse>>() {
                    @Override
                    public void onResponse(ServiceResult<ShopUniqueResponse> result) {
                        // A null binding means there are no views to update, so the reply is
                        // dropped.
                        if (binding == null) {
                            return;
                        }
                        // The spinner is stopped before the result is checked, so a failed or null
                        // reply does not leave it spinning.
                        binding.refreshLayout.setRefreshing(false);
                        if (result == null) {
                            return;
                        }
                        // Only a successful reply with data fills the lists; any other reply shows
                        // its message.
                        if (result.isSuccess() && result.getData() != null) {
                            showList(userAdapter, result.getData().dealToUserItemList(), binding.emptyUserData);
                            showList(roomAdapter, result.getData().dealToRoomItemList(), binding.emptyRoomData);
                        } else {
                            AppUtil.showToast(result.getMessage());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (binding != null) {
                            // Errors also stop the spinner; the toast shows the exception's
                            // message.
                            binding.refreshLayout.setRefreshing(false);
                        }
                        AppUtil.showToast(e.getMessage());
                    }
                });
    }

    /**
     * An empty list shows the empty view under its RecyclerView.
     */
    private void showList(UniqueIdAdapter adapter, List<UniqueItem> items, View emptyView) {
        adapter.setNewData(items);
        // Each list toggles its own empty view by item count, e.g. zero room ids shows
        // emptyRoomData while the user list may still show items.
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
