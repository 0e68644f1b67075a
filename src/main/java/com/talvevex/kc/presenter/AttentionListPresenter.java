/*
 * Loads one user's follow list page by page for an ActivityListView. onCreate reads the target uid
 * from the intent. loadData sends that uid with default params and a fixed page size of 20, using
 * "pageNo" as the page key with 1 as its starting value. Each successful page is appended to the
 * shared list before the base class decides whether paging is exhausted.
 */
package com.talvevex.kc.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.user.bean.AttentionInfo;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.base.ActivityListView;
import com.xiaofeng.xchat_framework.base.BaseListPresenter;
import com.xiaofeng.xchat_framework.base.PagedListLoader;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.util.List;
import java.util.Map;

public class AttentionListPresenter extends BaseListPresenter<AttentionInfo, ActivityListView> {
    /**
     * Stays 0 when the intent is null or has no "param_uid" extra, and 0 is then sent as the uid.
     */
    private long userId;

    /**
     * Ignoring the value keeps the "pageSize" of 20 in loadData as the only size sent.
     */
    @Override
    public void setPageSize(int pageSize) {
        // page size stays fixed at 20
    }

    @Override
    protected void loadData(boolean refresh, PagedListLoader.RequestParams.RequestParamsBuilder requestParamsBuilder) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(userId));
        params.put("pageSize", String.valueOf(20));
        requestParamsBuilder.setPageKey("pageNo");
        requestParamsBuilder.setPageValue(1);
        requestData(refresh, UriProvider.getFollowList(), params, requestParamsBuilder.build(),
                new RequestCallback());
    }

    class RequestCallback extends PagedListLoader.ResponseCallback<ServiceResult<List<AttentionInfo>>> {

        @Override
        public void onLoadFailed(Exception e) {
            super.onLoadFailed(e);
        }

        @Override
        public boolean isPageExhausted(boolean refresh, ServiceResult<List<AttentionInfo>> response) {
            if (response != null && response.isSuccess()) {
                List<AttentionInfo> attentionInfoList = response.getData();
                if (EmptyUtils.isNotEmpty(attentionInfoList)) {
                    // Items are added here, before the base class call, so the list already holds
                    // the new page when exhaustion is decided; a failed, null or empty response
                    // adds nothing.
                    getDatas().addAll(attentionInfoList);
                }
            }
            return super.isPageExhausted(refresh, response);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
        if (intent != null) {
            userId = intent.getLongExtra("param_uid", 0);
        }
    }

}
