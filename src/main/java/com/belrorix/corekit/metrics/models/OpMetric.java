package com.belrorix.corekit.metrics.models;

/**
 * One operational metric: an operation's success or failure with its latency, a counter
 * increment, or a timing; latencies and timings are in milliseconds.
 */
public final class OpMetric {
    public enum Kind {
        SUCCESS,
        FAILURE,
        COUNTER,
        TIMER
    }

    public final String name;
    public final Kind kind;
    public final long value;

    public OpMetric(String name, Kind kind, long value) {
        this.name = name;
        this.kind = kind;
        this.value = value;
    }
}
