package page;

import java.util.HashMap;
import java.util.Map;

/**
 * An in-app page to open: its name ("room", "webView", "userInfo" …), its jump type and its
 * parameters. Built from a parsed link or message extension of the form
 * {"name": …, "skiptype" (or "type"): …, "data": {…}}, or from a page name alone.
 */
public class PageTarget {

    private String name = "";
    private int type;
    private Map<String, Object> data = new HashMap<>();

    public PageTarget(String name) {
        this.name = name == null ? "" : name;
    }

    public PageTarget(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        Object n = map.get("name");
        name = n == null ? "" : String.valueOf(n);
        Object t = map.containsKey("skiptype") ? map.get("skiptype") : map.get("type");
        type = toInt(t);
        Object d = map.get("data");
        if (d instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) d).entrySet()) {
                data.put(String.valueOf(e.getKey()), e.getValue());
            }
        }
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    /** The page's parameters; the same map as {@link #getParams()}, and it may be changed. */
    public Map<String, Object> getData() {
        return data;
    }

    public Map<String, Object> getParams() {
        return data;
    }

    public void setParams(Map<String, ?> params) {
        data = new HashMap<>();
        if (params != null) {
            data.putAll(params);
        }
    }

    private static int toInt(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        if (o instanceof String) {
            try {
                return (int) Double.parseDouble((String) o);
            } catch (NumberFormatException ignored) {
                return 0;
            }
        }
        return 0;
    }
}
