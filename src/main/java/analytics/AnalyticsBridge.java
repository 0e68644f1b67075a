/*
 * Bridges an analytics connector that may only arrive later into an event logger and an event
 * handler registry that callers can get right away. Until the deferred connector is available,
 * calls go to the fallback logger and registry passed to the constructor, and handlers registered
 * meanwhile are also kept in a pending list. When the connector appears, a listener is registered
 * under the "clx" origin (falling back to "crash"), the pending handlers are copied into a new
 * dispatching receiver, and both volatile fields are swapped under the instance lock. The wrappers
 * handed out by the two getters read these fields on every call, so they follow the swap.
 */
package analytics;

import com.google.firebase.analytics.connector.AnalyticsConnector;

import com.google.firebase.inject.Deferred;

import eventhandler.DefaultEventHandlerRegistry;
import eventhandler.EventHandler;
import eventhandler.EventHandlerRegistry;

import eventlog.DefaultEventLogger;
import eventlog.DispatchingEventReceiver;
import eventlog.EventLogger;
import eventlog.ServiceEventLogger;
import eventlog.TimeoutEventLogger;

import logging.LogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AnalyticsBridge {

    private final List<EventHandler> pendingListeners;
    private volatile EventLogger eventLogger;
    private final Deferred<AnalyticsConnector> analyticsDeferred;
    private volatile EventHandlerRegistry broker;

    /**
     * Tries the "clx" origin first and retries with "crash" only when that handle is null; a null
     * result after both attempts is what the caller reads as another listener already holding the
     * slot.
     */
    private static AnalyticsConnector.AnalyticsConnectorHandle registerCrashlyticsListener(AnalyticsConnector connector, AnalyticsListener listener) {
        AnalyticsConnector.AnalyticsConnectorHandle handle = connector.registerAnalyticsConnectorListener("clx", listener);
        if (handle == null) {
            LogHelper.getInstance().debug("Could not register AnalyticsConnectorListener with Crashlytics origin.");
            handle = connector.registerAnalyticsConnectorListener("crash", listener);
            if (handle != null) {
                LogHelper.getInstance().warn("A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.");
            }
        }

        return handle;
    }

    private void registerWhenAvailable() {
        this.analyticsDeferred.whenAvailable((provider) -> {

            LogHelper.getInstance().debug("AnalyticsConnector now available.");
            AnalyticsConnector connector = provider.get();
            ServiceEventLogger analyticsEventLogger = new ServiceEventLogger(connector);
            AnalyticsListener listener = new AnalyticsListener();
            if (registerCrashlyticsListener(connector, listener) != null) {
                LogHelper.getInstance().debug("Registered Firebase Analytics listener.");
                DispatchingEventReceiver broker = new DispatchingEventReceiver();
                // After the swap, logged events pass through this wrapper, built with a 500
                // millisecond timeout around the connector-backed logger.
                TimeoutEventLogger batchEventLogger = new TimeoutEventLogger(analyticsEventLogger, 500, TimeUnit.MILLISECONDS);
                // Holding the same lock as the registry wrapper keeps a handler from being added
                // to the pending list between the replay loop and the broker swap, so none is
                // lost.
                synchronized(this) {
                    for (EventHandler pendingListener : this.pendingListeners) {
                        broker.register(pendingListener);
                    }

                    listener.setDefaultListener(broker);
                    listener.setCrashlyticsListener(batchEventLogger);
                    this.broker = broker;
                    this.eventLogger = batchEventLogger;
                    return;
                }
            } else {
                LogHelper.getInstance().warn("Could not register Firebase Analytics listener; a listener is already registered.");
            }
        });
    }

    public AnalyticsBridge(Deferred<AnalyticsConnector> analyticsDeferred) {
        this(analyticsDeferred, new DefaultEventHandlerRegistry(), new DefaultEventLogger());
    }

    public AnalyticsBridge(Deferred<AnalyticsConnector> analyticsDeferred, EventHandlerRegistry broker, EventLogger eventLogger) {
        this.analyticsDeferred = analyticsDeferred;
        this.broker = broker;
        this.pendingListeners = new ArrayList();
        this.eventLogger = eventLogger;
        // Registration starts last so the fields it replaces are already set, even if the
        // connector is available at once.
        this.registerWhenAvailable();
    }

    public EventLogger getEventLogger() {
        // The lambda reads the field on each call instead of capturing the current logger, so a
        // caller holding this wrapper moves to the batching logger once analytics becomes
        // available.
        return (s, bundle) -> {
            AnalyticsBridge.this.eventLogger.logEvent(s, bundle);
        };
    }

    public EventHandlerRegistry getEventListener() {
        return (listener) -> {
            synchronized(AnalyticsBridge.this) {
                // Handlers registered before analytics is available are replayed once it is
                if (AnalyticsBridge.this.broker instanceof DefaultEventHandlerRegistry) {
                    AnalyticsBridge.this.pendingListeners.add(listener);
                }

                // After the swap the broker is no longer the default registry type, so new
                // handlers go straight to the dispatching receiver and are not queued.
                AnalyticsBridge.this.broker.register(listener);
            }
        };
    }
}
