package com.belrorix.corekit.metrics.models;

import java.util.List;

/**
 * The body of one metrics upload: the events collected since the last upload.
 */
public final class ServerEventBatch {
    public final List<ServerEvent> server_events;

    public ServerEventBatch(List<ServerEvent> serverEvents) {
        this.server_events = serverEvents;
    }
}
