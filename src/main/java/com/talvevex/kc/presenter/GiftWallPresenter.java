/*
 * Loads a user's gift wall and switches one gift between shown and hidden, reporting each outcome
 * to the attached GiftWallListener. Both requests start from the default parameters and add the
 * public uid field, so uid must be set before either method is called. Every callback checks
 * getMvpView() for null first, so a reply that arrives after the view has detached is dropped. A
 * transport error becomes the localized network_error text, and a server-side failure passes the
 * server's message through.
 */
package com.talvevex.kc.presenter;

import com.ayome.sg.R;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.user.bean.GiftWallInfo;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.base.BaseViewModel;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import java.util.List;
import java.util.Map;

import app.gift.GiftWallListener;

public class GiftWallPresenter extends BaseViewModel<GiftWallListener> {

    /**
     * Target user for both requests: sent as "uid" when loading and as "myUid" when toggling. It
     * stays 0 if never assigned.
     */
    public long uid;


    public void loadGiftWall(boolean isShow) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        // String concatenation turns the long into text, for example 1234 becomes "1234".
        params.put("uid", "" + uid);
        // The flag goes out as "1" or "0". The server decides what it filters on.
        params.put("isShow", isShow ? "1" : "0");
        RxNetClient.getInstance().get(UriProvider.giftWall(), params, new RxNetClient.ResponseCallback<ServiceResult<List<GiftWallInfo>>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().onGiftWallError(AppUtil.getAppString(R.string.network_error));
                }
            }

            @Override
            public void onResponse(ServiceResult<List<GiftWallInfo>> response) {
                // Only a non-null, successful reply reaches the view, and its list is handed over
                // unchanged.
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().onGiftWallList(response.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().onGiftWallError(response.getMessage());
                    }
                }
            }
        });
    }

    public void showOrHideGift(GiftWallInfo giftWallInfo, boolean isShow) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("myUid", "" + uid);
        // Here "setType" carries the same "1"/"0" encoding: 1 shows the gift and 0 hides it.
        params.put("setType", isShow ? "1" : "0");
        params.put("giftId", "" + giftWallInfo.getGiftId());
        RxNetClient.getInstance().get(UriProvider.giftWallShowOrHide(), params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().onGiftWallError(AppUtil.getAppString(R.string.network_error));
                }
            }

            @Override
            public void onResponse(ServiceResult<String> response) {
                if (response != null && response.isSuccess()) {
                    // The toast comes before the view check, so it still appears when no view is
                    // attached.
                    AppUtil.showToastRes(isShow ? R.string.gift_show_success : R.string.gift_hide_success);
                    if (getMvpView() != null) {
                        // The view gets back the same GiftWallInfo object passed in. The String
                        // body of the reply is not read.
                        getMvpView().onGiftWallItem(giftWallInfo);
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().onGiftWallError(response.getMessage());
                    }
                }
            }
        });
    }
}
