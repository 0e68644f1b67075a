/*
 * Builds request parameters for the dynamic-feed endpoints and sends them through the shared
 * RxNetClient, passing the caller's callback straight through. Every method starts from
 * CoreParamUtil's default map and adds the signed-in user's uid and ticket from the auth core.
 * Reads (user dynamics, topics, topic info) go out as GET and writes (posting, liking) as POST.
 * The class declares no fields of its own, so its methods can be called in any order.
 */
package app.dynamic2;

import android.text.TextUtils;

import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.BaseMvpModel;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import java.util.Map;

public class DynamicModel extends BaseMvpModel {
    /**
     * Requests one page of a user's dynamics. targetUid is the user being viewed and uid is the
     * signed-in user; type, page and pageSize are sent as decimal strings.
     */
    public void loadUserDynamics(int type, long uid, int topicId, int page, int pageSize, RxNetClient.ResponseCallback call) {
        Map<String, String> cmd = CoreParamUtil.getDefaultParam();
        cmd.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));

        cmd.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        cmd.put("targetUid", String.valueOf(uid));
        cmd.put("type", type + "");

        cmd.put("pageNo", page + "");
        cmd.put("pageSize", pageSize + "");
        RxNetClient.getInstance().get(UriProvider.Dynamic.queryDynamicList(), cmd, call);
    }

    public void loadTopics(RxNetClient.ResponseCallback call) {
        Map<String, String> cmd = CoreParamUtil.getDefaultParam();
        cmd.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        cmd.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        RxNetClient.getInstance().get(UriProvider.Dynamic.queryTopic(), cmd, call);
    }

    public void loadTopicInfo(int topicId, int page, RxNetClient.ResponseCallback call) {
        Map<String, String> cmd = CoreParamUtil.getDefaultParam();
        cmd.put("topicId", topicId + "");
        cmd.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        cmd.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        cmd.put("pageNo", page + "");
        // Page size is fixed at 20 here, whereas loadUserDynamics lets the caller choose it.
        cmd.put("pageSize", "20");
        RxNetClient.getInstance().get(UriProvider.Dynamic.queryTopicInfo(), cmd, call);
    }

    public void sendDynamic(String content, String picUrl, String topicId, RxNetClient.ResponseCallback call) {
        Map<String, String> cmd = CoreParamUtil.getDefaultParam();
        cmd.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        cmd.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        cmd.put("content", content);
        // picUrl is left out of the map when it is null or empty, so a text-only post sends no
        // picUrl key at all; content and topicId are put either way.
        if (!TextUtils.isEmpty(picUrl)) {
            cmd.put("picUrl", picUrl);
        }
        cmd.put("topicId", topicId);
        RxNetClient.getInstance().post(UriProvider.Dynamic.sendDynamic(), cmd, call);
    }

    public void likeDynamic(long dynamicId, boolean like, RxNetClient.ResponseCallback call) {
        Map<String, String> cmd = CoreParamUtil.getDefaultParam();
        cmd.put("dynamicId", dynamicId + "");
        // The boolean goes out as the type field: true sends "1" and false sends "0".
        cmd.put("type", like ? "1" : "0");
        cmd.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        cmd.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        RxNetClient.getInstance().post(UriProvider.Dynamic.sendDynamicLike(), cmd, call);
    }
}
