/*
 * Provider of LoginMetricsReporter instances. get resolves the queue provider and builds a new
 * reporter on every call. newInstance builds a reporter from a ready queue, and create only wraps
 * the provider.
 */
package com.belrorix.loginkit.internal;

import com.belrorix.corekit.metrics.models.OpMetric;

import metrics.EventQueue;

public final class LoginMetricsReporterFactory implements dagger.internal.Provider<LoginMetricsReporter> {
    private final dagger.internal.Provider<EventQueue<OpMetric>> opMetricsProvider;

    public LoginMetricsReporterFactory(dagger.internal.Provider<EventQueue<OpMetric>> opMetricsProvider) {
        this.opMetricsProvider = opMetricsProvider;
    }

    @Override
    public LoginMetricsReporter get() {
        return newInstance(opMetricsProvider.get());
    }

    public static LoginMetricsReporter newInstance(EventQueue<OpMetric> opMetrics) {
        return new LoginMetricsReporter(opMetrics);
    }

    public static LoginMetricsReporterFactory create(
            dagger.internal.Provider<EventQueue<OpMetric>> opMetricsProvider) {
        return new LoginMetricsReporterFactory(opMetricsProvider);
    }
}
