package metrics;

import com.belrorix.corekit.metrics.models.OpMetric;

/**
 * Makes operational metrics: an operation's success or failure with its latency, a counter
 * increment or a timing.
 */
public final class OpMetrics {
    private OpMetrics() {
    }

    public static OpMetric success(String name, long latencyMillis) {
        return new OpMetric(name, OpMetric.Kind.SUCCESS, latencyMillis);
    }

    public static OpMetric failure(String name, long latencyMillis) {
        return new OpMetric(name, OpMetric.Kind.FAILURE, latencyMillis);
    }

    public static OpMetric counter(String name, long count) {
        return new OpMetric(name, OpMetric.Kind.COUNTER, count);
    }

    public static OpMetric timer(String name, long millis) {
        return new OpMetric(name, OpMetric.Kind.TIMER, millis);
    }
}
