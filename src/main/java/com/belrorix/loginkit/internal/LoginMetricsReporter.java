/*
 * Pushes login operation metrics onto an op metrics queue, naming each one with a kit version and
 * a login prefix. Every method is synchronized on the reporter, so pushes through one reporter are
 * serialized.
 */
package com.belrorix.loginkit.internal;

import com.belrorix.corekit.metrics.models.OpMetric;

import metrics.EventQueue;
import metrics.OpMetrics;

public class LoginMetricsReporter {
    private final EventQueue<OpMetric> opMetrics;
    /**
     * Dots in the version become underscores: version 2.0.0 gives 2_0_0.
     */
    private static final String VERSION_TAG = BuildConfig.VERSION_NAME.replace('.', '_');

    public LoginMetricsReporter(EventQueue<OpMetric> opMetrics) {
        this.opMetrics = opMetrics;
    }

    private static String prefixMetricName(String metric) {
        // For example, the metric tokenFetch becomes 2_0_0:login:tokenFetch.
        return String.format("%s:login:%s", VERSION_TAG, metric);
    }

    public synchronized void reportLoginSuccess(String metric, long latencyMs) {
        opMetrics.push(OpMetrics.success(prefixMetricName(metric), latencyMs));
    }

    public synchronized void reportLoginFailure(String metric, long latencyMs) {
        opMetrics.push(OpMetrics.failure(prefixMetricName(metric), latencyMs));
    }

    public synchronized void incrementCounter(String metric, long count) {
        opMetrics.push(OpMetrics.counter(prefixMetricName(metric), count));
    }

    public synchronized void recordTimer(String metric, long millis) {
        opMetrics.push(OpMetrics.timer(prefixMetricName(metric), millis));
    }
}
