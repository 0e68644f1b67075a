package io;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The log filters in force. A line is written when no filter is registered, or when one of the
 * registered filters lets it through.
 */
public final class FilterRegistry {

    private static final List<Filter> filters = new CopyOnWriteArrayList<>();

    private FilterRegistry() {
    }

    public static void register(Filter filter) {
        if (filter != null && !filters.contains(filter)) {
            filters.add(filter);
        }
    }

    public static void unregister(Filter filter) {
        filters.remove(filter);
    }

    public static boolean isEnabled(int level, String type) {
        if (filters.isEmpty()) {
            return true;
        }
        for (Filter filter : filters) {
            if (filter.isEnabled(level, type)) {
                return true;
            }
        }
        return false;
    }
}
