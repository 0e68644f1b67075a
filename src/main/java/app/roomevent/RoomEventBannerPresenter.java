/*
 * Loads pages of room event banners for a page type and country into the inherited paged list, and
 * subscribes or unsubscribes a single banner. loadData builds the query from the auth ticket,
 * pageType and countryStr. Responses are parsed inside isPageExhausted, which appends one bean per
 * banner entry before leaving the exhausted decision to the base class. A country change reloads
 * only once data has been loaded. Subscription results reach the view through onCountChanged and a
 * toast.
 */
package app.roomevent;

import com.talvevex.kc.bean.RoomEventSubBean;
import com.talvevex.kc.ui.roomevent.bean.RoomEventBean;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.base.BaseMvpFragment;
import com.xiaofeng.xchat_framework.base.PagedListLoader;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import app.gift.CountListener;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 房间活动
 */

public class RoomEventBannerPresenter extends BaseMvpFragment<RoomEventBean.BannerListBean, CountListener> {

    private String countryStr;
    private int pageType;

    @Override
    protected void loadData(boolean refresh, PagedListLoader.RequestParams.RequestParamsBuilder paramsBuilder) {
        // Without an auth core, no request is sent and the list stays as it is.
        if (CoreImplManager.getCore(ICoreAuthCore.class) == null) {
            return;
        }
        Map<String, String> params = CoreParamUtil.getDefaultParam();

        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        params.put("pageType", pageType + "");
        // countryStr is still null here if setCountryStr was never called.
        params.put("countryStr", countryStr);

        // The page value is set to 1 on every request, with 20 items per page.
        paramsBuilder.setPageValue(1);

        params.put("pageSize", "20");

        requestData(refresh, UriProvider.roomEventBanner(), params, paramsBuilder.build(), new PagedListLoader.ResponseCallback<JSONObject>() {
            @Override
            public void onLoadFailed(Exception exception) {
                super.onLoadFailed(exception);
            }

            @Override
            public boolean isPageExhausted(boolean isFirstLoad, JSONObject response) {
                // Each level is checked for emptiness, so a missing data object or bannerList adds
                // nothing.
                if (EmptyUtils.isNotEmpty(response)) {
                    JSONObject data = response.optJSONObject("data");
                    if (EmptyUtils.isNotEmpty(data)) {
                        JSONArray jsonArray = data.optJSONArray("bannerList");
                        if (EmptyUtils.isNotEmpty(jsonArray)) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject mJsonObject = jsonArray.optJSONObject(i);
                                RoomEventBean.BannerListBean bean = new RoomEventBean.BannerListBean(mJsonObject);
                                // For page types 3 and 4, every parsed banner gets isSub set to 1.
                                if (pageType == 3 || pageType == 4) {
                                    bean.setIsSub(1);
                                }
                                getList().add(bean);
                            }
                        }
                    }
                }
                return super.isPageExhausted(isFirstLoad, response);
            }
        });
    }

    public int getPageType() {
        return pageType;
    }

    @Override
    protected int getStartPage() {
        return 1;
    }

    public void setCountryStr(String countryStr) {
        boolean notify = false;
        // notify is set whenever the old and new values differ, including changes to or from null:
        // null to "US" passes the second test, and "US" to null passes the first.
        if (this.countryStr != null && !this.countryStr.equals(countryStr)) {
            notify = true;
        } else if (countryStr != null && !countryStr.equals(this.countryStr)) {
            notify = true;
        }

        this.countryStr = countryStr;
        // The value is always stored. Before the first load no reload happens here, and that first
        // load picks up the new country.
        if (notify && isLoaded()) {
            loadData();
        }
    }

    @Override
    public void onResume() {
        // Until the ticket request has succeeded, super.onResume is skipped entirely.
        if (CoreImplManager.getCore(ICoreAuthCore.class).isRequestTicketSuccess()) {
            super.onResume();
        }
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    /**
     * currentNum is not sent; on success it is only passed back to the view.
     */
    public void subscribeBanner(long bannerId, int isSub, int currentNum) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid() + "");
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        params.put("bannerId", bannerId + "");
        params.put("isSub", isSub + "");

        RxNetClient.getInstance()
                .request(UriProvider.subRoomEventBanner(), params, new RxNetClient.ResponseCallback<ServiceResult<RoomEventSubBean>>() {
                    @Override
                    public void onError(Exception e) {
                        AppUtil.showToastText(e.getMessage());
                    }

                    @Override
                    public void onResponse(ServiceResult<RoomEventSubBean> serviceResult) {
                        // A null result is dropped without a toast.
                        if (serviceResult == null) {
                            return;
                        }
                        // Both outcomes show the server message; only success also updates the
                        // view's count.
                        if (serviceResult.isSuccess()) {
                            if (getMvpView() != null) {
                                getMvpView().onCountChanged(currentNum);
                            }
                            AppUtil.showToastText(serviceResult.getMessage());
                        } else {
                            AppUtil.showToastText(serviceResult.getMessage());
                        }
                    }
                });
    }
}
