package io;

/**
 * Decides whether a log line of the given level (android.util.Log priority) and type (tag) is
 * written; registered with {@link FilterRegistry}.
 */
public interface Filter {

    boolean isEnabled(int level, String type);
}
