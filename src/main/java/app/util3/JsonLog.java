/*
 * Logs a message at warning, info or debug level through the tagged printer, switching to the
 * printer's JSON output whenever the message parses as a JSON object.
 */
package app.util3;

import org.json.JSONObject;

public class JsonLog {

    public static final boolean enabled = app.mode.AppModeUtils.isDebug();

    public static void logWarning(String tag, String msg) {
        log.LogPrinter printer = log.Logger.tag(tag).printer();
        try {
            // The parse only tests the shape; text that is not a JSON object, a JSON array
            // included, throws and falls back to plain level logging.
            new JSONObject(msg);
            printer.json(msg);
        } catch (Exception e) {
            printer.warn(msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        log.LogPrinter printer = log.Logger.tag(tag).printer();
        try {
            new JSONObject(msg);
            printer.json(msg);
        } catch (Exception e) {
            printer.info(msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        log.LogPrinter printer = log.Logger.tag(tag).printer();
        try {
            new JSONObject(msg);
            printer.json(msg);
        } catch (Exception e) {
            printer.debug(msg);
        }
    }

}
