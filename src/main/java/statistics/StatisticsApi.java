/*
 * Thin wrapper that posts form parameters to a caller-given URL through the shared RxNetClient and
 * passes the JSON reply to the callback.
 */
package statistics;

import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import java.util.Map;

public class StatisticsApi {

    public void post(String url, Map<String, String> params, RxNetClient.ResponseCallback<SafeJsonObject> callback) {
        RxNetClient.getInstance().post(url, params, callback);
    }
}
