/*
 * Pages the dress-up items of one user into the shared list of the list presenter. onCreate reads
 * the item type and the user id from the intent and takes that user's info from the user core
 * cache. loadData then requests pages from the car-or-head-wear endpoint, 20 at a time starting at
 * page 1. Each reply's "data" array is parsed into beans, stamped with the screen's type and
 * appended to getDatas(). onCreate has to run first; otherwise dressType and dressUid stay 0 in
 * every request.
 */
package com.talvevex.kc.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.user.bean.UserInfoSyviNexBean;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.base.ActivityListView;
import com.xiaofeng.xchat_framework.base.BaseListPresenter;
import com.xiaofeng.xchat_framework.base.PagedListLoader;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import java.util.Map;

import org.json.JSONArray;

/**
 * 装扮list
 */

public class UserSyviNexListPresenter extends BaseListPresenter<UserInfoSyviNexBean, ActivityListView> {

    /**
     * Set in onCreate from the cache only; it stays null when the intent was null.
     */
    private UserInfo userInfo;
    /**
     * Sent as "queryType" and copied onto every parsed bean.
     */
    private int dressType;
    /**
     * Whose items are listed, sent as "queryUid".
     */
    private long dressUid;

    @Override
    protected void loadData(boolean pullToRefresh, PagedListLoader.RequestParams.RequestParamsBuilder requestParamsBuilder) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("queryUid", String.valueOf(dressUid));
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        params.put("queryType", String.valueOf(dressType));
        // The page number travels under "pageNum" and starts at 1. Advancing it is left to
        // PagedListLoader.
        requestParamsBuilder.setPageKey("pageNum");
        requestParamsBuilder.setPageValue(1);
        //limit
        params.put("pageSize", "20");
        requestData(pullToRefresh, UriProvider.getUserCarListOrHeadWearList(), params, requestParamsBuilder.build(), new PagedListLoader.ResponseCallback<SafeJsonObject>() {
            @Override
            public boolean isPageExhausted(boolean isFromCache, SafeJsonObject result) {
                // Items are added to the shared list inside the exhaustion check, before the base
                // class decides whether more pages remain.
                if (EmptyUtils.isNotEmpty(result)) {
                    JSONArray jsonArray = result.optJSONArray("data");
                    if (EmptyUtils.isNotEmpty(jsonArray)) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            UserInfoSyviNexBean syviNexBean = new UserInfoSyviNexBean(jsonArray.optJSONObject(i));
                            // Each bean is stamped with the screen's dressType, so every item in
                            // getDatas() carries the type it was requested under.
                            syviNexBean.setType(dressType);
                            getDatas().add(syviNexBean);

                        }
                    }
                }
                // The decision whether paging is exhausted is left to the base class.
                return super.isPageExhausted(isFromCache, result);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
        if (intent != null) {
            // Missing extras fall back to type 0 and uid 0.
            dressType = intent.getIntExtra("dress_type_param", 0);
            dressUid = intent.getLongExtra("dress_uid", 0L);
            // User info is read from the user core's cache rather than requested.
            userInfo = CoreImplManager.getCore(IUserCore.class).getCacheUserInfoByUid(dressUid);
        }
    }

    public int getDressType() {
        return dressType;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
