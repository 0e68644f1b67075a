/*
 * Searches the members of the family passed in through start(), using its id and a keyword, and
 * shows the results 20 per page with load-more. A search starts from the search button or from the
 * keyboard action, which goes through a main-thread Handler with a 200 ms delay. Both paths call
 * FamilyPresenter.searchFamilyMembers, and the results come back to onMemberListLoaded or onError.
 * The uid of the member whose action menu was opened is kept in targetUid. The presenter's success
 * callbacks post EventBus events carrying it, and this activity's own subscribers then update or
 * remove the matching row.
 */
package com.talvevex.kc.ui.family.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.gyf.immersionbar.ImmersionBar;
import com.talvevex.kc.ui.family.adapter.FamilyMemberAdapter;
import com.talvevex.kc.ui.family.bean.FamilyDetailBean;
import com.talvevex.kc.ui.family.bean.FamilyMemberBean;
import com.talvevex.kc.ui.family.bean.FamilyMemberListBean;
import com.talvevex.kc.utils.PageNavigator;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.xiaofeng.msgChat.common.util.string.StringUtils;
import com.xiaofeng.xchat_core.base.activity.AbsBaseActivity;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.room.ICoreRoomCore;
import com.xiaofeng.xchat_framework.utils.ListUtils;
import com.xiaofeng.xchat_framework.widget.DialogButton;
import com.xiaofeng.xchat_framework.widget.EmptyDataView;

import app.model.ExpiringFlag;
import app.model.TimestampHolder;

import app.family2.FamilyPresenter;

import app.family.view.FamilyViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description : 部落成员搜索页面
 */
public class FamilyMemberSearchActivity extends AbsBaseActivity implements FamilyViewAdapter {

    private ImageView clearButton;
    private TextView searchButton;
    private EditText searchInput;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView resultList;
    private FamilyPresenter presenter;
    private Handler searchHandler;
    private FamilyMemberAdapter memberAdapter;
    /**
     * 1-based number of the last requested page; load-more derives the next page from it, and
     * onError steps it back after a failed load-more.
     */
    private int page = 1;
    private final int pageSize = 20;
    /**
     * Term of the last submitted search; load-more reuses it so later pages match page 1 even if
     * the input has been edited since.
     */
    private String queryKeyword;
    /**
     * Live trimmed input, kept current by textWatcher; the keyboard action searches with this
     * value rather than reading the field.
     */
    private String keyword;
    private FamilyDetailBean familyDetail;
    /**
     * Uid of the member whose action menu was opened most recently; opening another menu
     * overwrites it before earlier actions report back.
     */
    private long targetUid;

