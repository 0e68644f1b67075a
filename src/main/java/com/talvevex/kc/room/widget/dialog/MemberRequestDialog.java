/*
 * Lists pending member join requests in a full-height dialog with pull-to-refresh and paging.
 * onArgumentsReceived sets up the list, adapter, refresh layout and empty view, then starts the
 * first load; it uses views found in bindViews, which must run first. loadMembers fetches one page
 * through MemberRequest into the members list that the adapter shares, and the refresh layout
 * calls back into onRefresh and onLoadMore. When the adapter reports a handled request, onComplete
 * asks the RoomDialogView listener to refresh. Opening a user's profile from a row and finishing
 * an action there dismisses both this dialog and that listener.
 */
package com.talvevex.kc.room.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.room.RoomDialogView;
import app.room.api.MemberRequest;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.kc.adapter.RoomMemberRequestAdapter;
import com.talvevex.kc.utils.ClientUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiaofeng.xchat_core.room.bean.RoomMemberBean;
import com.xiaofeng.xchat_framework.common.BaseBottomDialogFragment;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.widget.EmptyDataView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberRequestDialog extends BaseBottomDialogFragment implements OnLoadMoreListener, OnRefreshListener, RoomMemberRequestAdapter.RequestCompleteListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RoomMemberRequestAdapter adapter;
    /**
     * The same list object backs the adapter, so it is cleared and appended in place and then
     * followed by notifyDataSetChanged, rather than replaced.
     */
    private List<RoomMemberBean> members;
    private EmptyDataView emptyView;
    private ConstraintLayout rootLayout;
    private ImageView backButton;


    private RoomDialogView listener;

    private MemberRequest requestHelper = null;

    /**
     * Next page to request, starting at 1. It advances only after a page that returned rows.
     */
    private int pageIndex = 1;

    /**
     * Example: a refresh requests page 1, and if rows come back it clears the list, adds them and
     * leaves pageIndex at 2; each load-more then asks for 2, 3 and so on. An empty page on refresh
     * clears the list, while an empty page on load-more keeps the rows and does not advance, so
     * the next load-more asks for the same page. A non-200 code or a null response leaves the list
     * and the empty view untouched.
     */
    private void loadMembers(boolean isRefresh) {
        if (requestHelper == null) {
            requestHelper = new MemberRequest();
        }
        if (isRefresh) {
            pageIndex = 1;
        }
        if (requestHelper != null) {
            requestHelper.getJoinRequests(pageIndex, new RxNetClient.ResponseCallback<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (response != null) {
                        int code = response.optInt("code");
                        if (code == 200) {
                            JSONObject dataJson = response.optJSONObject("data");
                            if (dataJson != null && dataJson.optJSONArray("memberRequestList") != null
                                    && EmptyUtils.isNotEmpty(dataJson.optJSONArray("memberRequestList"))) {
                                // Clearing waits until a non-empty page has arrived, so the old
                                // rows stay visible while the refresh is in flight.
                                if (members != null && isRefresh) {
                                    members.clear();
                                }
                                JSONArray mArray = dataJson.optJSONArray("memberRequestList");
                                for (int m = 0; m < mArray.length(); m++) {
                                    JSONObject jsonObject = mArray.optJSONObject(m);
                                    RoomMemberBean member = new RoomMemberBean(jsonObject);
                                    if (members != null) {
                                        members.add(member);
                                    }
                                }
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                if (emptyView != null) {
                                    emptyView.setVisibility(EmptyUtils.isEmpty(members) ? View.VISIBLE : View.GONE);
                                }
                                pageIndex++;
                            } else {
                                if (isRefresh && members != null) {
                                    members.clear();
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                if (emptyView != null) {
                                    emptyView.setVisibility(EmptyUtils.isEmpty(members) ? View.VISIBLE : View.GONE);
                                }
                            }
                        }
                    }
                    // Every response, including null or non-200, ends the spinner as a success;
                    // only onError reports failure.
                    if (isRefresh) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }

                @Override
                public void onError(Exception error) {
                    if (error != null) {
                        error.printStackTrace();
                    }
                    if (isRefresh) {
                        refreshLayout.finishRefresh(false);
                    } else {
                        refreshLayout.finishLoadMore(false);
                    }
                }
            });
        }
    }

    /**
     * The listener is kept on the instance rather than in the arguments bundle.
     */
    public static MemberRequestDialog newInstance(RoomDialogView buyHorseListener) {
        MemberRequestDialog fragment = new MemberRequestDialog();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        fragment.setListener(buyHorseListener);
        return fragment;
    }

    /**
     * Pull-to-refresh restarts from page 1 through loadMembers(true).
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadMembers(true);
    }

    @Override
    protected void onArgumentsReceived(Bundle arguments) {
        super.onArgumentsReceived(arguments);
        // Setup runs here. It resets to page 1 and creates the list only once, so the adapter and
        // the loader share it.
        pageIndex = 1;
        if (members == null) {
            members = new ArrayList<>();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityExp()));
        adapter = new RoomMemberRequestAdapter(members, this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // The row is read from the adapter's data, which is the same members list. Empty
                // data, a null entry or uid 0 opens nothing.
                List<RoomMemberBean> adapterData = MemberRequestDialog.this.adapter.getData();
                if (EmptyUtils.isEmpty(adapterData)) {
                    return;
                }
                RoomMemberBean memberBean = adapterData.get(i);
                if (memberBean == null) return;
                if (0 == memberBean.getUid()) {
                    return;
                }
                ClientUtils.showUserInfoDialogFull(getSafeActivity(), memberBean.getUid(),
                        memberBean.isBanVoice(), memberBean.isMute(), memberBean.isSuperAdmin(), new UserInfoDialog.UserInfoDialogListener() {
                            @Override
                            public void onActionDone() {
                                dismiss();
                                if (listener != null) {
                                    listener.dismiss();
                                }
                            }
                        });
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        rootLayout.setBackgroundColor(ContextCompat.getColor(getActivityExp(), R.color.common_transparent));
        emptyView.setEmptyTip(AppUtil.getAppString(R.string.there_is_nothing_here));
        emptyView.setEmptyIcon(R.drawable.bg_gift_bottom_backpack_empty);
        // The back button goes to onClick, which dismisses on its id and sends other ids to
        // super.onClick.
        backButton.setOnClickListener(this);
        loadMembers(true);
    }

    @Override
    protected void initContentLayout(LinearLayout root) {
        super.initContentLayout(root);
        DataBindingUtil.inflate(LayoutInflater.from(getActivityExp()), R.layout.dialog_member_request_data, root, true);
    }

    @Override
    protected int getThemeRes() {
        return R.style.right_full_dialog;
    }

    public void setListener(RoomDialogView listener) {
        this.listener = listener;
    }

    /**
     * Load-more fetches the page pageIndex points at and appends it to the list.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadMembers(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgv_title_left) {
            dismiss();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onComplete() {
        if (listener != null) {
            listener.onRefresh();
        }
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);
        // A null root leaves the views unset, and onArgumentsReceived uses them directly.
        if (rootView != null) {
            refreshLayout = rootView.findViewById(R.id.srl_base_refresh);
            recyclerView = rootView.findViewById(R.id.rv_base_list);
            emptyView = rootView.findViewById(R.id.edv);
            rootLayout = rootView.findViewById(R.id.clyt_frame);
            backButton = rootView.findViewById(R.id.imgv_title_left);
        }
    }
}
