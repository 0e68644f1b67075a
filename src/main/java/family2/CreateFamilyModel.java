/*
 * Sends a request to create a family. It starts from the default request parameters, adds the
 * family's name, avatar, badge, intro and member-join settings, and posts them to the
 * family-creation endpoint. The server's result, a Long, goes to the caller's callback.
 */
package family2;

import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.manager.BaseMvpModel;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import java.util.Map;

public class CreateFamilyModel extends BaseMvpModel {

    public void createFamily(String name, String avatar, String badge,
                             String intro, int memberJoinMode, int memberJoinMinLevel,RxNetClient.ResponseCallback<ServiceResult<Long>> callback) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("name", name);
        params.put("avatar", avatar);
        params.put("badge", badge);
        params.put("intro", intro);
        // The parameter map holds only strings, so the ints are concatenated onto an empty string;
        // for example, memberJoinMinLevel 5 is sent as "5".
        params.put("memberJoinMode", "" + memberJoinMode);
        params.put("memberJoinMinLevel", "" + memberJoinMinLevel);
        postRequest(UriProvider.FAMILY.createFamily(), params, callback);
    }

}
