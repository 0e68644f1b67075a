/*
 * Loads the signed-in user's friend list page by page. The uid and ticket come from the auth core,
 * with the flag "isFromFriendList" set to 1 and a page size of 20, using "pageNum" as the page key
 * starting at 1. The reply is read as a raw SafeJsonObject. Each element of data.friends is parsed
 * into a RoomFriendBean and appended before the base class decides whether paging is exhausted.
 */
package com.talvevex.kc.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.talvevex.kc.bean.RoomFriendBean;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.base.ActivityListView;
import com.xiaofeng.xchat_framework.base.BaseListPresenter;
import com.xiaofeng.xchat_framework.base.PagedListLoader;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.JsonUtils;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendListPresenter extends BaseListPresenter<RoomFriendBean, ActivityListView> {


    @Override
    protected void loadData(boolean refresh, PagedListLoader.RequestParams.RequestParamsBuilder requestParamsBuilder) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        // String.valueOf turns a null ticket into the text "null".
        params.put("ticket", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getTicket()));
        params.put("isFromFriendList", "1");

        // This endpoint pages on "pageNum", unlike the "pageNo" key used by the fans and follow
        // lists.
        requestParamsBuilder.setPageKey("pageNum");
        requestParamsBuilder.setPageValue(1);
        params.put("pageSize", "20");
        requestData(refresh, UriProvider.friendList(), params, requestParamsBuilder.build(), new RequestCallback());
    }

    class RequestCallback extends PagedListLoader.ResponseCallback<SafeJsonObject> {

        @Override
        public boolean isPageExhausted(boolean refresh, SafeJsonObject response) {
            if (EmptyUtils.isNotEmpty(response)) {

                JSONObject dataObjObject = response.optJSONObject("data");
                if (dataObjObject != null) {
                    JSONArray jsonArray = dataObjObject.optJSONArray("friends");

                    // Without a data object or a non-empty friends array, nothing is added.
                    if (EmptyUtils.isNotEmpty(jsonArray)) {

                        for (int i = 0; i < jsonArray.length(); i++) {
                            // optString gives each element's JSON text, which JsonUtils parses;
                            // the result is added as returned.
                            RoomFriendBean data = JsonUtils.fromJson(jsonArray.optString(i), RoomFriendBean.class);
                            getDatas().add(data);
                        }
                    }
                }
            }
            return super.isPageExhausted(refresh, response);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        // No intent extras are read because the uid comes from the auth core.
        super.onCreate(savedInstanceState, intent);
    }
}
