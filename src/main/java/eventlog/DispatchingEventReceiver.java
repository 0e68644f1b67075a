/*
 * Keeps a single handler: register replaces any earlier one, and registering null stops
 * forwarding. onEvent reads the handler once into a local, so the check and the call use the same
 * handler. It builds a JSON object holding the event name and a parameters object copied from the
 * bundle, adds the prefix, and passes the result on.
 */
package eventlog;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import eventhandler.EventHandler;
import eventhandler.EventHandlerRegistry;

/**
 * Turns each analytics event into a breadcrumb, "$A$:" and the event as JSON, for the registered
 * handler. Events that come before a handler is registered are dropped.
 */
public class DispatchingEventReceiver implements EventReceiver, EventHandlerRegistry {
    private static final String BREADCRUMB_PREFIX = "$A$:";

    private EventHandler handler;

    @Override
    public void register(EventHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onEvent(String name, Bundle params) {
        EventHandler target = handler;
        if (target == null) {
            return;
        }
        try {
            // If a value cannot be put, such as a NaN or infinite double, put throws
            // JSONException; the event is then logged as a warning instead of being forwarded.
            target.handleEvent(BREADCRUMB_PREFIX + toJson(name, params));
        } catch (JSONException e) {
            logging.LogHelper.getInstance().warn("Unable to serialize Firebase Analytics event to breadcrumb.");
        }
    }

    private static String toJson(String name, Bundle params) throws JSONException {
        JSONObject root = new JSONObject();
        JSONObject parameters = new JSONObject();
        if (params != null) {
            // A null bundle yields an empty parameters object; otherwise every key is copied with
            // its value.
            for (String key : params.keySet()) {
                parameters.put(key, params.get(key));
            }
        }
        root.put("name", name);
        root.put("parameters", parameters);
        return root.toString();
    }
}
