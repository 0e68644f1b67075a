/*
 * Each method hands its request to DynamicModel and answers through DynamicListView. Both list
 * loads end in onDynamicListLoaded or onLoadError, so the view handles a user's page and a topic's
 * page the same way. likeDynamic ends in updateLikeState or onTipMessage. A failed reply becomes
 * an Exception carrying the server message, which may be null. When getMvpView() is null on
 * arrival, the reply is dropped.
 */
package app.community;

import com.xiaofeng.xchat_core.find.dynamic.CoreDynamicInfoNew;
import com.xiaofeng.xchat_core.user.bean.TopicBean;
import com.xiaofeng.xchat_framework.base.BaseViewModel;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import java.util.List;

import app.dynamic2.DynamicModel;

/**
 * Presenter of a dynamics list: loads a page of a user's (or the square's) dynamics or of a
 * topic's, and likes or unlikes one.
 */
public class DynamicListPresenter extends BaseViewModel<DynamicListView> {

    private final DynamicModel model = new DynamicModel();

    /**
     * type, queryUid, topicId, page and pageSize are passed unchanged to
     * DynamicModel.loadUserDynamics.
     */
    public void loadDynamicList(int type, long queryUid, int topicId, int page, int pageSize) {
        model.loadUserDynamics(type, queryUid, topicId, page, pageSize,
                new RxNetClient.ResponseCallback<ServiceResult<List<CoreDynamicInfoNew>>>() {
                    @Override
                    public void onError(Exception e) {
                        if (getMvpView() != null) {
                            getMvpView().onLoadError(e);
                        }
                    }

                    @Override
                    public void onResponse(ServiceResult<List<CoreDynamicInfoNew>> response) {
                        if (getMvpView() == null) {
                            return;
                        }
                        if (response != null && response.isSuccess()) {
                            getMvpView().onDynamicListLoaded(response.getData());
                        } else {
                            // A null response yields an Exception whose message is null.
                            getMvpView().onLoadError(new Exception(response != null ? response.getMessage() : null));
                        }
                    }
                });
    }

    /** A topic's page of dynamics comes with the topic. */
    public void loadTopicDynamicList(int topicId, int page) {
        model.loadTopicInfo(topicId, page, new RxNetClient.ResponseCallback<ServiceResult<TopicBean>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().onLoadError(e);
                }
            }

            @Override
            public void onResponse(ServiceResult<TopicBean> response) {
                if (getMvpView() == null) {
                    return;
                }
                // A successful reply without a TopicBean is treated as a failure; otherwise only
                // its record list reaches the view, and the rest of the topic is not passed on.
                if (response != null && response.isSuccess() && response.getData() != null) {
                    getMvpView().onDynamicListLoaded(response.getData().getRecordVoList());
                } else {
                    getMvpView().onLoadError(new Exception(response != null ? response.getMessage() : null));
                }
            }
        });
    }

    /**
     * position is not sent to the model; the callback captures it with dynamicId and like, so
     * updateLikeState gets back the same values the request was made with.
     */
    public void likeDynamic(long dynamicId, boolean like, int position) {
        model.likeDynamic(dynamicId, like, new RxNetClient.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().onTipMessage(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<Object> response) {
                if (getMvpView() == null) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    // The new like state reaches the view only after the server confirms it; on a
                    // failure only a tip message is passed on.
                    getMvpView().updateLikeState(dynamicId, like, position);
                } else {
                    getMvpView().onTipMessage(response != null ? response.getMessage() : null);
                }
            }
        });
    }
}
