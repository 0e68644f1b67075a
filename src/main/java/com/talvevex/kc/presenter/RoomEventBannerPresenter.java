/*
 * Loads the current room's event banners page by page and lets the user subscribe to or
 * unsubscribe from one of them. Each loaded banner is appended to the list and also indexed by
 * banner id in bannerMap, which holds the same objects. updateBannerSubStatus changes the mapped
 * object and asks the view to redraw, so the change shows in the list row. Subscription requests
 * are throttled: while one is pending, further calls are ignored for 5 seconds after it started.
 */
package com.talvevex.kc.presenter;

import com.ayome.sg.R;
import com.talvevex.kc.bean.RoomEventSubBean;
import com.talvevex.kc.ui.roomevent.bean.RoomEventBean;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.base.BaseMvpFragment;
import com.xiaofeng.xchat_framework.base.PagedListLoader;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;
import app.room.RoomView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomEventBannerPresenter extends BaseMvpFragment<RoomEventBean.BannerListBean, RoomView> {

    /**
     * Start time of the pending subscription request, reset to 0 when it completes or fails.
     */
    private long lastSubscribeTime;
    private boolean subscribing;
    /**
     * Created lazily; stays null until the first page arrives, which updateBannerSubStatus treats
     * as no banners known.
     */
    private Map<Long, RoomEventBean.BannerListBean> bannerMap;

    private Map<Long, RoomEventBean.BannerListBean> getBannerMap() {
        if (bannerMap == null) {
            bannerMap = new HashMap<>();
        }
        return bannerMap;
    }

    @Override
    protected void loadData(boolean onRefresh, PagedListLoader.RequestParams.RequestParamsBuilder requestBuilder) {
        // Without a room id nothing is requested; only a parameter-error toast is shown.
        if (AvRoomDataManager.get().getRoomInfo() == null
                || AvRoomDataManager.get().getRoomInfo().getRoomId() == 0) {
            AppUtil.showToastRes(R.string.common_param_error);
            return;
        }
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        // Five banners per page, requested by "pageNum" from 1, matching getStartPage.
        params.put("pageSize", "5");
        params.put("roomId", String.valueOf(AvRoomDataManager.get().getRoomInfo().getRoomId()));
        requestBuilder.setPageKey("pageNum");
        requestBuilder.setPageValue(1);
        requestData(onRefresh, UriProvider.roomEventBanner(),
                params, requestBuilder.build(), new PagedListLoader.ResponseCallback<SafeJsonObject>() {
                    @Override
                    public boolean isPageExhausted(boolean onRefresh, SafeJsonObject response) {
                        if (onRefresh) {
                            // Cleared on a refresh so ids from an earlier load do not point at
                            // banners no longer listed; a repeated bannerId keeps only the last
                            // bean in the map, while both stay in the list.
                            getBannerMap().clear();
                        }
                        if (EmptyUtils.isNotEmpty(response)) {
                            JSONObject obj = response.optJSONObject("data");
                            if (EmptyUtils.isNotEmpty(obj)) {
                                JSONArray array = obj.optJSONArray("bannerList");
                                for (int i = 0; array != null && i < array.length(); i++) {
                                    RoomEventBean.BannerListBean listBean = new RoomEventBean.BannerListBean(array.optJSONObject(i));
                                    getList().add(listBean);
                                    getBannerMap().put(listBean.getBannerId(), listBean);
                                }
                            }
                        }
                        return super.isPageExhausted(onRefresh, response);
                    }
                });
    }

    @Override
    protected int getStartPage() {
        return 1;
    }

    public void subscribeBanner(long bannerId, final int isSub) {
        // Example: a call at t=0 sets subscribing; a second call at t=3000 ms returns, one at
        // t=6000 ms is sent even if the first is still pending, and once the first answers the
        // next call goes through at once.
        if (subscribing && System.currentTimeMillis() - lastSubscribeTime < 5000) {
            return;
        }
        subscribing = true;
        lastSubscribeTime = System.currentTimeMillis();
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", "" + CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        params.put("bannerId", String.valueOf(bannerId));
        params.put("isSub", String.valueOf(isSub));
        RxNetClient.getInstance().request(UriProvider.subRoomEventBanner(),
                params, new RxNetClient.ResponseCallback<ServiceResult<RoomEventSubBean>>() {
                    @Override
                    public void onError(Exception e) {
                        subscribing = false;
                        lastSubscribeTime = 0;
                        AppUtil.showToastText(e.getMessage());
                    }

                    @Override
                    public void onResponse(ServiceResult<RoomEventSubBean> response) {
                        subscribing = false;
                        lastSubscribeTime = 0;
                        if (response == null) {
                            return;
                        }
                        if (response.isSuccess()) {
                            if (response.getData() != null) {
                                // The server's status is used when the body has data; otherwise
                                // the requested isSub is assumed to have taken effect.
                                updateBannerSubStatus(bannerId, response.getData().getSubStatus());
                            } else {
                                updateBannerSubStatus(bannerId, isSub);
                            }
                            AppUtil.showToastText(response.getMessage());
                        } else {
                            AppUtil.showToastText(response.getMessage());
                        }
                    }
                });
    }

    public void updateBannerSubStatus(long bannerId, int subStatus) {
        if (bannerMap == null || bannerMap.get(bannerId) == null) {
            return;
        }
        // Mutates the bean shared with the list, so the row shows the new status after the redraw.
        bannerMap.get(bannerId).setIsSub(subStatus);
        getMvpView().notifyDataSetChanged();
    }
}
