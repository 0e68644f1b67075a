package com.belrorix.corekit.models;

/**
 * A view of a shared story snap, queued for the metrics server.
 */
public final class NorsaVelStorySnapView {
    public final String snap_id;
    public final Long view_time_millis;

    public NorsaVelStorySnapView(String snapId, Long viewTimeMillis) {
        this.snap_id = snapId;
        this.view_time_millis = viewTimeMillis;
    }
}
