package app.metrics;

import com.belrorix.corekit.metrics.models.ServerEventBatch;
import com.belrorix.corekit.models.MetricSampleRate;

import qv.o_2;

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
    @o_2("/v1/sdk/metrics/skate")
    mv.a_2<MetricSampleRate> sendSkateEvents(@qv.a_2 ServerEventBatch eventBatch);
}
