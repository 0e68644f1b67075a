/*
 * Loads the room list of one home tab, picking the endpoint from the tab's cateId and parsing each
 * paged response into getList() through a callback. The tab's cateId and position come from the
 * fragment arguments. Position 0 also asks the server for the user's own room and shows it on the
 * first page. For the family tab, the response's clanId is kept so that the empty tip and empty
 * state can tell users with a family from those without one. Room enter and exit events go to the
 * shared room-list helper, and the refresh timestamp uses the same key format as the category
 * presenter.
 */
package ui;

import android.os.Bundle;

import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.home.CoreHomeRoom;
import com.xiaofeng.xchat_core.home.CoreTabInfo;
import com.xiaofeng.xchat_core.manager.BlockUserAndRoomManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.base.BaseMvpFragment;
import com.xiaofeng.xchat_framework.base.PagedListLoader;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.SharedPrefs;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeRoomListPresenter extends BaseMvpFragment<CoreHomeRoom, HomeRoomListView> {
    /**
     * Lazily created by getRoomCollector; a full refresh clears it before new rooms are added.
     */
    private ii.RoomCollector roomCollector;

    /**
     * Set in the constructor only if the auth core exists, otherwise 0, and replaceable through
     * setCurrentUid; loadData reads the uid from the auth core instead.
     */
    private long currentUid;
    private int cateId;
    private boolean refreshing;
    /**
     * Tab position from the arguments; 0 turns on showMyRoom both in the request and in the view.
     */
    private int myPosition;
    private List<CoreTabInfo> myCategories;
    /** 家族 id；仅 cateId==5（家族标签）使用，大于 0 表示已加入家族。 */
    private long clanId = 0;

    public HomeRoomListPresenter() {
        if (CoreImplManager.getCore(ICoreAuthCore.class) != null) {
            currentUid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
        }
    }

    private ii.RoomCollector getRoomCollector() {
        if (roomCollector == null) {
            roomCollector = new ii.RoomCollector();
        }
        return roomCollector;
    }

    private void loadMyCategories() {
        myCategories = CoreImplManager.getCore(VersionsCore.class).getMyCategoryList();
    }

    public long getCurrentUid() {
        return currentUid;
    }

    public int getCateId() {
        return cateId;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isRefreshDue() {
        // Same 15-minute rule as the category presenter; with cateId 0 (no arguments), the key is
        // last_refresh_time_0.
        return System.currentTimeMillis() - SharedPrefs.getLong("last_refresh_time_" + cateId) > HomeTabPresenter.REFRESH_INTERVAL;
    }

    public void markRefreshed() {
        SharedPrefs.saveLong("last_refresh_time_" + cateId, System.currentTimeMillis());
    }

    @Override
    public String getEmptyTip() {
        // Family tab: switch empty copy by clanId (0 = user not in any family).
        if (getCateId() == 5) {
            if (clanId > 0) {
                return AppUtil.getAppString(com.ayome.sg.R.string.no_active_family_room);
            }
            return AppUtil.getAppString(com.ayome.sg.R.string.no_family_joined_tip);
        }
        return super.getEmptyTip();
    }

    public void setCurrentUid(long currentUid) {
        this.currentUid = currentUid;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    @Override
    public void onCreateWithState(Bundle savedInstanceState, Bundle arguments) {
        super.onCreateWithState(savedInstanceState, arguments);
        // Only the arguments are read. Without them, cateId and myPosition stay 0, so the
        // tab behaves as position 0 and uses the default endpoint.
        if (arguments != null) {
            cateId = arguments.getInt("home_tab_my_id");
            myPosition = arguments.getInt("home_tab_my_position");
        }
        // The category list is read again on every create.
        loadMyCategories();
    }

    public void refreshAfterRoomEnter(long roomId) {
        if (getMvpView() == null) {
            return;
        }
        ii.RoomListActions.handleRoomEnter(getMvpView().getContext(), roomId, getList(), getRoomCollector(), getMvpView().getBaseAdapter());
        if (getRoomCollector().shouldShowRefreshTip(roomId)) {
            getMvpView().setRefreshTip();
        }
    }

    @Override
    protected void loadData(boolean refreshAll, PagedListLoader.RequestParams.RequestParamsBuilder paramsBuilder) {
        // Without an auth core there is no uid or ticket to send, so nothing is requested.
        if (CoreImplManager.getCore(ICoreAuthCore.class) == null) {
            return;
        }
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        paramsBuilder.setPageValue(1);
        // Only the first tab sends showMyRoom=1; every other tab sends 0.
        if (myPosition == 0) {
            params.put("showMyRoom", String.valueOf(1));
        } else {
            params.put("showMyRoom", String.valueOf(0));
        }
        params.put("cateId", String.valueOf(cateId));
        // 2 maps to homeMyRecently, 1 to homeMyFollow, 4 to homeMyAdmin and 5 to homeFamilyRoom;
        // any other id, such as 3, keeps myCateRoomList, and cateId is sent in every case.
        String url = UriProvider.HOME.myCateRoomList();
        if (cateId == 2) {
            url = UriProvider.HOME.homeMyRecently();
        } else if (cateId == 1) {
            url = UriProvider.HOME.homeMyFollow();
        } else if (cateId == 4) {
            url = UriProvider.HOME.homeMyAdmin();
        } else if (cateId == 5) {
            // Family tab
            url = UriProvider.HOME.homeFamilyRoom();
        }
        // Stamped before the request finishes, so a failure still restarts the refresh interval.
        markRefreshed();
        requestData(refreshAll, url, params, paramsBuilder.build(), new PagedListLoader.ResponseCallback<SafeJsonObject>() {

            @Override
            public void onLoadFailed(Exception e) {
                super.onLoadFailed(e);
                // Resets the fragment's loaded flag to false once the base class has handled the
                // failure.
                HomeRoomListPresenter.this.setLoaded(false);
            }

            @Override
            public boolean isPageExhausted(boolean refreshAll, SafeJsonObject obj) {
                PagedListLoader.log("_asynLoadData obj: " + obj);
                if (EmptyUtils.isNotEmpty(obj)) {
                    JSONObject data = obj.optJSONObject("data");
                    if (EmptyUtils.isNotEmpty(data)) {
                        if (refreshAll) {
                            getRoomCollector().clear();
                        }
                        JSONArray roomList = data.optJSONArray("roomList");
                        if (EmptyUtils.isNotEmpty(roomList)) {
                            for (int i = 0; i < roomList.length(); i++) {
                                CoreHomeRoom room = new CoreHomeRoom(roomList.optJSONObject(i));
                                getRoomCollector().addRoom(room);
                                // Blocked rooms still go to the collector but never reach the
                                // visible list.
                                if (BlockUserAndRoomManager.getInstance().isBlockRoomId(room.getRoomId())) {
                                    getRoomCollector().addBlockedRoom(room);
                                } else {
                                    getList().add(room);
                                }
                            }
                        }
                        JSONObject myRoomObject = data.optJSONObject("myRoom");
                        // clanId > 0 表示用户已加入家族，决定空列表时显示哪种提示
                        clanId = data.optLong("clanId", 0);
                        // Checked after this page's rooms are appended, so the empty state appears
                        // only when nothing visible has been loaded, including when every room was
                        // blocked.
                        if (cateId == 5 && getList().isEmpty()) {
                            getMvpView().showClanEmptyState(clanId > 0);
                        }
                        // Visibility depends on whether the response has a non-empty myRoom
                        // object, and the view is updated only on page 1, so later pages neither
                        // hide nor repeat the room.
                        if (myPosition == 0) {
                            boolean visibly = EmptyUtils.isNotEmpty(myRoomObject);
                            if (getCurrentPage() == 1) {
                                getMvpView().showMyRoom(visibly, new CoreHomeRoom(myRoomObject));
                            }
                        }
                    }
                }
                return super.isPageExhausted(refreshAll, obj);
            }
        });
    }

    public void refreshAfterRoomExit(long roomId) {
        if (getMvpView() == null) {
            return;
        }
        ii.RoomListActions.handleRoomExit(getMvpView().getContext(), roomId, getList(), getRoomCollector(), getMvpView().getBaseAdapter());
        if (getRoomCollector().shouldShowRefreshTip(roomId)) {
            getMvpView().setRefreshTip();
        }
    }

    @Override
    public void onResume() {
        // Base resume handling runs only once the ticket request has succeeded; before that,
        // onResume does nothing.
        if (CoreImplManager.getCore(ICoreAuthCore.class).isRequestTicketSuccess()) {
            super.onResume();
        }
    }

    @Override
    public int getRefreshType() {
        // Returns a drawable resource id.
        return com.ayome.sg.R.drawable.ic_empty;
    }
}
