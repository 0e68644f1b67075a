/*
 * Singleton that posts statistics to a caller-given URL and only writes the outcome to the file
 * logger. Nothing is returned to the caller, and nothing is retried.
 */
package statistics;

import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.util.FileLogger;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import java.util.Map;

public class StatisticsReporter {
    private static final String TAG = "a";

    private static volatile StatisticsReporter instance;
    private static final Object lock = new Object();

    private final StatisticsApi api = new StatisticsApi();

    private StatisticsReporter() {}

    /**
     * Double-checked locking; because the field is volatile, other threads never see a partly
     * built instance.
     */
    public static StatisticsReporter getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new StatisticsReporter();
                }
            }
        }
        return instance;
    }

    public void sendStatistic(String url, Map<String, String> params) {
        api.post(url, params, new RxNetClient.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onError(Exception e) {
                FileLogger.infoTagged(TAG, "sendStatisticToService onError: " + (e != null ? e.getMessage() : "e = null"));
            }

            @Override
            public void onResponse(SafeJsonObject safeJsonObject) {
                // Counts as success only when the reply is non-null and its "code" reads 200
                // through getIntSafe; any other reply, including null, is logged as failed.
                if (safeJsonObject != null && safeJsonObject.getIntSafe("code") == 200) {
                    FileLogger.infoTagged(TAG, "sendStatisticToService onResponse success");
                } else {
                    FileLogger.infoTagged(TAG, "sendStatisticToService onResponse failed");
                }
            }
        });
    }
}
