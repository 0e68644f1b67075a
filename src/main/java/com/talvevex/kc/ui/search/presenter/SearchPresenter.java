/*
 * Sends a family-creation request through CreateFamilyModel and reports failures to the attached
 * SearchView2. Only failures reach the view. A network exception passes its own message. An
 * unsuccessful result, or a successful one with null data, shows a generic string resource. A
 * success that carries data makes no view call at all.
 */
package com.talvevex.kc.ui.search.presenter;

import com.ayome.sg.R;
import com.xiaofeng.xchat_framework.base.BaseViewModel;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import family2.CreateFamilyModel;
import app.searchview.SearchView2;

public class SearchPresenter extends BaseViewModel<SearchView2> {

    private CreateFamilyModel model = new CreateFamilyModel();

    /**
     * 创建家族
     */
    public void createFamily(String spaceCardType, String familyLogo, String familyName, String familyAnnounce, int familyConstellation, int familyLevel) {
        model.createFamily(spaceCardType, familyLogo, familyName, familyAnnounce, familyConstellation, familyLevel, new RxNetClient.ResponseCallback<ServiceResult<Long>>() {
            @Override
            public void onError(Exception e) {
                // The view may be detached by the time the callback runs, so each path checks
                // getMvpView before using it.
                if (getMvpView() != null) {
                    getMvpView().onError(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<Long> result) {
                if (result.isSuccess()) {
                    if (getMvpView() != null) {
                        // A success flag with a null ID still counts as a failure. A non-null ID
                        // ends the callback silently.
                        if (result.getData() == null) {
                            // 数据服务异常
                            getMvpView().onError(AppUtil.getAppString(R.string.common_something_wrong));
                            return;
                        }
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().onError(AppUtil.getAppString(R.string.common_something_wrong));
                    }
                }
            }
        });
    }
}
