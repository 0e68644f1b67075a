/*
 * Lists a room's managers, lets the room owner grant or revoke manager and manager-plus status,
 * and filters the list by a search query. queryManagerList only sends the request; the rows arrive
 * as a BASE_ROOM_MANAGER_LIST chat-room event, are parsed with Gson into managerList, and pass
 * through filterManagerList before reaching the adapter. Granting plain manager status calls the
 * presenter at once. Each revoke and each plus change instead goes through a confirm dialog, whose
 * listener calls the presenter and whose response callback flips the member's flag and redraws the
 * row at the clicked position.
 */
package room.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.talvevex.kc.adapter.RoomAdminAdapter;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.IMNetEaseManager;
import com.xiaofeng.xchat_core.manager.RoomEvent;
import com.xiaofeng.xchat_core.room.presenter.CoreRoomManagerPresenter;
import com.xiaofeng.xchat_core.room.view.ICoreRoomManagerView;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import mvp.PresenterBinding;
import disposable.DisposableHost;
import base.BaseListMvpFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import java.util.ArrayList;
import java.util.List;

@PresenterBinding(CoreRoomManagerPresenter.class)
public class RoomAdminFragment extends BaseListMvpFragment<RoomAdminAdapter, ICoreRoomManagerView, CoreRoomManagerPresenter>
        implements ICoreRoomManagerView, View.OnClickListener, DisposableHost {

    /**
     * Holds the full list from the manager-list event. Filtering builds a new subset from it, and an empty query
     * puts this list back into the adapter.
     */
    private List<CoreIMChatRoomMember> managerList = new ArrayList<>();
    /**
     * Search text; the query is read and trimmed only when the search button is pressed or when a
     * manager-list event arrives.
     */
    private EditText searchInput;
    private Button searchButton;
    /**
     * Clear button, shown only while the search text is non-empty.
     */
    private ImageView searchClearButton;



    /**
     * isPlus needs both flags set; it picks the dialog text and makes the callback clear the plus
     * flag along with the manager flag.
     */
    private void showRemoveManagerConfirm(CoreIMChatRoomMember chatRoomMember, int position) {
        boolean isPlus = chatRoomMember.isIs_room_manager() && chatRoomMember.isIs_room_manager_plus();
        getDialogManager().showOkCancelDialog(getString(isPlus? R.string.sure_remove_room_admin_plus_manager:R.string.whether_to_remove_person_from_admin, chatRoomMember.getNick()), getString(R.string.common_confirm), getString(R.string.common_cancel), new RemoveManagerDialogListener(this, chatRoomMember, isPlus, position));
    }

    private void showRemovePlusManagerConfirm(CoreIMChatRoomMember chatRoomMember, int position) {
        getDialogManager().showOkCancelDialog(getString(R.string.sure_remove_room_admin_plus, chatRoomMember.getNick()), getString(R.string.common_confirm), getString(R.string.common_cancel), new RemovePlusManagerDialogListener(this, chatRoomMember, position));
    }

    /**
     * Builds the rows in two passes over managerList, skipping null entries. The first pass takes
     * members whose erban_no or unique_user_id, as text, contains the query. The second takes
     * members whose nick contains it and whose erban_no is not already taken. For query "12", a
     * member numbered 4120 is added in pass one and a member nicknamed "a12" numbered 7 in pass
     * two, while a member matching both ways appears once.
     */
    private void filterManagerList(String query) {
        if (TextUtils.isEmpty(query)) {
            // An empty query shows the full list again.
            mAdapter.setNewData(managerList);
        } else {
            List<CoreIMChatRoomMember> newMemberList = new ArrayList<>();
            CoreIMChatRoomMember chatRoomMember;
            for (int i = 0; i < managerList.size(); i++) {
                chatRoomMember = managerList.get(i);
                if (chatRoomMember != null) {
                    if (("" + chatRoomMember.getErban_no()).contains(query) || ("" + chatRoomMember.getUnique_user_id()).contains(query)) {
                        newMemberList.add(chatRoomMember);
                    }
                }
            }

            for (int i = 0; i < managerList.size(); i++) {
                chatRoomMember = managerList.get(i);
                if (chatRoomMember != null) {

                    if (chatRoomMember.getNick().contains(query)) {
                        boolean isExist = false;
                        for (int j = 0; j < newMemberList.size(); j++) {
                            // Duplicates are detected only by equal erban_no.
                            if (newMemberList.get(j).getErban_no() == chatRoomMember.getErban_no()) {
                                isExist = true;
                                break;
                            }
                        }

                        if (!isExist) {
                            newMemberList.add(chatRoomMember);
                        }
                    }
                }
            }

            mAdapter.setNewData(newMemberList);
        }

        // Runs for both branches, so a query matching nobody shows the empty view while
        // managerList keeps its rows.
        if (mAdapter.getItemCount() == 0) {
            showNoData(R.drawable.ic_common_empty, getString(R.string.big_list_data_empty_data));
        } else {
            hideStatus();
        }
    }

    /**
     * Sends the three-argument markManagerList with 1 at once, with no confirm dialog. On errno 0
     * the member is flagged and its row redrawn; other codes toast errmsg, and request errors are
     * dropped.
     */
    private void markAsManager(CoreIMChatRoomMember chatRoomMember, int position) {
        getBaseMvpPresenter().markManagerList(chatRoomMember.getAccount(), 1, new RxNetClient.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onResponse(SafeJsonObject response) {
                int code = response.getIntSafe("errno");
                if (code == 0) {
                    chatRoomMember.setIs_room_manager(true);
                    mAdapter.notifyItemChanged(position);
                } else {
                    toast(response.getStringOrEmpty("errmsg"));
                }
            }

            @Override
            public void onError(Exception error) {

            }
        });
    }

    private void showAddPlusManagerConfirm(CoreIMChatRoomMember chatRoomMember, int position) {
        getDialogManager().showOkCancelDialog(getString(R.string.sure_add_room_admin_plus, chatRoomMember.getNick()), getString(R.string.common_confirm), getString(R.string.common_cancel), new AddPlusManagerDialogListener(this, chatRoomMember, position));
    }

    private void loadManagerList() {
        // The result is not returned here; it arrives as the manager-list room event.
        getBaseMvpPresenter().queryManagerList(0);
    }

    /**
     * Results of manager changes are handled in each request's own callback, so these view
     * callbacks do nothing.
     */
    @Override
    public void markManagerSuccess(String account) {
    }

    @Override
    public void markManagerFail(String error) {
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room_admin;
    }

    @Override
    public void onFindViews() {
        super.onFindViews();
        searchButton = (Button) mView.findViewById(R.id.tv_fragment_room_admin_search);
        searchInput = (EditText) mView.findViewById(R.id.et_fragment_room_admin_search);
        searchClearButton = (ImageView) mView.findViewById(R.id.iv_fragment_room_admin_search_delete);
        // Paging is off because the whole list comes in one event.
        super.mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected RoomAdminAdapter createAdapter() {
        // The adapter starts over managerList; later contents are set through filterManagerList.
        return new RoomAdminAdapter(managerList);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_fragment_room_admin_search_delete) {
            // Clearing the text hides the clear button through the watcher but does not re-run the
            // filter.
            searchInput.setText("");
        } else if (v.getId() == R.id.tv_fragment_room_admin_search) {
            filterManagerList(searchInput.getText().toString().trim());
        }
    }

    @Override
    public void onSetListener() {
        super.onSetListener();
        searchButton.setOnClickListener(this);
        searchClearButton.setOnClickListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses INVISIBLE rather than GONE, so the button keeps its place in the layout.
                if (s.length() > 0) {
                    searchClearButton.setVisibility(View.VISIBLE);
                } else {
                    searchClearButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Each BASE_ROOM_MANAGER_LIST event replaces the list; other events are ignored.
        IMNetEaseManager.get().subscribeChatRoomEventObservable(roomEvent -> {
            if (roomEvent != null) {
                //管理员列表返回
                if (roomEvent.getEvent() == RoomEvent.BASE_ROOM_MANAGER_LIST) {
                    // Closing the indicator on arrival ends it sooner than the 3000 ms limit set
                    // in onRefresh.
                    mRefreshLayout.finishRefresh();
                    List<CoreIMChatRoomMember> chatRoomMemberList = null;
                    try {
                        // Malformed JSON leaves the list null and falls through to the no-data
                        // view.
                        chatRoomMemberList = new Gson().fromJson(roomEvent.getRoomManagerListJsonStr(), new RoomAdminListType(RoomAdminFragment.this).getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A null or empty result shows the no-data view and leaves managerList as it
                    // was.
                    if (chatRoomMemberList != null && chatRoomMemberList.size() > 0) {
                        hideStatus();
                        managerList.clear();
                        managerList.addAll(chatRoomMemberList);
                        // Re-applying the current query keeps an active search in place after a
                        // refresh.
                        filterManagerList(searchInput.getText().toString().trim());
                    } else {
                        showNoData(R.drawable.ic_common_empty, getString(R.string.big_list_data_empty_data));
                    }
                }
            }
        }, this);

        // The first request is sent after subscribing, so its reply event has a listener.
        loadManagerList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        loadManagerList();
        // Caps the refresh indicator at 3000 ms in case no list event comes back.
        mRefreshLayout.finishRefresh(3000);
    }

    @Override
    protected void onLoadMoreData() {

    }

    /**
     * Empty because rows come only from the manager-list event.
     */
    @Override
    protected void onLoadData() {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        CoreIMChatRoomMember chatRoomMember = null;
        if (mAdapter != null) {
            chatRoomMember = mAdapter.getItem(position);
        }

        if (chatRoomMember != null) {
            if (view.getId() == R.id.tv_item_room_admin_manage) { //设置或移除管理员
                if (!AvRoomDataManager.get().isRoomOwner()) { //不是房主不能操作
                    toast(R.string.only_the_owner_can_modify);
                    return;
                }

                // Revoking goes through a confirm dialog, while granting plain manager status is
                // sent at once.
                if (chatRoomMember.isIs_room_manager()) {
                    showRemoveManagerConfirm(chatRoomMember, position);
                } else {
                    markAsManager(chatRoomMember, position);
                }
            } else if (view.getId() == R.id.tv_item_room_admin_plus) { //设置或移除管理员plus
                if (!AvRoomDataManager.get().isRoomOwner()) { //不是房主不能操作
                    toast(R.string.only_the_owner_can_modify);
                    return;
                }
                // The plus button toggles: a plus member gets the revoke dialog and any other
                // member gets the grant dialog; both send only after OK.
                if (chatRoomMember.isIs_room_manager_plus()) {
                    showRemovePlusManagerConfirm(chatRoomMember, position);
                } else {
                    showAddPlusManagerConfirm(chatRoomMember, position);
                }
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CoreIMChatRoomMember chatRoomMember = null;
        if (mAdapter != null) {
            chatRoomMember = mAdapter.getItem(position);
        }

        if (chatRoomMember != null) {
            // The account must be a decimal number string, or Long.parseLong throws
            // NumberFormatException; 10018 is passed as the source value.
            PageNavigator.openUserInfoWithSource(getActivityExp(), Long.parseLong(chatRoomMember.getAccount()), 10018);
        }
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        // Reloading re-sends the query; the rows again arrive through the event.
        loadManagerList();
    }


    /**
     * Starts the refresh layout's automatic refresh rather than ending one; it does nothing while
     * mRefreshLayout is null.
     */
    public void finishRefreshing() {
        if (mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }
    }
}
