/*
 * Loads one category's room list page by page through the base fragment's paged loader and turns
 * each response into list items. loadData builds the request parameters, stamps the shared refresh
 * time and passes a callback whose isPageExhausted parses the JSON. That callback feeds every room
 * into the room collector and appends unblocked rooms to getList(). For cateId 2, a full refresh
 * first adds banner, ranking and country-picker items and sends activity entries to the view, and
 * an empty full refresh gets a placeholder item. The country filter and banner switch are static
 * and shared by every instance, and loadData does nothing until cateId is set.
 */
package ui;

import android.text.TextUtils;

import com.talvevex.kc.bean.ActivityInfoBean;
import com.talvevex.kc.ui.MainMvpActivity;
import com.talvevex.kc.utils.HomeRankUtil;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.home.CoreBannerInfo;
import com.xiaofeng.xchat_core.home.CoreHomeRoom;
import com.xiaofeng.xchat_core.manager.BlockUserAndRoomManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.Country;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.base.BaseMvpFragment;
import com.xiaofeng.xchat_framework.base.PagedListLoader;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.SharedPrefs;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * - {@link #isRecentlyCategory()} 为 true 时，刷新会额外填充 banner / ranking / 活动 / 国家列表；
 * - 数据来源 {@code UriProvider#cateRoomList()}，通过 requestData 走 PagedListLoader
 */
public class CateRoomListPresenter extends BaseMvpFragment<CoreHomeRoom, ActiveListView> {
    /**
     * Created lazily by getRoomCollector; every use in this class goes through that getter,
     * because the field stays null until then.
     */
    private ii.RoomCollector roomCollector;

    /**
     * Captured once in the constructor and left at 0 if the auth core is unavailable at that
     * moment; buildParams reads the uid from the auth core on each request instead.
     */
    private long currentUid;
    private int cateId;
    private boolean loadingMore;
    /**
     * Static, so a country chosen through one instance filters the requests of every instance;
     * setCountryCode maps null to the empty string, so buildParams only has to test for empty.
     */
    private static String countryCode = "";
    /**
     * Static flag shared by all instances, read and written in this class only through
     * isBannerEnabled and setBannerEnabled.
     */
    private static boolean bannerEnabled = true;

    public CateRoomListPresenter() {
        if (CoreImplManager.getCore(ICoreAuthCore.class) != null) {
            currentUid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
        }
        // -1 means no category yet; loadData returns without requesting until setCateId supplies a
        // real id.
        this.cateId = -1;
    }

    public static boolean isBannerEnabled() {
        return bannerEnabled;
    }

    public static void setBannerEnabled(boolean enabled) {
        bannerEnabled = enabled;
    }

    private ii.RoomCollector getRoomCollector() {
        if (roomCollector == null) {
            roomCollector = new ii.RoomCollector();
        }
        return roomCollector;
    }

    public static void setCountryCode(String countryCode) {
        if (countryCode == null) {
            CateRoomListPresenter.countryCode = "";
        } else {
            CateRoomListPresenter.countryCode = countryCode;
        }
    }

    public static String getCountryCode() {
        return countryCode == null ? "" : countryCode;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    /**
     * Category 2 is the one whose full refresh adds header items and whose requests may carry the
     * country filter; loadData tests the same literal directly.
     */
    public boolean isRecentlyCategory() {
        return cateId == 2;
    }

    /**
     * Same rule and the same SharedPrefs key format as HomeRoomListPresenter.isRefreshDue.
     */
    public boolean isRefreshDue() {
        // Elapsed time is compared with HomeTabPresenter.REFRESH_INTERVAL (900000 ms): a refresh
        // saved 16 minutes ago gives 960000 > 900000, so one is due, while a refresh saved 10
        // minutes ago is not.
        return System.currentTimeMillis() - SharedPrefs.getLong("last_refresh_time_" + cateId) > HomeTabPresenter.REFRESH_INTERVAL;
    }

    /**
     * Uses the same key as HomeRoomListPresenter, so marking cateId 2 here also resets the timer
     * that presenter reads for cateId 2.
     */
    public void markRefreshed() {
        SharedPrefs.saveLong("last_refresh_time_" + cateId, System.currentTimeMillis());
    }

    /**
     * Lets the shared room-list helper update the current list and adapter for the entered room,
     * then shows the refresh tip if the collector asks for it; does nothing once the view is
     * detached.
     */
    public void refreshAfterRoomEnter(long roomId) {
        if (getMvpView() == null) {
            return;
        }
        ii.RoomListActions.handleRoomEnter(getMvpView().getContext(), roomId, getList(), getRoomCollector(), getMvpView().getBaseAdapter());
        if (getRoomCollector().shouldShowRefreshTip(roomId)) {
            getMvpView().setRefreshTip();
        }
    }

    /**
     * Counterpart of refreshAfterRoomEnter for leaving a room, using the same collector, list and
     * adapter.
     */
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
    protected void loadData(boolean refreshAll, PagedListLoader.RequestParams.RequestParamsBuilder paramsBuilder) {
        if (cateId == -1) {
            return;
        }
        Map<String, String> params = buildParams(paramsBuilder);
        String url = UriProvider.HOME.cateRoomList();
        // The timestamp is written before the response arrives, so a failed load still restarts
        // the refresh interval.
        markRefreshed();
        requestData(refreshAll, url, params,
                paramsBuilder.build(), new PagedListLoader.ResponseCallback<SafeJsonObject>() {
                    // Parsing happens here as a side effect: items are appended to getList()
                    // before the base class makes its paging decision from the same object.
                    @Override
                    public boolean isPageExhausted(boolean refreshAll, SafeJsonObject obj) {
                        if (EmptyUtils.isNotEmpty(obj)) {
                            JSONObject data = obj.optJSONObject("data");
                            if (EmptyUtils.isNotEmpty(data)) {
                                // A full refresh clears the collector, so it then holds only rooms
                                // from the new first page onward.
                                if (refreshAll) {
                                    getRoomCollector().clear();
                                }
                                if (refreshAll) {
                                    // On a full refresh of category 2 the list order is banner,
                                    // ranking, country picker, then rooms; activity entries go to
                                    // the view instead of into the list.
                                    if (cateId == 2) {
                                        JSONArray bannerList = data.optJSONArray("bannerList");
                                        // The banner item is added only when the array is
                                        // non-empty, and all entries go into a single list item of
                                        // item type 1.
                                        if (EmptyUtils.isNotEmpty(bannerList)) {
                                            List<CoreBannerInfo> list = new ArrayList<>();
                                            for (int i = 0; i < bannerList.length(); i++) {
                                                CoreBannerInfo bannerInfo = new CoreBannerInfo(bannerList.optJSONObject(i));
                                                list.add(bannerInfo);
                                            }
                                            CoreHomeRoom room = new CoreHomeRoom(3); // 多加的虚假数据，用于顶部列表展示
                                            room.setBannerList(list);
                                            room.setItemType(1);
                                            getRoomCollector().addRoom(room);
                                            getList().add(room);
                                        }
                                        JSONObject rankObject = data.optJSONObject("ranking");
                                        // The ranking section needs the activity context, so it is
                                        // skipped while the view is detached.
                                        if (EmptyUtils.isNotEmpty(rankObject) && getMvpView() != null) {
                                            CoreHomeRoom section = HomeRankUtil.buildHomeRoom(getMvpView().getActivityContext(), rankObject);
                                            getRoomCollector().addRoom(section);
                                            getList().add(section);
                                            MainMvpActivity.getMainPageData().postValue(10000);
                                        }
                                        //处理活动列表数据
                                        JSONArray activeList = data.optJSONArray("activeList");
                                        if (EmptyUtils.isNotEmpty(activeList)) {
                                            List<ActivityInfoBean> list = new ArrayList<>();
                                            for (int i = 0; i < activeList.length(); i++) {
                                                ActivityInfoBean bean = new ActivityInfoBean(activeList.optJSONObject(i));
                                                list.add(bean);
                                            }
                                            // Activity entries never become list items, and they
                                            // are dropped if the view is gone by now.
                                            if (getMvpView() != null) {
                                                getMvpView().showActiveList(list);
                                            }
                                        }
                                        // The country list comes from VersionsCore rather than the
                                        // response, so the picker item appears whenever that list
                                        // is non-empty.
                                        List<Country> countryList = CoreImplManager.getCore(VersionsCore.class).getCountries();
                                        if (countryList != null && countryList.size() > 0) {
                                            CoreHomeRoom countryRoom = new CoreHomeRoom(4); // 多加的虚假数据，用于顶部列表展示地区选择
                                            countryRoom.setCountries(countryList);
                                            countryRoom.setItemType(3);
                                            getRoomCollector().addRoom(countryRoom);
                                            getList().add(countryRoom);
                                        }
                                    }
                                }
                                JSONArray roomList = data.optJSONArray("roomList");
                                if (EmptyUtils.isNotEmpty(roomList)) {
                                    // Each parsed room is registered with the collector; blocked
                                    // ones are also recorded separately and kept out of the
                                    // visible list.
                                    for (int i = 0; i < roomList.length(); i++) {
                                        CoreHomeRoom room = new CoreHomeRoom(roomList.optJSONObject(i));
                                        getRoomCollector().addRoom(room);
                                        if (BlockUserAndRoomManager.getInstance().isBlockRoomId(room.getRoomId())) {
                                            getRoomCollector().addBlockedRoom(room);
                                        } else {
                                            getList().add(room);
                                        }
                                    }
                                } else {
                                    // Only a full refresh without rooms adds the item-type-4
                                    // placeholder (after any header items); an empty later page
                                    // adds nothing, so earlier pages stay as they are.
                                    if (refreshAll) {
                                        CoreHomeRoom room = new CoreHomeRoom(5); // 多加的虚假数据，用于无房间数据时填充占位项
                                        room.setItemType(4);
                                        getRoomCollector().addRoom(room);
                                        getList().add(room);
                                    }
                                }
                            }
                        }
                        return super.isPageExhausted(refreshAll, obj);
                    }
                });
    }

    public long getCurrentUid() {
        return currentUid;
    }


    /**
     * Sets the page key to pageNum and its value to 1, and adds the country code only for category
     * 2 with a non-empty code: for example, cateId 2 with a code set sends
     * cateCountryAbbreviation, and cateId 3 never does.
     */
    Map<String, String> buildParams(PagedListLoader.RequestParams.RequestParamsBuilder paramsBuilder) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        paramsBuilder.setPageKey("pageNum");
        paramsBuilder.setPageValue(1);
        params.put("cateId", String.valueOf(cateId));
        if (isRecentlyCategory() && !TextUtils.isEmpty(countryCode)) {
            params.put("cateCountryAbbreviation", countryCode);
        }
        return params;
    }
}
