/*
 * Loads pages of blessing bags for the current user and maps each element of the response's data
 * array to a BlessingBagBean row. Both filters are sent with every request. Callers must call
 * setBagType before loading, because bagType starts at -1 and loadData returns without a request
 * until it changes; type starts at 1.
 */
package com.talvevex.kc.presenter;

import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.base.BaseMvpFragment;
import com.xiaofeng.xchat_framework.base.PagedListLoader;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;
import com.talvevex.kc.bean.BlessingBagBean;

import java.util.Map;

import org.json.JSONArray;

public class LuckyBagPresenter extends BaseMvpFragment<BlessingBagBean, com.xiaofeng.xchat_framework.base.FragmentListView> {

    /**
     * -1 means unset; loadData sends nothing while either field is -1.
     */
    private int bagType = -1;
    private int type = 1;

    @Override
    protected void loadData(boolean onRefresh, PagedListLoader.RequestParams.RequestParamsBuilder requestBuilder) {
        // Setting either value back to -1 turns later loads into silent no-ops, with no error
        // shown and no rows added.
        if (type == -1 || bagType == -1) {
            return;
        }
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        params.put("type", String.valueOf(type));
        params.put("bagType", String.valueOf(bagType));
        requestData(onRefresh, UriProvider.LUCKY_BAG.getBlessingBagList(),
                params, requestBuilder.build(), new PagedListLoader.ResponseCallback<SafeJsonObject>() {

                    @Override
                    public boolean isPageExhausted(boolean onRefresh, SafeJsonObject response) {
                        // There is no status-code check here: the data array of any non-empty body
                        // is turned into rows.
                        if (EmptyUtils.isNotEmpty(response)) {
                            JSONArray array = response.optJSONArray("data");
                            if (EmptyUtils.isNotEmpty(array)) {
                                for (int i = 0; i < array.length(); i++) {
                                    BlessingBagBean item = new BlessingBagBean(array.optJSONObject(i));
                                    getList().add(item);
                                }
                            }
                        }
                        return super.isPageExhausted(onRefresh, response);
                    }
                });
    }

    public void setBagType(int bagType) {
        this.bagType = bagType;
    }

    public void setType(int type) {
        this.type = type;
    }
}
