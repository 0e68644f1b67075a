/*
 * Lets the owner or agency owner of the current room grant or revoke room admin for people the
 * current user follows, or for one user found by a keyword search. The followed list is fetched in
 * pages of 10 through the attention core, and the results come back through the annotated
 * core-client callbacks, which fill the list and end the refresh or load-more. The shared
 * pageIndex field is set or advanced before each request and stepped back when a request fails. A
 * search shows its single result in a second recycler and hides the following title. Every admin
 * change goes through toggleRoomAdmin and the presenter's markManagerList, and any successful
 * change makes finish return RESULT_OK to the launcher.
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

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.kc.adapter.AddAdminSearchAdapter;
import com.talvevex.kc.adapter.RoomAdminFollowedAdapter;
import com.talvevex.kc.base.activity.AbsBaseMvpListActivity;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.room.presenter.CoreRoomManagerPresenter;
import com.xiaofeng.xchat_core.room.view.ICoreRoomManagerView;
import com.xiaofeng.xchat_core.user.AttentionCoreClient;
import com.xiaofeng.xchat_core.user.IAttentionCore;
import com.xiaofeng.xchat_core.user.IUserClient;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.bean.AttentionInfo;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_framework.coremanager.CoreClient;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;
import com.xiaofeng.xchat_framework.utils.ListUtils;
import com.xiaofeng.xchat_framework.widget.AppToolBar;
import com.xiaofeng.xchat_framework.widget.EmptyDataView;

import java.util.ArrayList;
import java.util.List;

import mvp.PresenterBinding;
import com.ayome.sg.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
/**
 * Binds CoreRoomManagerPresenter, which toggleRoomAdmin reaches through getBaseMvpPresenter;
 * adapter, recyclerView, refreshLayout and pageIndex are inherited from the base list activity.
 */
