/*
 * Pages the current user's visitor list into the shared list of the list presenter. Each request
 * sends the signed-in uid, page 1 as the starting "pageNum" and a page size of 20. On a successful
 * reply, every visitor that has user data gets a badge object built from that user's level, charm
 * level, noble id, SVGA entity and badge. The whole page is then appended to getDatas().
 * Exhaustion is decided by the base class, and onCreate adds nothing beyond the base behaviour.
 */
package com.talvevex.kc.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.bean.VistorsBean;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_core.widget.badge.BadgeUtils;
import com.xiaofeng.xchat_framework.base.ActivityListView;
import com.xiaofeng.xchat_framework.base.BaseListPresenter;
import com.xiaofeng.xchat_framework.base.PagedListLoader;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.util.List;
import java.util.Map;

public class VisitorsPresenter extends BaseListPresenter<VistorsBean, ActivityListView> {
    @Override
    protected void loadData(boolean isFirstLoad, PagedListLoader.RequestParams.RequestParamsBuilder requestParamsBuilder) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        // The uid comes from the auth core, not from the intent, so this always lists visitors of
        // the signed-in user.
        params.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        requestParamsBuilder.setPageKey("pageNum");
        requestParamsBuilder.setPageValue(1);
        //limit
        params.put("pageSize", "20");
        // The reply is read as a typed list of VistorsBean, not as raw JSON.
        requestData(isFirstLoad, UriProvider.vistorsList(), params, requestParamsBuilder.build(), new PagedListLoader.ResponseCallback<ServiceResult<List<VistorsBean>>>() {
            @Override
            public void onLoadFailed(Exception exception) {
                // Failures are only forwarded to the default handling; nothing extra is shown.
                super.onLoadFailed(exception);
            }

            @Override
            public boolean isPageExhausted(boolean isFromCache, ServiceResult<List<VistorsBean>> result) {
                // A null or failed result appends nothing but is still passed to the base
                // exhaustion check.
                if (result != null && result.isSuccess()) {
                    List<VistorsBean> data = result.getData();
                    if (EmptyUtils.isNotEmpty(data)) {
                        for (int i = 0; i < data.size(); i++) {
                            VistorsBean vistorsBean = data.get(i);
                            // Null entries, and entries without user data, get no badge but are
                            // not removed.
                            if (vistorsBean != null && vistorsBean.getVistorsUser() != null) {
                                // Only the level, charm level, noble id, SVGA entity and badge
                                // come from the visitor. The fixed zero, empty-string, false and
                                // true arguments fill the remaining positions the same way for
                                // every visitor.
                                vistorsBean.setUserTagBean(BadgeUtils.getUserBadge(
                                        0L,
                                        0,
                                        "",
                                        vistorsBean.getVistorsUser().getUserLevel(),
                                        // 魅力等级
                                        vistorsBean.getVistorsUser().getCharmLevel(),
                                        vistorsBean.getVistorsUser().getNobleId(),
                                        false,
                                        false,
                                        0,
                                        "",
                                        true, vistorsBean.getVistorsUser().getSvgakvEntity(),
                                        vistorsBean.getVistorsUser().getUserBadge()));
                            }

                        }
                        // The whole page is appended, including the null or user-less entries
                        // skipped above.
                        getDatas().addAll(data);
                    }
                }
                return super.isPageExhausted(isFromCache, result);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        // No intent extras are read, unlike list presenters that take a target uid.
        super.onCreate(savedInstanceState, intent);

    }

}
