/*
 * Shows one of three room block lists, picked by the type given to newInstance, and lets the user
 * lift an entry or open its profile. Loading sends a request through ReUsedSocketManager whose
 * callbacks do nothing, and the rows arrive later through the chat-room event subscription made in
 * initiate. Lifting a type 1 or type 2 entry also goes through ReUsedSocketManager, and the row is
 * removed only when the matching removal event returns. Type 3 goes through
 * IMNetEaseManager.markMute and removes the row in its own response. targetUid and removePosition
 * carry the clicked entry from the click to that later confirmation.
 */
package room.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.kc.adapter.BlockAdapter;
import com.talvevex.kc.utils.PageNavigator;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiaofeng.xchat_core.base.fragment.AbsBaseFragment;
import com.xiaofeng.xchat_core.manager.IMNetEaseManager;
import com.xiaofeng.xchat_core.manager.ReUsedSocketManager;
import com.xiaofeng.xchat_core.manager.RoomEvent;
import com.xiaofeng.xchat_core.room.bean.CoreBlockBean;
import com.xiaofeng.xchat_framework.im.IMCallBack;
import com.xiaofeng.xchat_framework.im.IMReportBean;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import java.util.ArrayList;
import java.util.List;

/**
 * 禁言列表
 */
public class BlockListFragment extends AbsBaseFragment {

