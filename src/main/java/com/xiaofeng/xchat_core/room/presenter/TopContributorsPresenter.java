/*
 * Fetches a room's top-contributor ranking through TopContributorsModel and passes the outcome to
 * the attached view. When the reply has code 200, the bean's member list is built by transition()
 * before the view receives it along with the requested dataType. Any other code, a null reply or a
 * request error goes to the fail callback with a message. Nothing is delivered while getMvpView()
 * returns null.
 */
package com.xiaofeng.xchat_core.room.presenter;

import com.google.gson.Gson;
import com.xiaofeng.xchat_core.room.model.TopContributorsModel;
import com.xiaofeng.xchat_core.room.queue.bean.TopContributorsBean;
import com.xiaofeng.xchat_core.room.view.ITopContributorsView;
import com.xiaofeng.xchat_framework.base.BaseViewModel;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

public class TopContributorsPresenter extends BaseViewModel<ITopContributorsView> {
    private final TopContributorsModel mTopContributorsModel = new TopContributorsModel();
    private Gson mGson = new Gson();
    /**
     * dataType is final so the anonymous callback can capture it and hand it back unchanged on
     * success.
     */
    public void requestTopContributionList(String roomUid, final String dataType) {

        mTopContributorsModel.getTopContributionList(roomUid, dataType, new RxNetClient.ResponseCallback<ServiceResult<TopContributorsBean>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().onRequestTopContributorsByPageFail("Network exception");
                }
            }

            @Override
            public void onResponse(ServiceResult<TopContributorsBean> result) {
                if (getMvpView() != null) {
                    if (result != null && result.getCode() == 200) {
                        // Must run before the view gets the data, because getMemberList() stays
                        // unset until transition() fills it from the ranked list.
                        result.getData().transition();
                        getMvpView().onRequestTopContributorsPageSuccess(result.getData(), dataType);
                    } else {
                        // A non-200 reply passes the server's message through; a null reply falls
                        // back to the same fixed text that onError uses.
                        getMvpView().onRequestTopContributorsByPageFail(result != null ? result.getMessage() : "Network exception");
                    }
                }
            }
        });
    }

}
