/*
 * Shows a paged list of blocked users or rooms, picked by an integer type passed in the arguments,
 * and lets each row's remove control undo the block. The type goes from newInstance's bundle into
 * onCreate, then into the presenter in initFragmentViews, so the presenter's list request carries
 * it. The adapter is built over the presenter's own list, so rows the presenter loads are the rows
 * shown. A successful removal drops the row locally and then clears the matching local block
 * state, which differs for user and room entries.
 */
package app.block;

import org.greenrobot.eventbus.EventBus;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.kc.bean.FeedbackBean2;
import com.talvevex.kc.ui.me.adapter.BlockListAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.xiaofeng.xchat_core.base.fragment.ListCommonMvpFragment;
import com.xiaofeng.xchat_core.events.BlockEvent;
import com.xiaofeng.xchat_core.manager.BlockUserAndRoomManager;
import com.xiaofeng.xchat_core.utils.CoreUtils;
import com.xiaofeng.xchat_framework.base.FragmentListView;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import java.util.List;

import org.json.JSONObject;

import mvp.PresenterBinding;

@PresenterBinding(BlockListPresenter.class)
public class BlockListFragment extends ListCommonMvpFragment<FeedbackBean2, FragmentListView, BlockListPresenter>
        implements FragmentListView<FeedbackBean2>, BaseQuickAdapter.OnItemChildClickListener {

    private int listType;
    private LinearLayoutManager layoutManager;
    private BlockListAdapter adapter;

    /**
     * The type travels only in the arguments bundle, so it survives the fragment being recreated
     * and is read back in onCreate under the same key.
     */
    public static BlockListFragment newInstance(int type) {
        BlockListFragment fragment = new BlockListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("block_list_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean isNotAutoLoadData() {
        return true;
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.layout_common_list;
    }

    @Override
    protected void initFragmentViews() {
        super.initFragmentViews();
        // Must run before any load, or the presenter's unset-type check skips the request.
        getBaseMvpPresenter().setListType(listType);
        getRecyclerView().setLayoutManager(setBaseLayoutManager(layoutManager = new LinearLayoutManager(getContext())));
        // The adapter is given the presenter's list and the type, so one adapter class can lay out
        // either kind of entry.
        adapter = new BlockListAdapter(getBaseMvpPresenter().getList(), listType);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        getRecyclerView().setAdapter(setBaseAdapter(adapter));
        getSmartRefreshLayout().setEnableLoadMore(true);
        getSmartRefreshLayout().setEnableRefresh(true);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the remove control is handled; every other child click does nothing.
        if (view.getId() == R.id.tv_item_block_remove) {
            if (adapter == null) {
                AppUtil.showToastRes(R.string.common_param_error);
                return;
            }
            List<FeedbackBean2> data = adapter.getData();
            // Rejects a position that no longer fits the data, e.g. position 5 when only 5 rows
            // remain.
            if (data == null || data.size() <= position) {
                AppUtil.showToastRes(R.string.common_param_error);
                return;
            }
            FeedbackBean2 block = data.get(position);
            if (block == null) {
                AppUtil.showToastRes(R.string.common_param_error);
                return;
            }
            // The loading dialog is dismissed in both callback branches, so it does not stay up
            // after a reply or an error.
            getDialogManager().showLoadingDialog(getActivityExp());
            getBaseMvpPresenter().removeBlock(block.getId(), new RxNetClient.ResponseCallback<JSONObject>() {
                @Override
                public void onError(Exception e) {
                    getDialogManager().dismissDialog();
                    AppUtil.showToastRes(R.string.common_something_wrong);
                }

                @Override
                public void onResponse(final JSONObject response) {
                    getDialogManager().dismissDialog();
                    // Only a reply whose code is 200 counts as success; a null reply or any other
                    // code shows the generic error toast.
                    if (response != null && response.optInt("code") == 200) {
                        if (block != null) {
                            // The row is looked up again with indexOf because the list may have
                            // changed while the request was pending, so the clicked position can
                            // be stale; -1 means it is gone and nothing is removed.
                            int position = data.indexOf(block);
                            if (position >= 0 && BlockListFragment.this.adapter != null) {
                                BlockListFragment.this.adapter.remove(position);
                                setRefreshTip();
                            }
                            // Type 3 entries are users: the uid is dropped from the local block
                            // set, removed from the NIM blacklist and unmuted locally. Type 4
                            // entries are rooms: the room id is dropped and a BlockEvent is posted
                            // so other subscribers can react.
                            if (block.getFeedbackType() == 3){
                                BlockUserAndRoomManager.getInstance().deleteBlockUid(block.getFeedbackUid());
                                NIMClient.getService(FriendService.class).removeFromBlackList(block.getFeedbackUid() + "");
                                CoreUtils.muteLocalUid(block.getFeedbackUid(), false);
                            } else if (block.getFeedbackType() == 4){
                                BlockUserAndRoomManager.getInstance().deleteBlockRoomId(block.getFeedbackRoomId());
                                EventBus.getDefault().post(new BlockEvent(4, block.getFeedbackRoomId(), 2));
                            }
                        }
                        String msg = response.optString("message");
                        // Falls back to the generic success text when the server's message is
                        // empty or missing.
                        AppUtil.showToastText(TextUtils.isEmpty(msg)?AppUtil.getAppString(R.string.common_operation_success):msg);
                    } else {
                        AppUtil.showToastRes(R.string.common_something_wrong);
                    }
                }
            });
        }
    }


    /**
     * Row taps are registered on the adapter but have no effect.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments listType stays 0.
            listType = args.getInt("block_list_type");
        }
    }
}