    /**
     * The type is stored under BLOCK_LIST_TYPE and read back in initiate; only 1, 2 and 3 have a
     * removal branch.
     */
    public static BlockListFragment newInstance(int type) {
        Bundle args = new Bundle();
        BlockListFragment fragment = new BlockListFragment();
        args.putInt("BLOCK_LIST_TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Handed to BlockAdapter at creation; list events clear and refill this list, and the empty
     * checks after a removal read it.
     */
    private List<CoreBlockBean> blockList = new ArrayList<>();
    private BlockAdapter blockAdapter;
    /**
     * Stays 0 when no arguments were set; then no removal branch runs and only block-list events
     * of type 0 are taken.
     */
    private int blockType;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Uid of the last entry whose remove button was clicked; removal events for any other uid
     * remove no row.
     */
    private long targetUid;
    /**
     * Row index of that last click, used by whichever reply confirms the removal.
     */
    private int removePosition;

    /**
     * Both callbacks are empty, so success and failure are not handled here; the list changes only
     * when the BASE_ROOM_BLOCK_LIST event comes back.
     */
    public void loadBlockList() {
        ReUsedSocketManager.get().createGetRoomBlockList(blockType, new IMCallBack() {
            @Override
            public void onSuccess(String reportData) {

            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }

    @Override
    public int getRootLayoutId() {
        // Only refresh_layout and recyclerView are looked up in this layout.
        return R.layout.layout_inbox_feedback_history;
    }


    @Override
    public void onFindViews() {
        refreshLayout = mView.findViewById(R.id.refresh_layout);
        // initiate later sets a new refresh listener, which replaces this one and also closes the
        // indicator after 1000 ms.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadBlockList();
            }
        });
        // The whole list comes in one event, so there is no paging.
        refreshLayout.setEnableLoadMore(false);
        recyclerView = mView.findViewById(R.id.recyclerView);
    }

    @Override
    public void onReloadData() {
        // autoRefresh fires the refresh listener, which calls loadBlockList.
        refreshLayout.autoRefresh();
    }

    @Override
    public void initiate() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            blockType = bundle.getInt("BLOCK_LIST_TYPE");
        }

        blockAdapter = new BlockAdapter(blockList);
        blockAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CoreBlockBean blockBean = null;
                if (blockAdapter != null) {
                    blockBean = blockAdapter.getItem(position);
                }

                if (blockBean != null) {
                    PageNavigator.openUserInfoWithSource(getActivityExp(), blockBean.getUid(), 10020);
                }
            }
        });
        blockAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_item_block_remove) {
                    // Reads blockList directly and saves the uid before the branch, so the later
                    // reply can be matched to this entry.
                    targetUid = blockList.get(position).getUid();
                    if (blockType == 1) {
                        removePosition = position;
                        ReUsedSocketManager.get().createRemoveKickMember(targetUid, new IMCallBack() {
                            @Override
                            public void onSuccess(String reportData) {
                                // The reply only carries an optional message: a parse failure
                                // leaves errmsg empty and nothing is shown, and the row is left
                                // for the BASE_REMOVE_KICK_OUT_ROOM event to remove.
                                String errmsg = "";
                                try {
                                    IMReportBean reportBean = new IMReportBean(reportData);
                                    errmsg = reportBean.getBaseReportData().errmsg;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (!TextUtils.isEmpty(errmsg)) {
                                    AppUtil.showToastText(errmsg);
                                }
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {

                            }
                        });
                    } else if (blockType == 2) {
                        removePosition = position;
                        // The uid is sent as its decimal string together with 0; the row waits for
                        // the BASE_REMOVE_BAN_VOICE event, and the reply is handled the same way
                        // as in the kick case.
                        ReUsedSocketManager.get().markOrReleaseBanVoice(targetUid + "", 0, new IMCallBack() {
                            @Override
                            public void onSuccess(String reportData) {
                                String errmsg = "";
                                try {
                                    IMReportBean reportBean = new IMReportBean(reportData);
                                    errmsg = reportBean.getBaseReportData().errmsg;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (!TextUtils.isEmpty(errmsg)) {
                                    AppUtil.showToastText(errmsg);
                                }
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {

                            }
                        });
                    } else if (blockType == 3) {
                        removePosition = position;
                        // Type 3 confirms through this response instead of through a room event.
                        IMNetEaseManager.get().markMute(targetUid + "", false, new RxNetClient.ResponseCallback<SafeJsonObject>() {
                            @Override
                            public void onResponse(SafeJsonObject response) {
                                if (response != null) {
                                    int code = response.getIntSafe("code");
                                    // Code 200 is success: the row at removePosition is removed
                                    // here, and the no-data view is shown if that emptied the
                                    // list. Other codes toast the reply's message field, and a
                                    // null response or a request error does nothing.
                                    if (code == 200) {
                                        if (blockType == 3 && blockAdapter != null) {
                                            blockAdapter.remove(removePosition);
                                        }

                                        if (blockList.isEmpty()) {
                                            showNoData(getString(R.string.there_is_nothing_here));
                                        }
                                    } else {
                                        AppUtil.showToastText(response.getStringOrEmpty("message"));
                                    }
                                }
                            }

                            @Override
                            public void onError(Exception error) {

                            }
                        });
                    }
                }
            }
        });

        recyclerView.setAdapter(blockAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityExp()));

        // Replaces the listener set in onFindViews; finishRefresh(1000) closes the indicator after
        // one second whether or not the list event has arrived.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //刷新
                loadBlockList();
                refreshlayout.finishRefresh(1000);
            }
        });

        // Chat-room events drive this list. The block-list event replaces the contents, while the
        // two removal events confirm a kick or mic-ban removal.
        IMNetEaseManager.get().subscribeChatRoomEventObservable(roomEvent -> {
            // A null event, or an event type not listed below, is ignored.
            if (roomEvent != null) {
                switch (roomEvent.getEvent()) {
                    case RoomEvent.BASE_ROOM_BLOCK_LIST:
                        //封禁列表返回
                        if (blockType == roomEvent.getListType()) {
                            // Reaching here means the list type matched this fragment's type, so
                            // lists of other types are untouched. Clearing first means a null list
                            // in the event leaves the page empty with the no-data view.
                            blockList.clear();
                            if (roomEvent.getRoomBlockList() != null) {
                                blockList.addAll(roomEvent.getRoomBlockList());
                            }

                            if (blockList.isEmpty()) {
                                showNoData(getString(R.string.there_is_nothing_here));
                            } else {
                                hideStatus();
                            }

                            if (blockAdapter != null) {
                                blockAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    case RoomEvent.BASE_REMOVE_KICK_OUT_ROOM:
                        //移除踢人
                        if (blockType == 1 && targetUid == roomEvent.getRemoveUid() && blockAdapter != null) {
                            // The row is removed only for a type 1 list and only when the event's
                            // uid equals the last clicked targetUid.
                            blockAdapter.remove(removePosition);
                        }

                        // This empty check runs for every kick-removal event, even when no row was
                        // removed.
                        if (blockList.isEmpty()) {
                            showNoData(getString(R.string.there_is_nothing_here));
                        } else {
                            hideStatus();
                        }
                        break;
                    case RoomEvent.BASE_REMOVE_BAN_VOICE:
                        //移除禁麦
                        if (blockType == 2 && targetUid == roomEvent.getRemoveUid() && blockAdapter != null) {
                            // Same rule for type 2 lists and ban-voice removal events.
                            blockAdapter.remove(removePosition);
                        }

                        if (blockList.isEmpty()) {
                            showNoData(getString(R.string.there_is_nothing_here));
                        } else {
                            hideStatus();
                        }
                    // The ban-voice case has no break and falls into default, which only breaks.
                    default:
                        break;
                }
            }
        }, this);

        // The first request is sent after subscribing, so its reply event has a listener.
        loadBlockList();
    }
}
