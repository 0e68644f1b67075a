/*
 * Wraps the topic calls of DynamicModel and forwards their results to an attached TopicView.
 * loadTopics fetches a list and loadTopic fetches one topic by id and type. Both follow the same
 * rule: a response that is non-null, successful and has non-null data goes to the success
 * callback, and anything else goes to the matching error callback. The error callback gets the
 * exception message, or the server message, or null when there is no response. Every callback
 * checks mMvpView first, so a response that arrives after the view has detached is ignored.
 */
package app.community;

import app.dynamic2.DynamicModel;
import com.xiaofeng.xchat_core.user.bean.TopicBean;
import com.xiaofeng.xchat_framework.base.BaseViewModel;
import com.xiaofeng.xchat_framework.base.MvpView;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import java.util.List;

public class TopicPresenter extends BaseViewModel<TopicView> implements MvpView {
    /**
     * A single model per presenter serves both requests.
     */
    private DynamicModel api = new DynamicModel();

    public void loadTopics() {
        api.loadTopics(new RxNetClient.ResponseCallback<ServiceResult<List<TopicBean>>>() {
            @Override
            public void onError(Exception e) {
                if (mMvpView != null) {
                    mMvpView.showTopicsError(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<List<TopicBean>> response) {
                // A successful response with null data counts as an error, so showTopics never
                // receives null.
                if (response != null && response.isSuccess() && response.getData() != null) {
                    if (mMvpView != null) {
                        mMvpView.showTopics(response.getData());
                    }
                } else if (mMvpView != null) {
                    mMvpView.showTopicsError(response != null ? response.getMessage() : null);
                }
            }
        });
    }

        /**
         * id and type are passed to loadTopicInfo unchanged. Its results go to the single-topic
         * callbacks, never to the list callbacks.
         */
        public void loadTopic(int id, int type) {
        api.loadTopicInfo(id, type, new RxNetClient.ResponseCallback<ServiceResult<TopicBean>>() {
            @Override
            public void onError(Exception e) {
                if (mMvpView != null) {
                    mMvpView.showTopicError(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<TopicBean> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    if (mMvpView != null) {
                        mMvpView.showTopic(response.getData());
                    }
                } else if (mMvpView != null) {
                    // When the response is null the view receives a null message.
                    mMvpView.showTopicError(response != null ? response.getMessage() : null);
                }
            }
        });
    }
}
