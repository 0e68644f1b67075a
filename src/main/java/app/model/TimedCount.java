/*
 * Holds a timestamp and a count with an optional enabled flag, set only by the constructors.
 */
package app.model;

public class TimedCount {

    private long timestamp;
    private int count;

    public TimedCount(long timestamp, int count) {
        this.timestamp = timestamp;
        this.count = count;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getCount() {
        return count;
    }

    public boolean isEnabled() {
        return enabled;
    }

    private boolean enabled;

    /**
     * The two-argument constructor leaves enabled at Java's default, false.
     */
    public TimedCount(long timestamp, int count, boolean enabled) {
        this.timestamp = timestamp;
        this.count = count;
        this.enabled = enabled;
    }
}
