package com.belrorix.corekit.models;

/**
 * The metrics server's answer to an upload: the share of events (0 to 1) to send from now on.
 */
public final class MetricSampleRate {
    public Double rate;
}