@PresenterBinding(CoreRoomManagerPresenter.class)
public class AddAdminActivity extends AbsBaseMvpListActivity<RoomAdminFollowedAdapter, ICoreRoomManagerView, CoreRoomManagerPresenter> implements ICoreRoomManagerView {
    private EditText searchEdit;
    private ImageView clearSearchButton;
    private AppToolBar toolbar;
    private TextView followingTitle;
    private RecyclerView resultRecycler;
    private TextView searchButton;
    /**
     * Set true after any toggle the server accepts, and read by finish to decide whether to report
     * RESULT_OK.
     */
    private boolean adminChanged;
    /**
     * The followed adapter wraps this same list, so it is mutated in place and then followed by a
     * notify call.
     */
    private List<AttentionInfo> followedList = new java.util.ArrayList();
    /**
     * Holds at most one user, the latest search result, and is wrapped by searchAdapter.
     */
    private List<UserInfo> searchUserList = new java.util.ArrayList();
    private AddAdminSearchAdapter searchAdapter;

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }

    /**
     * Request code 963 is what the caller matches in its result handler; RESULT_OK comes back only
     * if at least one admin change succeeded.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, AddAdminActivity.class);
        intent.putExtras(new Bundle());
        activity.startActivityForResult(intent, 963);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Restarting at page 1 makes the list callback clear followedList before adding the fresh
        // page.
        this.pageIndex = 1;
        loadFollowedList();
    }

    @CoreClient(coreClientClass = AttentionCoreClient.class)
    public void onCoreGetAttentionList(List<AttentionInfo> attentionInfoList, int pageIndex) {
        this.followingTitle.setVisibility(View.VISIBLE);
        this.resultRecycler.setVisibility(View.GONE);
        if (!ListUtils.isEmpty(attentionInfoList)) {
            if (this.pageIndex == 1) {
                this.refreshLayout.finishRefresh();
                hideStatus();
                this.followedList.clear();
            } else {
                this.refreshLayout.finishLoadMore();
            }
            // removeIf changes the caller's list. Agency owners and the current room owner are
            // dropped, so a page made only of such users appends nothing even though it was not
            // empty.
            attentionInfoList.removeIf(AttentionInfo::isRoomAgencyOwner);
            attentionInfoList.removeIf(attentionInfo -> AvRoomDataManager.get().isRoomOwner(attentionInfo.uid));
            this.followedList.addAll(attentionInfoList);
            this.adapter.notifyDataSetChanged();
            return;
        }
        // An empty first page shows the empty-state view; an empty later page only ends load-more,
        // and pageIndex is not stepped back.
        hideStatus();
        if (this.pageIndex == 1) {
            this.refreshLayout.finishRefresh();
            showNoData(R.drawable.ic_common_empty, getString(R.string.no_attention_text));
            return;
        }
        this.refreshLayout.finishLoadMore();
    }

    @CoreClient(coreClientClass = AttentionCoreClient.class)
    public void onCoreGetAttentionListFail(String errorStr, int pageIndex) {
        this.followingTitle.setVisibility(View.VISIBLE);
        this.resultRecycler.setVisibility(View.GONE);
        // Steps back to the page before the failed one, so the next load-more asks for the failed
        // page again instead of skipping it.
        this.pageIndex = pageIndex - 1;
        hideStatus();
        // A failed first page replaces the content with the network-error view; a failed later
        // page keeps the loaded rows and only shows a toast.
        if (pageIndex == 1) {
            this.refreshLayout.finishRefresh();
            showNetworkErr();
            return;
        }
        this.refreshLayout.finishLoadMore();
        toast(errorStr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_admin;
    }

    @Override
    public boolean blackStatusBar() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Hide the keyboard when a press lands outside the focused input field
        if (event.getAction() == MotionEvent.ACTION_DOWN && isOutsideEditText(getCurrentFocus(), event)) {
            KeyboardUtils.hideSoftInput(this);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void finish() {
        // setResult has to run before super.finish, or the launcher would not receive RESULT_OK.
        if (this.adminChanged) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onCoreRequestUserInfoV8(UserInfo userInfo) {
        this.followingTitle.setVisibility(View.GONE);
        this.resultRecycler.setVisibility(View.VISIBLE);
        this.searchUserList.clear();
        this.searchUserList.add(userInfo);
        this.searchAdapter.notifyDataSetChanged();
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onCoreRequestUserInfoV8Error(String errorStr) {
        toast(errorStr);
        this.followingTitle.setVisibility(View.GONE);
        this.resultRecycler.setVisibility(View.VISIBLE);
        this.searchUserList.clear();
        this.searchAdapter.notifyDataSetChanged();
    }

    /**
     * Left empty because the outcome of each toggle is handled by the RxNetClient callback passed
     * through toggleRoomAdmin.
     */
    @Override
    public void markManagerFail(String errorStr) {
    }

    @Override
    public void markManagerSuccess(String msg) {
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Advances before loading. If the load fails, the failure handler steps back so that page
        // is asked for again.
        this.pageIndex++;
        loadFollowedList();
    }

    @Override
    protected RoomAdminFollowedAdapter createAdapter() {
        // The adapter wraps followedList itself, so the in-place changes made in the list callback
        // show after notifyDataSetChanged.
        return new RoomAdminFollowedAdapter(this.followedList);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        AttentionInfo managerInfo;
        if (this.adapter != null) {
            managerInfo = this.adapter.getItem(position);
        } else {
            managerInfo = (AttentionInfo) null;
        }
        if (managerInfo != null && view.getId() == R.id.tv_item_room_admin_manage) {
            if (AvRoomDataManager.get().isRoomAgencyOwnerOrOwner()) {
                AttentionInfo targetInfo = managerInfo;
                toggleRoomAdmin(managerInfo.uid, managerInfo.nick, managerInfo.isRoomManager(), new RxNetClient.Callback<SafeJsonObject>() {
                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onResponse(SafeJsonObject safeJsonObject) {
                        if (safeJsonObject.getIntSafe("errno") == 0) {
                            AddAdminActivity.this.adminChanged = true;
                            // Worked case: a row with isRoomManager true is confirmed for removal,
                            // the server answers errno 0, and the row now reads false.
                            targetInfo.setRoomManager(!targetInfo.isRoomManager());
                            AddAdminActivity.this.adapter.notifyItemChanged(position);
                            return;
                        }
                        AddAdminActivity.this.toast(safeJsonObject.getStringOrEmpty("errmsg"));
                    }
                });
                return;
            }
            toast(R.string.only_the_owner_can_modify);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AttentionInfo managerInfo;
        if (this.adapter != null) {
            managerInfo = this.adapter.getItem(position);
        } else {
            managerInfo = (AttentionInfo) null;
        }
        if (managerInfo != null) {
            PageNavigator.openUserInfoWithSource(this, managerInfo.getUid(), 10021);
        }
    }

    @Override
    public void initView() {
        super.initView();
        this.toolbar = (AppToolBar) findViewById(R.id.toolbar);
        back(this.toolbar);
        this.searchEdit = (EditText) findViewById(R.id.et_activity_add_admin_search);
        this.clearSearchButton = (ImageView) findViewById(R.id.iv_activity_add_admin_search_delete);
        this.followingTitle = (TextView) findViewById(R.id.tv_activity_add_admin_following);
        this.searchButton = (TextView) findViewById(R.id.tv_activity_add_admin_search);
        this.resultRecycler = (RecyclerView) findViewById(R.id.rv_activity_add_admin_search);
        // Turns off item animations for the search list, so notifyItemChanged redraws a toggled
        // row without the default change animation.
        this.resultRecycler.setItemAnimator((RecyclerView.ItemAnimator) null);
        this.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the clear button's space, so the field does not
                // shift as typing starts or ends.
                if (s.length() > 0) {
                    AddAdminActivity.this.clearSearchButton.setVisibility(View.VISIBLE);
                } else {
                    AddAdminActivity.this.clearSearchButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        this.searchAdapter = new AddAdminSearchAdapter(this.searchUserList);
        // This empty view shows whenever searchUserList is empty, for example after a failed
        // search.
        this.searchAdapter.setEmptyView(new EmptyDataView(this));
        this.searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserInfo userInfo;
                if (AddAdminActivity.this.searchAdapter != null) {
                    userInfo = AddAdminActivity.this.searchAdapter.getItem(position);
                } else {
                    userInfo = (UserInfo) null;
                }
                if (userInfo != null) {
                    PageNavigator.openUserInfoWithSource(AddAdminActivity.this, userInfo.getUid(), 10021);
                }
            }
        });
        this.searchAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                UserInfo userInfo;
                if (AddAdminActivity.this.searchAdapter != null) {
                    userInfo = AddAdminActivity.this.searchAdapter.getItem(position);
                } else {
                    userInfo = (UserInfo) null;
                }
                // Follows the same permission check and errno handling as the followed list, but
                // works on the UserInfo and redraws through searchAdapter.
                if (userInfo != null && view.getId() == R.id.tv_item_room_admin_manage) {
                    if (AvRoomDataManager.get().isRoomAgencyOwnerOrOwner()) {
                        UserInfo targetInfo = userInfo;
                        AddAdminActivity.this.toggleRoomAdmin(userInfo.getUid(), userInfo.getNick(), userInfo.isRoomManager(), new RxNetClient.Callback<SafeJsonObject>() {
                            @Override
                            public void onError(Exception e) {
                            }

                            @Override
                            public void onResponse(SafeJsonObject safeJsonObject) {
                                if (safeJsonObject.getIntSafe("errno") == 0) {
                                    AddAdminActivity.this.adminChanged = true;
                                    targetInfo.setRoomManager(!targetInfo.isRoomManager());
                                    AddAdminActivity.this.searchAdapter.notifyItemChanged(position);
                                    return;
                                }
                                AddAdminActivity.this.toast(safeJsonObject.getStringOrEmpty("errmsg"));
                            }
                        });
                        return;
                    }
                    AddAdminActivity.this.toast(R.string.only_the_owner_can_modify);
                }
            }
        });
        this.resultRecycler.setLayoutManager(new LinearLayoutManager(this));
        this.resultRecycler.setAdapter(this.searchAdapter);
        this.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or whitespace-only keyword reloads followed page 1 instead of searching;
                // the list callback then hides the search recycler again.
                String keywords = AddAdminActivity.this.searchEdit.getText().toString().trim();
                if (TextUtils.isEmpty(keywords)) {
                    AddAdminActivity.this.pageIndex = 1;
                    AddAdminActivity.this.loadFollowedList();
                    return;
                }
                // The search is scoped to the current room id; its result arrives in
                // onCoreRequestUserInfoV8 or in its error callback.
                CoreImplManager.getCore(IUserCore.class).getUserInfoV8(AvRoomDataManager.get().getRoomInfo().getRoomId(), keywords);
            }
        });
        this.clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empties the field, and the text watcher then hides this button; the search
                // result stays on screen until the next search or load.
                AddAdminActivity.this.searchEdit.setText("");
            }
        });
        // The first load uses whatever pageIndex value the base class starts with.
        loadFollowedList();
        this.recyclerView.setItemAnimator((RecyclerView.ItemAnimator) null);
    }

    // Removing an admin asks for confirmation first; adding one is sent directly
    private void toggleRoomAdmin(long uid, String nick, boolean isManager, RxNetClient.Callback<SafeJsonObject> callback) {
        if (isManager) {
            // Users who are admin-plus in the current room get a different confirmation message;
            // either way nothing is sent unless the user taps confirm.
            boolean roomAdminPlus = AvRoomDataManager.get().isRoomAdminPlus(uid + "");
            getDialogManager().showOkCancelDialog(getString(roomAdminPlus
                            ? R.string.sure_remove_room_admin_plus_manager
                            : R.string.whether_to_remove_person_from_admin, nick),
                    getString(R.string.common_confirm), getString(R.string.common_cancel),
                    new DialogManager.OkCancelDialogListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onOk() {
                            // Flag 0 removes the user as admin. Cancelling sends nothing, so the
                            // callback never fires and the row is left as it was.
                            AddAdminActivity.this.getBaseMvpPresenter().markManagerList(uid + "", 0, callback);
                        }
                    });
        } else {
            // Flag 1 adds the user as admin at once, without a dialog.
            getBaseMvpPresenter().markManagerList(uid + "", 1, callback);
        }
    }

    private void loadFollowedList() {
        // Asks for the current user's followed users in the current room, 10 per page, for the
        // page held in pageIndex.
        CoreImplManager.getCore(IAttentionCore.class).getAttentionList(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid(), AvRoomDataManager.get().getRoomInfo().getRoomId(), this.pageIndex, 10);
    }

    private boolean isOutsideEditText(View view, MotionEvent event) {
        // When the focused view is null or not an EditText, the touch counts as inside, so
        // dispatchTouchEvent leaves the keyboard alone.
        if (view instanceof EditText) {
            int[] location = {0, 0};
            view.getLocationOnScreen(location);
            // The bounds are strict, so a touch exactly on an edge counts as outside. Example: a
            // field at screen x 100 and 200 wide keeps rawX 150, but rawX 100 or 300 hides the
            // keyboard.
            return !(event.getRawX() > ((float) location[0]) && event.getRawX() < ((float) (view.getWidth() + location[0])) && event.getRawY() > ((float) location[1]) && event.getRawY() < ((float) (view.getHeight() + location[1])));
        }
        return false;
    }
}
