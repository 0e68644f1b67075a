package com.belrorix.corekit.metrics.models;

/**
 * One analytics event for the kit's metrics server: the shared event fields and the event's name.
 */
public final class ServerEvent {
    public final KitEventBase event_base;
    public final String event_name;

    public ServerEvent(KitEventBase eventBase, String eventName) {
        this.event_base = eventBase;
        this.event_name = eventName;
    }
}
