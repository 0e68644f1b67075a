/*
 * Presents a bottom dialog where the user types a query, searches the current room's members page
 * by page on the server, and lists the matches. onArgumentsReceived uses the views found by
 * bindViews. It builds the adapter around the members list and wires the buttons, the text watcher
 * and a delayed keyboard. The search button, refresh and load-more paths all call loadMembers,
 * which fills that same list, advances page and updates the empty view. Tapping a row opens the
 * member's info dialog. Finishing an action there closes this dialog and asks the listener to
 * dismiss as well.
 */
package com.talvevex.kc.room.widget.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.room.RoomDialogView;
import app.room.api.MemberRequest;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.kc.adapter.RoomMemberAdapter;
import com.talvevex.kc.room.utils.EmojiLengthLimitWatcher;
import com.talvevex.kc.utils.ClientUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.room.bean.RoomMemberBean;
import com.xiaofeng.xchat_framework.common.BaseBottomDialogFragment;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.KeyboardUtils;
import com.xiaofeng.xchat_framework.widget.EmptyDataView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberSearchDialog extends BaseBottomDialogFragment implements com.scwang.smart.refresh.layout.listener.OnLoadMoreListener, com.scwang.smart.refresh.layout.listener.OnRefreshListener {

    /**
     * Created on the first search and reused for later ones.
     */
    private MemberRequest memberApi = null;
    private RecyclerView recyclerView;
    private RoomMemberAdapter memberAdapter;
    /**
     * Result rows, also handed to the adapter at construction. loadMembers fills this list and
     * then notifies the adapter.
     */
    private List<RoomMemberBean> members;
    private TextView searchButton;
    private ImageView backButton;
    private ImageView clearButton;
    private EditText searchEdit;
    private SmartRefreshLayout refreshLayout;
    private EmptyDataView emptyView;
    /**
     * Next page to request, counted from 1. It is reset to 1 when the dialog sets up and on every
     * refresh search.
     */
    private int page = 1;
    private RoomDialogView listener;

    public static MemberSearchDialog newInstance(RoomDialogView listener) {
        MemberSearchDialog memberSearchDialog = new MemberSearchDialog();
        memberSearchDialog.setArguments(new Bundle());
        memberSearchDialog.setListener(listener);
        return memberSearchDialog;
    }

    public void setListener(RoomDialogView listener) {
        this.listener = listener;
    }


    @Override
    public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {

        // An empty or missing query sends no request and leaves the current rows as they are.
        if (searchEdit == null || searchEdit.getText() == null || TextUtils.isEmpty(searchEdit.getText().toString())) {
            return;
        }
        loadMembers(true, searchEdit.getText().toString());
    }

    @Override
    protected void onArgumentsReceived(Bundle savedInstanceState) {
        super.onArgumentsReceived(savedInstanceState);
        page = 1;
        if (members == null) {
            members = new ArrayList<>();
        }
        // Views from bindViews and the room info are dereferenced without null checks, so both
        // must already exist when this runs. The uid passed to the adapter is the room info's uid.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityExp()));
        long currentUid = AvRoomDataManager.get().getRoomInfo().getUid();
        boolean roomOwner = AvRoomDataManager.get().isRoomOwner();


        memberAdapter = new RoomMemberAdapter(members, roomOwner, currentUid, null);
        memberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<RoomMemberBean> data = memberAdapter.getData();
                // Ignores taps that arrive while the list is empty, and skips rows with no bean or
                // with a uid of 0.
                if (EmptyUtils.isEmpty(data)) {
                    return;
                }
                RoomMemberBean roomMemberBean = data.get(position);
                if (roomMemberBean == null || roomMemberBean.getUid() == 0) {
                    return;
                }
                ClientUtils.showUserInfoDialogFull(
                        getSafeActivity(),
                        roomMemberBean.getUid(),
                        roomMemberBean.isBanVoice(),
                        roomMemberBean.isMute(),
                        roomMemberBean.isSuperAdmin(),
                        new UserInfoDialog.UserInfoDialogListener() {
                            @Override
                            public void onActionDone() {
                                // Closes this dialog first, then asks the listener to dismiss as
                                // well.
                                dismiss();
                                if (listener != null) {
                                    listener.dismiss();
                                }
                            }
                        });
            }
        });
        recyclerView.setAdapter(memberAdapter);
        // Pull-to-refresh and load-more are both switched off here, so results arrive through the
        // search button.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        searchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        emptyView.setEmptyTip(AppUtil.getAppString(R.string.room_info_member_request_data_empty));
        emptyView.setEmptyIcon(R.drawable.bg_gift_bottom_backpack_empty);

        // Limits the input through the watcher. The clear button is shown only while the text has
        // at least one character, and hidden when it becomes empty.
        searchEdit.addTextChangedListener(new EmojiLengthLimitWatcher(searchEdit, 30) {
            @Override
            public void onInputChanged(CharSequence s, int start, int before, int count) {
                if (clearButton != null) {
                    if (s != null) {
                        clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                    }
                }
            }

            @Override
            public void onLengthChanged(int length) {

            }
        });
        // The keyboard is requested 200 ms later, after this setup has returned.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(getActivityExp(), searchEdit, 0);
            }
        }, 200);
    }

    @Override
    protected void initContentLayout(LinearLayout parent) {
        super.initContentLayout(parent);
        DataBindingUtil.inflate(LayoutInflater.from(getActivityExp()), R.layout.dialog_member_search, parent, true);
    }

    @Override
    protected int getThemeRes() {
        return R.style.right_full_dialog;
    }

    @Override
    public void initView() {
        super.initView();
    }

    /**
     * Fetches the next page for the current query without clearing the rows already shown. An
     * empty query sends nothing.
     */
    @Override
    public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        if (searchEdit == null || searchEdit.getText() == null || TextUtils.isEmpty(searchEdit.getText().toString())) {
            return;
        }
        loadMembers(false, searchEdit.getText().toString());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search1) {
            KeyboardUtils.hideSoftInput(this);
            // With no query, the search only hides the keyboard and re-checks the empty view
            // against the rows already loaded. No request goes out.
            if (searchEdit == null || searchEdit.getText() == null || TextUtils.isEmpty(searchEdit.getText().toString())) {
                if (emptyView != null) {
                    emptyView.setVisibility(EmptyUtils.isEmpty(members) ? View.VISIBLE : View.GONE);
                }
                return;
            }
            loadMembers(true, searchEdit.getText().toString());
        } else if (v.getId() == R.id.imgv_title_left) {
            dismiss();
        } else if (v.getId() == R.id.imgv_clear) {
            // Clearing the text leaves the current rows and the page counter untouched.
            searchEdit.setText("");
        } else {
            super.onClick(v);
        }

    }

    // A refresh restarts from the first page; each successful load advances the page.
    private void loadMembers(boolean refresh, String searchString) {
        if (memberApi == null) {
            memberApi = new MemberRequest();
        }
        if (refresh) {
            page = 1;
        }
        if (memberApi != null) {
            // The callback captures the refresh flag. It uses the flag to decide whether to drop
            // old rows and which loading indicator to finish.
            memberApi.searchRoomMembers(searchString, page, new RxNetClient.ResponseCallback<JSONObject>() {
                @Override
                public void onError(Exception exp) {
                    // Errors are only printed. The rows, the page and the loading indicators stay
                    // as they were.
                    if (exp != null) {
                        exp.printStackTrace();
                    }
                }

                @Override
                public void onResponse(JSONObject data) {
                    // Only code 200 with a memberList array counts as success. A 200 without that
                    // array changes nothing and shows no message.
                    if (data != null && data.optInt("code") == 200) {
                        JSONObject resultObject = data.optJSONObject("data");
                        if (resultObject != null && resultObject.optJSONArray("memberList") != null) {
                            JSONArray userArray = resultObject.optJSONArray("memberList");
                            // Old rows are dropped only when the reply arrives, so previous
                            // results stay visible while a new search is in flight. A refresh that
                            // returns an empty array leaves the list empty and shows the empty
                            // view, yet page still moves from 1 to 2.
                            if (members != null && refresh) {
                                members.clear();
                            }
                            for (int i = 0; i < userArray.length(); i++) {
                                RoomMemberBean item = new RoomMemberBean(userArray.optJSONObject(i));
                                if (members != null) {
                                    members.add(item);
                                }
                            }
                            if (memberAdapter != null) {
                                memberAdapter.notifyDataSetChanged();
                            }
                            // Example: the first search requests page 1 and moves page to 2. A
                            // load-more then asks for page 2 and moves it to 3.
                            page += 1;

                            if (emptyView != null) {
                                emptyView.setVisibility(EmptyUtils.isEmpty(members) ? View.VISIBLE : View.GONE);
                            }
                            if (refresh) {
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        }
                    } else {
                        // Any other reply shows the server's message when it has one, otherwise
                        // the generic error string. The existing rows are kept.
                        String message = AppUtil.getAppString(R.string.common_something_wrong);
                        if (data != null && !TextUtils.isEmpty(data.optString("message"))) {
                            message = data.optString("message");
                        }
                        AppUtil.showToastText(message);
                    }
                }
            });
        }
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        // Looks up every view that onArgumentsReceived and the click handlers use. A null view
        // leaves them all null.
        if (view != null) {
            refreshLayout = view.findViewById(R.id.srl_base_refresh);
            recyclerView = view.findViewById(R.id.rv_base_list);
            backButton = view.findViewById(R.id.imgv_title_left);
            searchButton = view.findViewById(R.id.tv_search1);
            searchEdit = view.findViewById(R.id.edtv_search);
            emptyView = view.findViewById(R.id.edv);
            clearButton = view.findViewById(R.id.imgv_clear);
        }
    }
}
