package app.metrics;

import com.belrorix.corekit.metrics.models.ServerEventBatch;
import com.belrorix.corekit.models.MetricSampleRate;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 行为埋点上报接口
 */
public interface MetricsApi {

    /**
     * 批量上报 Skate 事件
     *
     * @param eventBatch Skate 事件批次
     * @return API 调用结果
     */
    @POST("/v1/sdk/metrics/skate")
    Call<MetricSampleRate> sendSkateEvents(@Body ServerEventBatch eventBatch);
}
