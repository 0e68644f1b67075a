/*
 * Loads the supporter list of one room event and turns each page into SupporterItemBean rows for a
 * list view. onCreate must run first, since it reads the event id and supporter count from the
 * launching Intent; loadData then sends that id with every request. On a refresh the response may
 * add a leading explanation row (type 1), and the view is told through onToggle whether that row
 * exists; every supporter becomes a type 0 row. isListEmpty treats a list holding only that
 * explanation row as empty.
 */
package com.talvevex.kc.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ayome.sg.R;
import com.blankj.utilcode.util.ObjectUtils;
import com.talvevex.kc.bean.SupporterItemBean;
import com.talvevex.kc.bean.SupporterUserBean;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.base.BaseListPresenter;
import com.xiaofeng.xchat_framework.base.PagedListLoader;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import app.gift.ToggleListener;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventSupporterPresenter extends BaseListPresenter<SupporterItemBean, ToggleListener> {

    /**
     * Event id from the "room_event_id" extra; stays 0 if the Intent is null or lacks the extra,
     * and is sent as is.
     */
    private long eventId;
    /**
     * Read from the launching Intent only and never updated from responses, so getSupporterNum
     * returns what the opener passed.
     */
    private int supporterNum;

    @Override
    protected void loadData(boolean onRefresh, PagedListLoader.RequestParams.RequestParamsBuilder requestBuilder) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        params.put("eventId", String.valueOf(eventId));
        // Pages are addressed by "pageNum" starting at 1, with a fixed page size of 25 sent as its
        // own parameter.
        requestBuilder.setPageKey("pageNum");
        requestBuilder.setPageValue(1);
        params.put("pageSize", "25");
        requestData(onRefresh, UriProvider.ROOM_EVENT.getEventSupporter(),
                params, requestBuilder.build(), new PagedListLoader.ResponseCallback<JSONObject>() {

                    @Override
                    public void onLoadFailed(Exception exception) {
                        super.onLoadFailed(exception);
                    }

                    @Override
                    public boolean isPageExhausted(boolean onRefresh, JSONObject response) {
                        // Anything other than a non-empty body with code 200 adds no rows and
                        // shows a generic error toast; the page-exhausted decision is still left
                        // to the base class.
                        if (EmptyUtils.isNotEmpty(response) && response.optInt("code") == 200) {
                            JSONObject obj = response.optJSONObject("data");
                            if (EmptyUtils.isNotEmpty(obj)) {
                                // The explanation row is only built on a refresh, so it sits first
                                // in the list and later pages cannot add it again.
                                if (onRefresh) {
                                    boolean showDeclare = !TextUtils.isEmpty(obj.optString("explainMessage"));
                                    if (showDeclare) {
                                        SupporterItemBean item = new SupporterItemBean();
                                        item.setItemType(1);
                                        item.setTitle(obj.optString("explainMessage"));
                                        getDatas().add(item);
                                    }
                                    if (getMvpView() != null) {
                                        getMvpView().onToggle(showDeclare);
                                    }
                                }

                                //参与用户
                                JSONArray array = obj.optJSONArray("supporterList");
                                if (EmptyUtils.isNotEmpty(array)) {
                                    for (int i = 0; i < array.length(); i++) {
                                        SupporterItemBean userItem = new SupporterItemBean();
                                        userItem.setItemType(0);
                                        // Every supporter row on a page gets the same dataViewOpen
                                        // value, taken from the page's data object rather than
                                        // from the user entry.
                                        userItem.setUser(new SupporterUserBean(array.optJSONObject(i), obj.optInt("dataViewOpen")));
                                        getDatas().add(userItem);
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

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
        if (intent != null) {
            eventId = intent.getLongExtra("room_event_id", 0);
            supporterNum = intent.getIntExtra("room_event_supporter_num", 0);
        }
    }

    @Override
    public boolean isListEmpty() {
        // Example: rows [type 1] give true, while [type 1, type 0] or [type 0] give false.
        List<SupporterItemBean> list = getDatas();
        if (ObjectUtils.isEmpty(list)) {
            return true;
        }
        // A list holding only the explanation row also counts as empty.
        return list.size() == 1 && list.get(0) != null && list.get(0).getItemType() == 1;
    }

    public int getSupporterNum() {
        return supporterNum;
    }
}
