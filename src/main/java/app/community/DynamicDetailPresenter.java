/*
 * Every request starts from userParams, adds its own keys and goes out through RxNetClient.
 * loadComments is a GET whose list goes to showComments. postComment and removeComment are POSTs
 * that share changeCallback. A successful change asks the view to refresh. A failed one shows the
 * server's message as a toast and calls onRetry. Toasts are shown even when no view is attached,
 * but view calls are skipped then.
 */
package app.community;

import android.text.TextUtils;

import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.bean.CoreDynamicCommentInfo;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.base.BaseViewModel;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import java.util.List;
import java.util.Map;

/**
 * Presenter of a dynamic's detail page: loads its comments, sends a comment and removes one. Each
 * request carries the signed-in user's uid and ticket.
 */
public class DynamicDetailPresenter extends BaseViewModel<DynamicDetailView> {

    /**
     * Takes the default request parameters from CoreParamUtil and adds the signed-in uid and
     * ticket; callers then put their own keys into the returned map.
     */
    private Map<String, String> userParams() {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        return params;
    }

    public void loadComments(long dynamicId) {
        Map<String, String> params = userParams();
        params.put("dynamicId", String.valueOf(dynamicId));
        RxNetClient.getInstance().get(UriProvider.Dynamic.getComment(), params,
                new RxNetClient.ResponseCallback<ServiceResult<List<CoreDynamicCommentInfo>>>() {
                    @Override
                    public void onResponse(ServiceResult<List<CoreDynamicCommentInfo>> response) {
                        // A null response does nothing at all, not even a toast; an unsuccessful
                        // one only shows its message.
                        if (response != null && response.isSuccess()) {
                            if (getMvpView() != null) {
                                getMvpView().showComments(response.getData());
                            }
                        } else if (response != null) {
                            AppUtil.showToastText(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // The view is not told of the error; a null exception gives an empty toast
                        // text.
                        AppUtil.showToastText(e != null ? e.getMessage() : "");
                    }
                });
    }

    /**
     * Empty text is not sent.
     */
    public void postComment(String content, long dynamicId) {
        // TextUtils.isEmpty treats null as empty too; a text of only spaces is not empty and is
        // sent as it is.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Map<String, String> params = userParams();
        params.put("dynamicId", String.valueOf(dynamicId));
        params.put("content", content);
        RxNetClient.getInstance().post(UriProvider.Dynamic.pushComment(), params, changeCallback());
    }

    /**
     * The id is boxed, so a missing comment id can arrive as null and then nothing is sent.
     */
    public void removeComment(Long commentId) {
        if (commentId == null) {
            return;
        }
        Map<String, String> params = userParams();
        params.put("commentId", String.valueOf(commentId));
        RxNetClient.getInstance().post(UriProvider.Dynamic.delPlayer(), params, changeCallback());
    }

    /**
     * A new callback is made per request; either outcome ends in a view call that fetches the list
     * again.
     */
    private RxNetClient.ResponseCallback<ServiceResult<Object>> changeCallback() {
        return new RxNetClient.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> response) {
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().onRefresh();
                    }
                } else {
                    if (response != null) {
                        AppUtil.showToastText(response.getMessage());
                    }
                    // onRetry runs even for a null response, which shows no toast.
                    if (getMvpView() != null) {
                        getMvpView().onRetry();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                AppUtil.showToastText(e != null ? e.getMessage() : "");
                if (getMvpView() != null) {
                    getMvpView().onRetry();
                }
            }
        };
    }
}
