/*
 * Lists room members who can be made room supervisors and lets the room owner grant or remove that
 * role, either from the paged main list or from a one-page search result list. Both lists are
 * filled by loadMembers. It sends the current uid, ticket, search number and page to the
 * supervisor-add list endpoint. The parsed members go into members (main adapter, with refresh and
 * load-more) when the query is empty, and into searchResults (searchAdapter) otherwise. Each
 * toggle goes through confirmToggleManager, which checks the cap from the launch extras, asks for
 * confirmation and calls the presenter. A successful reply flips the row's flag and sets
 * managerChanged, so finish reports RESULT_OK to the caller.
 */
package com.talvevex.kc.room.avroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.kc.adapter.AddSupervisorSearchAdapter;
import com.talvevex.kc.adapter.SupervisorAddAdapter;
import com.talvevex.kc.base.activity.AbsBaseMvpListActivity;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.room.bean.RoomMemberBean;
import com.xiaofeng.xchat_core.room.presenter.CoreRoomManagerPresenter;
import com.xiaofeng.xchat_core.room.view.ICoreRoomManagerView;
import com.xiaofeng.xchat_core.user.IUserClient;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_framework.coremanager.CoreClient;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;
import com.xiaofeng.xchat_framework.widget.AppToolBar;
import com.xiaofeng.xchat_framework.widget.EmptyDataView;

import mvp.PresenterBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: AddRoomSupervisorActivity
 * @Description: 添加房间后台管理员
 */
@PresenterBinding(CoreRoomManagerPresenter.class)
public class AddRoomSupervisorActivity extends AbsBaseMvpListActivity<SupervisorAddAdapter, ICoreRoomManagerView, CoreRoomManagerPresenter> implements ICoreRoomManagerView {

    private AppToolBar toolbar;
    private EditText searchEd;//搜索
    private ImageView deleteIv;//删除搜索
    private TextView tvFollow;//我关注的
    private TextView tvSearch;//搜索
    private RecyclerView searchRv;//搜索结果
    /**
     * Built in initView over searchResults and shown in searchRv, apart from the base class
     * adapter that drives the main list.
     */
    private AddSupervisorSearchAdapter searchAdapter;

    /**
     * Set when any toggle reply has code 200 and never reset, so finish reports RESULT_OK if at
     * least one change went through while the screen was open.
     */
    private boolean managerChanged;
    /**
     * Cap read from the "maxNumber" extra. If the extra is absent it stays 0, and then every add
     * attempt is refused, because any count is >= 0.
     */
    private int maxSupervisors;
    /**
     * createAdapter hands this same list to the main adapter, so loadMembers changes it in place
     * and then notifies the adapter; assigning a new list here would leave the adapter showing the
     * old one.
     */
    private List<RoomMemberBean> members = new ArrayList<>();
    /**
     * Shared the same way with searchAdapter; it is cleared and refilled on every search reply.
     */
    private List<RoomMemberBean> searchResults = new ArrayList<>();