    private void initView() {
        searchButton = findViewById(R.id.tv_ac_family_member_search_search);
        clearButton = findViewById(R.id.iv_ac_family_member_search_clear);
        searchInput = findViewById(R.id.et_ac_family_member_search);
        searchInput.addTextChangedListener(textWatcher);
        searchButton.setOnClickListener(view -> {
            // Resetting page to 1 makes onMemberListLoaded replace the list instead of appending
            // to it.
            queryKeyword = searchInput.getText().toString().trim();
            getDialogManager().showProgressDialog(this);
            page = 1;
            presenter.searchFamilyMembers(familyDetail.getId(), queryKeyword, false, page, pageSize);
        });
        clearButton.setOnClickListener(view -> {
            searchInput.setText("");
        });
        searchInput.setOnEditorActionListener((view, actionId, event) -> {
            // Acts only when a key event accompanies the action; with a null event it returns
            // false and the action is not consumed.
            if ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH)
                    && event != null) {
                if (!StringUtils.isEmpty(keyword)) {
                    // Dropping pending messages first collapses repeated actions into one search,
                    // sent 200 ms after the last one.
                    searchHandler.removeCallbacksAndMessages(null);
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = keyword;
                    searchHandler.sendMessageDelayed(msg, 200);
                }
                return true;
            }
            return false;
        });
        back(mTitleBar);
        resultList = findViewById(R.id.rv_ac_family_member_search_result);
        refreshLayout = findViewById(R.id.srl_ac_family_member_search_result);
        memberAdapter = new FamilyMemberAdapter(true, familyDetail.getMemberType());
        memberAdapter.setEmptyView(new EmptyDataView(this));
        memberAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The bounds check guards against a click arriving for a row that is no longer in the
            // data.
            if (memberAdapter != null && !ListUtils.isEmpty(memberAdapter.getData())
                    && memberAdapter.getData().size() > position) {
                long chatRoomUid = memberAdapter.getData().get(position).getUid();
                // Rows whose uid is 0 open nothing.
                if (chatRoomUid != 0) {
                    PageNavigator.openUserInfoWithSource(this, chatRoomUid, 0x2718);
                }
            }
        });
        resultList.setLayoutManager(new LinearLayoutManager(this));
        memberAdapter.bindToRecyclerView(resultList);
        memberAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_more) {
                FamilyMemberBean bean = memberAdapter.getItem(position);
                if (bean != null) {
                    showMemberActionDialog(bean);
                }
            }
        });
        resultList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard when a touch on the list ends, and returns false so scrolling
                // and item clicks still receive the event.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    hideIME();
                }
                return false;
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                int itemCount = memberAdapter.getItemCount();
                // A further page is requested only while every loaded page was full. For example,
                // with page 1 and 20 items, page becomes 20 / 20 + 1 = 2. With 35 items after page
                // 2, 35 differs from 40, so loading stops.
                if (itemCount == page * pageSize) {
                    page = itemCount / pageSize + 1;
                    presenter.searchFamilyMembers(familyDetail.getId(), queryKeyword, false, page, pageSize);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

        });
    }

    private void showMemberActionDialog(FamilyMemberBean bean) {
        // Stored before any button runs so the presenter callbacks post events for this member.
        this.targetUid = bean.getUid();
        List<DialogButton> buttons = new ArrayList<>();
        // 查看资料
        buttons.add(new DialogButton(getString(R.string.view_profile), () -> PageNavigator.openUserInfoWithSource(this, bean.getUid(), 0x2715)));
        // 任命为管理员
        if (bean.isCanAssignAdmin()) {
            // After confirmation, this calls presenter.exitFamily with the member's uid;
            // onLoadStarted then marks the row.
            buttons.add(new DialogButton(getString(R.string.appoint_admin), () -> {
                getDialogManager().showOkCancelDialog(getString(R.string.appoint_admin_tip), getString(R.string.common_confirm), getString(R.string.cancel),
                        false, () -> presenter.exitFamily(bean.getUid()));
            }));
        }
        // 撤销管理员
        if (bean.isCanRemoveAdmin()) {
            // After confirmation, this calls presenter.leaveFamilyRoom with the member's uid;
            // onActionSucceeded then updates the row.
            buttons.add(new DialogButton(getString(R.string.remove_admin), () -> {
                getDialogManager().showOkCancelDialog(getString(R.string.remove_admin_tip), getString(R.string.common_confirm), getString(R.string.cancel),
                        false, () -> presenter.leaveFamilyRoom(bean.getUid()));
            }));
        }
        // 踢出部落
        if (bean.isCanKick()) {
            // Uses a warning dialog that includes the member's nick, and after confirmation calls
            // presenter.dismissFamily; onRetry then removes the row.
            DialogButton cameraButton = new DialogButton(getString(R.string.remove_from_family), () -> {
                getDialogManager().showWarningCancelDialog(getString(R.string.remove_family_member_tip, bean.getNick()),
                        getString(R.string.remove),
                        getString(R.string.cancel),
                        false, () -> presenter.dismissFamily(bean.getUid()));
            });
            // Text color of the destructive button, taken from a color resource.
            cameraButton.mTextColor = getResources().getColor(R.color.cff4a4a);
            buttons.add(cameraButton);
        }
        getDialogManager().showCommonPopupDialog(buttons, getString(R.string.common_cancel), false);
    }

    public static void start(Context context, FamilyDetailBean familyDetail) {
        Intent intent = new Intent(context, FamilyMemberSearchActivity.class);
        Bundle bundle = new Bundle();
        // The key must match the one read in onCreate, or the activity finishes immediately.
        bundle.putSerializable("family_detail", familyDetail);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .navigationBarDarkIcon(true)
                    .navigationBarColorInt(Color.WHITE)
                    .init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getIntent() != null && getIntent().getExtras() != null) {
            familyDetail = (FamilyDetailBean) getIntent().getExtras().getSerializable("family_detail");
        }
        // Finishing before setContentView means initView and every listener that dereferences
        // familyDetail never run with a null value.
        if (familyDetail == null) {
            finish();
            return;
        }
        setContentView(R.layout.ac_family_member_search);
        // The presenter and the handler are created before initView because the listeners it
        // installs call both of them.
        presenter = new FamilyPresenter();
        presenter.attachMvpView(this);
        searchHandler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                queryKeyword = (String) msg.obj;
                // If no ICoreRoomCore is available, queryKeyword is updated but no request is sent
                // and no progress dialog is shown.
                if (CoreImplManager.getCore(ICoreRoomCore.class) != null) {
                    page = 1;
                    getDialogManager().showProgressDialog(FamilyMemberSearchActivity.this);
                    presenter.searchFamilyMembers(familyDetail.getId(), queryKeyword, false, page, pageSize);
                }
            }
        };
        initView();
    }

    @Override
    protected void onDestroy() {
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (searchHandler!=null){
            // Drops a delayed search still queued so it cannot fire against a destroyed activity;
            // the null checks cover the early-finish path, where neither field is set.
            searchHandler.removeMessages(0);
        }
        if (searchInput != null) {
            searchInput.removeTextChangedListener(textWatcher);
        }
        super.onDestroy();
    }

    /**
     * This is a field initializer, so it is already set when initView registers it in onCreate.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: input of two spaces trims to an empty string, which disables the search
            // button and hides the clear button.
            keyword = s.toString().trim();
            searchButton.setEnabled(!StringUtils.isEmpty(keyword));
            clearButton.setVisibility(StringUtils.isEmpty(keyword) ? View.GONE : View.VISIBLE);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOptFamilyAdminEvent(ExpiringFlag event) {
        // Since this activity is registered, it receives its own ExpiringFlag posts on the main
        // thread. The enabled case finds the first row whose uid equals targetUid, sets removable,
        // type 2, and redraws only that row.
        if (event.isEnabled()) {
            for (int i = 0; i < memberAdapter.getData().size(); i++) {
                FamilyMemberBean data = memberAdapter.getItem(i);
                if (data != null && data.getUid() == targetUid) {
                    data.setCanAssignAdmin(false);
                    data.setCanRemoveAdmin(true);
                    data.setType(2);
                    memberAdapter.notifyItemChanged(i);
                    break;
                }
            }
        } else {
            // The disabled case matches rows against event.getExpireTime() rather than targetUid,
            // sets assignable, type 3, and stops at the first match.
            for (int i = 0; i < memberAdapter.getData().size(); i++) {
                FamilyMemberBean data = memberAdapter.getItem(i);
                if (data != null && data.getUid() == event.getExpireTime()) {
                    data.setCanAssignAdmin(true);
                    data.setCanRemoveAdmin(false);
                    data.setType(3);
                    memberAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveFamilyMemberEvent(TimestampHolder event) {
        // Removes only the first row whose uid equals the event's timestamp value, and stops at
        // once, so the loop index never runs past the shrunken list.
        for (int i = 0; i < memberAdapter.getData().size(); i++) {
            FamilyMemberBean data = memberAdapter.getItem(i);
            if (data != null && data.getUid() == event.getTimestamp()) {
                memberAdapter.remove(i);
                break;
            }
        }
    }

    @Override
    public void onError(String msg) {
        hideIME();
        getDialogManager().dismissDialog();
        // Rolling page back after a failed load-more keeps the fullness check valid. For example,
        // if page 2 fails with 20 items loaded, page returns to 1 and 20 == 1 * 20 lets the next
        // load-more ask for page 2 again.
        if (refreshLayout.isLoading()) {
            page--;
            refreshLayout.finishLoadMore(false);
        }
        toast(msg);
    }

    @Override
    public void onMemberListLoaded(FamilyMemberListBean bean) {
        hideIME();
        getDialogManager().dismissDialog();
        refreshLayout.finishRefresh();
        // More data is turned off when the page is null or shorter than pageSize. For example, 12
        // items on page 3 end paging.
        refreshLayout.finishLoadMore(0, true, bean.getList() == null || bean.getList().size() < pageSize);
        // Page 1 replaces the data and enables the empty view, while later pages append and skip
        // null or empty lists.
        if (page == 1) {
            memberAdapter.isUseEmpty(true);
            memberAdapter.setNewData(bean.getList());
        } else {
            if (!ListUtils.isEmpty(bean.getList())) {
                memberAdapter.addData(bean.getList());
            }
        }
    }

    @Override
    public void onRetry() {
        // Triggers onRemoveFamilyMemberEvent with the remembered uid.
        EventBus.getDefault().post(new TimestampHolder(targetUid));
        toast(R.string.operation_success);
    }

    @Override
    public void onLoadStarted() {
        // The true flag sends onOptFamilyAdminEvent down its targetUid branch.
        EventBus.getDefault().post(new ExpiringFlag(targetUid, true));
        toast(R.string.operation_success);
    }

    @Override
    public void onActionSucceeded() {
        // The false flag sends onOptFamilyAdminEvent down its getExpireTime branch.
        EventBus.getDefault().post(new ExpiringFlag(targetUid, false));
        toast(R.string.operation_success);
    }
}
