/*
 * Builds the detail screen of one room event as a mixed list of LuckyGiftPanelItem rows and
 * handles subscribing to its banner. onCreate must run first to read the event id and banner id
 * from the Intent, and loadData refuses to run with event id 0. On a refresh, the first page lays
 * out header rows by item type: event info (1), statistics (2), supporter summary (3), a
 * participant header (4) and, when no participants came back, an empty marker (5). Participant
 * rows (0) follow on every page. The subscription state lives in subStatus: it is set from the
 * page's isSub and updated by subscribe, which also posts a TimedCount on EventBus.
 */
package com.talvevex.kc.presenter;

import org.greenrobot.eventbus.EventBus;
import android.content.Intent;
import android.os.Bundle;

import com.ayome.sg.R;
import com.talvevex.kc.bean.ActivityEventBean;
import com.talvevex.kc.bean.LuckyGiftPanelItem;
import com.talvevex.kc.bean.LuckyGiftStatBean;
import com.talvevex.kc.bean.SupporterSummaryBean;
import com.talvevex.kc.bean.RoomEventSubBean;
import com.talvevex.kc.room.utils.RoomShareHelper;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.room.bean.RoomMemberBean;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.base.BaseListPresenter;
import com.xiaofeng.xchat_framework.base.PagedListLoader;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import app.gift.SeatListener;
import app.bean.TimedCount;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomEventDetailPresenter extends BaseListPresenter<LuckyGiftPanelItem, SeatListener> {

    /**
     * Built lazily from the view's activity; getLoadingHelper returns null if no view is attached
     * at first use.
     */
    private RoomShareHelper loadingHelper;
    private long eventId, bannerId;
    private int subStatus;
    private boolean subscribing;
    /**
     * Start time of the pending subscribe call; together with subscribing it limits repeated
     * requests while a reply is awaited.
     */
    private long lastSubscribeTime;

    /**
     * Only set from a refreshed page whose event status allows the supporter summary row;
     * otherwise it keeps its previous value, 0 at first.
     */
    private int supporterNum;

    private RoomShareHelper getLoadingHelper() {
        if (loadingHelper == null) {
            if (getMvpView() != null) {
                loadingHelper = new RoomShareHelper(getMvpView().getActivity());
            }
        }
        return loadingHelper;
    }

    /**
     * Ignores the requested size; loadData always sends pageSize 25.
     */
    @Override
    public void setPageSize(int pageSize) {

    }

    @Override
    protected void loadData(boolean onRefresh, PagedListLoader.RequestParams.RequestParamsBuilder requestBuilder) {
        if (eventId == 0L) {
            AppUtil.showToastRes(R.string.common_param_error);
            return;
        }
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        params.put("eventId", String.valueOf(eventId));
        // Pages go by "pageNum" from 1 with 25 rows each.
        requestBuilder.setPageKey("pageNum");
        requestBuilder.setPageValue(1);
        params.put("pageSize", "25");
        requestData(onRefresh, UriProvider.ROOM_EVENT.getEventDetail(),
                params, requestBuilder.build(), new PagedListLoader.ResponseCallback<JSONObject>() {
                    @Override
                    public boolean isPageExhausted(boolean onRefresh, JSONObject response) {
                        // A missing body or a code other than 200 adds no rows and shows a generic
                        // error toast.
                        if (EmptyUtils.isNotEmpty(response) && response.optInt("code") == 200) {
                            JSONObject obj = response.optJSONObject("data");
                            // Both default to 0 when data is absent, and with status 0 neither the
                            // statistics row nor the supporter row is added.
                            int dataViewOpen = obj != null ? obj.optInt("dataViewOpen") : 0;
                            int eventStatus = obj != null ? obj.optInt("eventStatus") : 0;
                            if (EmptyUtils.isNotEmpty(obj)) {
                                // Header rows are only built on a refresh, so later pages add only
                                // participants and never duplicate the headers.
                                if (onRefresh) {
                                    JSONObject eventInfoObj = obj.optJSONObject("eventInfo");
                                    ActivityEventBean eventInfoBean = new ActivityEventBean(eventInfoObj);
                                    LuckyGiftPanelItem bannerItem = new LuckyGiftPanelItem();
                                    bannerItem.setItemType(1);
                                    bannerItem.setEvent(eventInfoBean);
                                    getDatas().add(bannerItem);
                                    // Example: eventStatus 3 with dataViewOpen 0 gives rows 1, 3,
                                    // 4; eventStatus 2 gives rows 1, 4 whatever dataViewOpen is.
                                    if (eventStatus == 1 || eventStatus == 3) {
                                        if (dataViewOpen == 1) {
                                            LuckyGiftPanelItem giftRecordItem = new LuckyGiftPanelItem();
                                            giftRecordItem.setGiftInfo(new LuckyGiftStatBean(obj.optJSONObject("statisticsData")));
                                            giftRecordItem.setItemType(2);
                                            getDatas().add(giftRecordItem);
                                        }

                                        //守护
                                        LuckyGiftPanelItem supporterItem = new LuckyGiftPanelItem();
                                        SupporterSummaryBean supporterSummaryBean = new SupporterSummaryBean(obj, dataViewOpen);
                                        supporterNum = obj.optInt("supporterNum");
                                        supporterSummaryBean.setSupporterNum(obj.optInt("supporterNum"));
                                        supporterItem.setSupporter(supporterSummaryBean);
                                        supporterItem.setItemType(3);
                                        getDatas().add(supporterItem);
                                    }

                                    //活动参与
                                    LuckyGiftPanelItem item = new LuckyGiftPanelItem();
                                    item.setItemType(4);
                                    // The subUserNum count is carried in this item's span size
                                    // field.
                                    item.setSpanSize(obj.optInt("subUserNum"));
                                    getDatas().add(item);
                                    if (getMvpView() != null) {
                                        // subStatus is only refreshed while a view is attached,
                                        // since it is assigned inside that check.
                                        subStatus = obj.optInt("isSub");
                                        getMvpView().onSeatLocked(subStatus);
                                    }
                                }

                                //无参与用户
                                JSONArray array = obj.optJSONArray("subUsers");
                                // The empty marker appears only on a refresh; a later page with no
                                // participants adds nothing.
                                if (onRefresh && EmptyUtils.isEmpty(array)) {
                                    LuckyGiftPanelItem emptyItem = new LuckyGiftPanelItem();
                                    emptyItem.setItemType(5);
                                    getDatas().add(emptyItem);
                                }

                                //参与用户
                                if (EmptyUtils.isNotEmpty(array)) {
                                    for (int i = 0; i < array.length(); i++) {
                                        LuckyGiftPanelItem memberItem = new LuckyGiftPanelItem();
                                        memberItem.setItemType(0);
                                        memberItem.setMember(new RoomMemberBean(array.optJSONObject(i)));
                                        getDatas().add(memberItem);
                                    }
                                }
                            }
                        } else {
                            AppUtil.showToastRes(R.string.common_something_wrong);
                        }
                        return super.isPageExhausted(onRefresh, response);
                    }
                });
    }

    public int getSubStatus() {
        return subStatus;
    }



    public long getEventId() {
        return eventId;
    }

    public int getSupporterNum() {
        return supporterNum;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
        if (intent != null) {
            eventId = intent.getLongExtra("room_event_id", 0);
            // Banner id used by showBanner and subscribe; 0 when the extra is missing.
            bannerId = intent.getLongExtra("room_event_banner_id", 0L);
        }
    }

    public void showBanner() {
        getLoadingHelper().showShareDialog(bannerId);
    }

    public void subscribe(final int isSub) {
        // Example: a call at t=0 blocks further calls until its reply arrives or until t=5000 ms,
        // whichever comes first.
        if (subscribing && System.currentTimeMillis() - lastSubscribeTime < 5000) {
            return;
        }
        subscribing = true;
        lastSubscribeTime = System.currentTimeMillis();
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", "" + CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        params.put("bannerId", "" + bannerId);
        params.put("isSub", String.valueOf(isSub));
        RxNetClient.getInstance().request(UriProvider.subRoomEventBanner(),
                params, new RxNetClient.ResponseCallback<ServiceResult<RoomEventSubBean>>() {
                    @Override
                    public void onError(Exception e) {
                        subscribing = false;
                        lastSubscribeTime = 0;
                        if (e != null) {
                            AppUtil.showToastText(e.getMessage());
                        }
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
                                // Keeps the previous subStatus when the reply has no data, so the
                                // view and the posted event then see the old value.
                                subStatus = response.getData().getSubStatus();
                            }
                            if (getMvpView() != null) {
                                getMvpView().onSeatUnlocked(subStatus);
                            }
                            // Broadcasts the banner id with its status on EventBus's default bus
                            // after the view has been updated.
                            EventBus.getDefault().post(new TimedCount(bannerId, subStatus));
                            AppUtil.showToastText(response.getMessage());
                        } else {
                            AppUtil.showToastText(response.getMessage());
                        }
                    }
                });
    }
}
