/*
 * Sends feedback made of a picture, a video cover and a video URL through
 * DynamicModel.sendDynamic, and reports the outcome to the FeedbackView that is attached when the
 * callback runs. Each callback checks mMvpView for null first, so a result that arrives after the
 * view has detached is dropped.
 */
package app.community;

import app.dynamic2.DynamicModel;
import com.xiaofeng.xchat_framework.base.BaseViewModel;
import com.xiaofeng.xchat_framework.base.MvpView;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

public class FeedbackPresenter extends BaseViewModel<FeedbackView> implements MvpView {
    private DynamicModel api;

    /**
     * The field has no initializer, so it is always null here and every presenter builds its own
     * DynamicModel.
     */
    public FeedbackPresenter() {
        if (api == null) {
            api = new DynamicModel();
        }
    }

    public void submitFeedback(String picture, String videoCover, String videoUrl) {
        api.sendDynamic(picture, videoCover, videoUrl, new RxNetClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onError(Exception e) {
                if (mMvpView != null) {
                    // The message passed on may be null if the exception carries none.
                    mMvpView.showError(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult response) {
                // A null response, or one that is not successful, falls through to showError. The
                // message is the server's own, or null when there is no response at all.
                if (response != null && response.isSuccess()) {
                    if (mMvpView != null) {
                        mMvpView.showSuccess();
                    }
                } else if (mMvpView != null) {
                    mMvpView.showError(response != null ? response.getMessage() : null);
                }
            }
        });
    }
}