    /**
     * removeManager is the row's current supervisor flag: true asks to remove it
     * (markAgencyManager with 0), false asks to add it (with 1). The callback passes to the
     * presenter unchanged, and it is the place where the row is updated after the reply.
     */
    private void confirmToggleManager(final long uid, final boolean removeManager, final RxNetClient.ResponseCallback<SafeJsonObject> responseCallback) {
        if (removeManager) {
            getDialogManager().showOkCancelDialog(getString(R.string.sure_remove_room_supervisor_manager), getString(R.string.common_confirm), getString(R.string.common_cancel), new DialogManager.OkCancelDialogListener() {

                @Override
                public void onCancel() {

                }

                @Override
                public void onOk() {
                    getBaseMvpPresenter().markAgencyManager(uid + "", 0, responseCallback);
                }
            });
        } else {
            // Counts flagged rows of the main adapter only, even when the tap came from a search
            // row. For example, with maxSupervisors 3 and three flagged main rows, the user gets a
            // toast and no dialog or request is made.
            int ownedCount = 0;
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (adapter.getItem(i).isRoomAgencyOwner()) {
                    ownedCount++;
                }
            }
            // Only the add path is capped; a removal always reaches its confirmation dialog.
            if (ownedCount >= (maxSupervisors)) {
                AppUtil.showToastRes(R.string.room_supervisor_number_limit_tip);
                return;
            }
            getDialogManager().showOkCancelDialog(getString(R.string.sure_add_room_supervisor), getString(R.string.common_confirm), getString(R.string.common_cancel), new DialogManager.OkCancelDialogListener() {

                @Override
                public void onCancel() {

                }

                @Override
                public void onOk() {
                    getBaseMvpPresenter().markAgencyManager(uid + "", 1, responseCallback);
                }
            });
        }
    }


    @Override
    public boolean blackStatusBar() {
        return true;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked on ACTION_DOWN before the event goes to super, so a tap outside the focused
        // search field hides the keyboard while the touch still reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                KeyboardUtils.hideSoftInput(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the raw screen point lies outside
     * its box. A null or non-EditText focus gives false. The comparisons are strict, so a touch
     * exactly on an edge counts as outside: with left 20 and width 300, rawX 320 is outside.
     */
    private boolean isTouchOutsideEditText(View view, MotionEvent motionEvent) {
        if (view instanceof EditText) {
            int[] leftTop = {0, 0};// 获取EditText的位置
            view.getLocationOnScreen(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // 判断点击点是否在EditText外部
            return !(motionEvent.getRawX() > left && motionEvent.getRawX() < right && motionEvent.getRawY() > top && motionEvent.getRawY() < bottom);
        }
        return false;
    }


    /**
     * Started for a result. The caller gets RESULT_OK from finish only after a successful toggle;
     * otherwise it gets the default result.
     */
    public static void start(Activity activity, int maxNumber) {
        Intent intent = new Intent(activity, AddRoomSupervisorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("maxNumber", maxNumber);
        intent.putExtras(bundle);
        // The request code is written as a constant expression; the caller's onActivityResult has
        // to compare against the same value.
        activity.startActivityForResult(intent, 1228 - 376);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_admin;
    }

    @Override
    public void finish() {
        // With no successful change no result is set, so the caller sees the default
        // RESULT_CANCELED.
        if (managerChanged) {
            setResult(Activity.RESULT_OK);
        }
        super.finish();
    }

    @Override
    public void initView() {
        // The cap is read first. A missing bundle or key leaves maxSupervisors at 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("maxNumber")) {
                maxSupervisors = bundle.getInt("maxNumber");
            }
        }
        super.initView();
        toolbar = (AppToolBar) findViewById(R.id.toolbar);
        back(toolbar);
        toolbar.setTitle(R.string.room_setting_room_supervisor_add);

        searchEd = (EditText) findViewById(R.id.et_activity_add_admin_search);
        deleteIv = (ImageView) findViewById(R.id.iv_activity_add_admin_search_delete);
        tvFollow = (TextView) findViewById(R.id.tv_activity_add_admin_following);
        tvSearch = (TextView) findViewById(R.id.tv_activity_add_admin_search);
        searchRv = (RecyclerView) findViewById(R.id.rv_activity_add_admin_search);
        // No item animator, so notifyItemChanged after a toggle redraws the row in place without a
        // change animation.
        searchRv.setItemAnimator(null);
        tvFollow.setText(R.string.room_setting_your_room_admin);
        searchEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while the field has text. INVISIBLE keeps its layout
                // space, so the field does not shift.
                if (s.length() > 0) {
                    deleteIv.setVisibility(View.VISIBLE);
                } else {
                    deleteIv.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        adapter.setEmptyView(new EmptyDataView(this));
        // The main list's own empty view is turned off; its empty state comes from showNoData in
        // loadMembers instead.
        adapter.isUseEmpty(false);
        searchAdapter = new AddSupervisorSearchAdapter(searchResults);
        searchAdapter.setEmptyView(new EmptyDataView(this));
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RoomMemberBean item = null;
                if (searchAdapter != null) {
                    item = searchAdapter.getItem(position);
                }
                if (item == null) {
                    return;
                }
                // Opens the tapped user's profile, with the same source value used by the main
                // list's row click.
                PageNavigator.openUserInfoWithSource(AddRoomSupervisorActivity.this, item.getUid(), 10022);
            }
        });
        searchAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                RoomMemberBean item = null;
                if (searchAdapter != null) {
                    item = searchAdapter.getItem(position);
                }
                if (item == null) {
                    return;
                }
                int i = view.getId();
                if (i == R.id.tv_item_room_admin_manage) {
                    // Only the room owner may toggle; anyone else gets a toast and no request is
                    // sent.
                    if (!AvRoomDataManager.get().isRoomOwner()) {
                        toast(R.string.only_the_owner_can_modify);
                        return;
                    }
                    // Final copy so the anonymous callback can flip this exact bean after the
                    // reply.
                    final RoomMemberBean itemSelected = item;
                    confirmToggleManager(item.getUid(), item.isRoomAgencyOwner(), new RxNetClient.ResponseCallback<SafeJsonObject>() {
                        @Override
                        public void onError(Exception e) {

                        }

                        @Override
                        public void onResponse(SafeJsonObject data) {
                            // The flag is flipped locally rather than re-fetched, and only on code
                            // 200. The server message is shown as a toast on success and on
                            // failure alike.
                            if (data.getIntSafe("code") == 200) { // 操作成功
                                managerChanged = true;
                                itemSelected.setRoomAgencyOwner(!itemSelected.isRoomAgencyOwner());
                                searchAdapter.notifyItemChanged(position);
                            }
                            toast(data.getStringOrEmpty("message")); // 操作消息提示
                        }
                    });
                }
            }
        });
        searchRv.setLayoutManager(new LinearLayoutManager(this));
        searchRv.setAdapter(searchAdapter);
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String searchContent = searchEd.getText().toString().trim();
                // An empty query, after trimming, resets pageIndex to 1 and reloads the main list,
                // which also hides searchRv. A non-empty search always asks for page 1.
                if (TextUtils.isEmpty(searchContent)) {
                    pageIndex = 1;
                    loadMembers("", pageIndex);
                    return;
                }
                loadMembers(searchContent, 1);
            }
        });
        deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEd.setText("");
            }
        });
        // First load of the main list, using the base class's current pageIndex.
        loadMembers("", pageIndex);
        recyclerView.setItemAnimator(null);
    }


    /**
     * position is the page number sent to the server. An empty queryErbanNo means main-list mode.
     * Whether the reply ends a refresh or a load-more is decided by the pageIndex field, not by
     * position.
     */
    private void loadMembers(String queryErbanNo, final int position) {
        Map<String, String> map = CoreParamUtil.getDefaultParam();
        // The logged-in uid and ticket are added on top of the default parameters.
        map.put("uid", "" + CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
        map.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        map.put("queryErbanNo", queryErbanNo);
        map.put("page", String.valueOf(position));
        RxNetClient.getInstance().request(UriProvider.getRoomAgencyOwnerAddList(), map, new RxNetClient.ResponseCallback<JSONObject>() {
            @Override
            public void onError(Exception e) {
                hideStatus();
                if (pageIndex == 1) {
                    refreshLayout.finishRefresh();
                    showNetworkErr();
                } else {
                    refreshLayout.finishLoadMore();
                    toast(e.getMessage());
                }
            }

            @Override
            public void onResponse(JSONObject data) {
                if (data != null && data.optInt("code") == 200) {
                    JSONObject jData = data.optJSONObject("data");
                    // Needs a data object with a non-empty memberList. A missing object or an
                    // empty array falls through to the no-data branch below.
                    if (null != jData && null != jData.optJSONArray("memberList") && EmptyUtils.isNotEmpty(jData.optJSONArray("memberList"))) {
                        JSONArray roomMembersJson = jData.optJSONArray("memberList");
                        if (TextUtils.isEmpty(queryErbanNo)) {
                            tvFollow.setVisibility(View.VISIBLE);
                            searchRv.setVisibility(View.GONE);
                            // Page 1 replaces the list, and later pages append to it. For example,
                            // a refresh clears the old rows before adding the new ones, while
                            // load-more of page 2 adds its rows after the existing ones.
                            if (pageIndex == 1) {
                                refreshLayout.finishRefresh();
                                hideStatus();
                                members.clear();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                            for (int i = 0; i < roomMembersJson.length(); i++) {
                                RoomMemberBean roomMemberBean = new RoomMemberBean(roomMembersJson.optJSONObject(i));
                                if (members != null) {
                                    members.add(roomMemberBean);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // Search mode hides the label, shows searchRv, and always replaces the
                            // previous results.
                            tvFollow.setVisibility(View.GONE);
                            searchRv.setVisibility(View.VISIBLE);
                            searchResults.clear();
                            for (int i = 0; i < roomMembersJson.length(); i++) {
                                RoomMemberBean roomMemberBean = new RoomMemberBean(roomMembersJson.optJSONObject(i));
                                if (searchResults != null) {
                                    searchResults.add(roomMemberBean);
                                }
                            }
                            searchAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty main-list reply shows the empty state only on page 1. On a
                        // later page it just ends load-more and keeps the rows already loaded.
                        if (TextUtils.isEmpty(queryErbanNo)) {
                            tvFollow.setVisibility(View.VISIBLE);
                            searchRv.setVisibility(View.GONE);
                            hideStatus();
                            if (pageIndex == 1) {
                                refreshLayout.finishRefresh();
                                showNoData(R.drawable.ic_common_empty, getString(R.string.no_attention_text));
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        } else {
                            tvFollow.setVisibility(View.GONE);
                            searchRv.setVisibility(View.VISIBLE);
                            searchResults.clear();
                            searchAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // A null reply or a code other than 200 is handled the same way as an empty
                    // member list.
                    if (TextUtils.isEmpty(queryErbanNo)) {
                        tvFollow.setVisibility(View.VISIBLE);
                        searchRv.setVisibility(View.GONE);
                        hideStatus();
                        if (pageIndex == 1) {
                            refreshLayout.finishRefresh();
                            showNoData(R.drawable.ic_common_empty, getString(R.string.no_attention_text));
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    } else {
                        tvFollow.setVisibility(View.GONE);
                        searchRv.setVisibility(View.VISIBLE);
                        searchResults.clear();
                        searchAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Pull-to-refresh always reloads the main list from page 1, whatever is typed in the
        // search field.
        pageIndex = 1;
        loadMembers("", pageIndex);
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Advanced before the request, so loadMembers sees a page above 1 and appends instead of
        // clearing.
        pageIndex++;
        loadMembers("", pageIndex);
    }

    @Override
    protected SupervisorAddAdapter createAdapter() {
        // Hands the shared members list to the main adapter; loadMembers fills this same instance.
        return new SupervisorAddAdapter(members);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        RoomMemberBean item = null;
        if (this.adapter != null) {
            item = this.adapter.getItem(position);
        }
        if (item == null) {
            return;
        }
        // Opens the tapped main-list user's profile, with the same source value as search rows.
        PageNavigator.openUserInfoWithSource(this, item.getUid(), 10022);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
        RoomMemberBean item = null;
        if (this.adapter != null) {
            item = this.adapter.getItem(position);
        }
        if (item == null) {
            return;
        }
        int i = view.getId();
        if (i == R.id.tv_item_room_admin_manage) {
            if (!AvRoomDataManager.get().isRoomOwner()) {
                toast(R.string.only_the_owner_can_modify);
                return;
            }
            final RoomMemberBean itemSelected = item;
            confirmToggleManager(item.getUid(), item.isRoomAgencyOwner(), new RxNetClient.ResponseCallback<SafeJsonObject>() {
                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onResponse(SafeJsonObject data) {
                    if (data.getIntSafe("code") == 200) { // 操作成功
                        managerChanged = true;
                        itemSelected.setRoomAgencyOwner(!itemSelected.isRoomAgencyOwner());
                        // Qualified with the activity because the adapter parameter hides the
                        // field.
                        AddRoomSupervisorActivity.this.adapter.notifyItemChanged(position);
                    }
                    toast(data.getStringOrEmpty("message")); // 操作消息提示
                }
            });
        }
    }

    @Override
    public void markManagerSuccess(String tip) {

    }

    @Override
    public void markManagerFail(String tip) {

    }

    /**
     * Subscribed to user-info events through IUserClient; a successful reply is ignored here.
     */
    @CoreClient(coreClientClass = IUserClient.class)
    public void onCoreRequestUserInfoV8(UserInfo data) {

    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onCoreRequestUserInfoV8Error(String tip) {
        // Only the error event gives feedback, as a toast with its tip.
        toast(tip);
    }

}
