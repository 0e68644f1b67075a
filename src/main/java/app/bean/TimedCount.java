/*
 * Immutable pair of a long timestamp and an int count, both fixed at construction.
 */
package app.bean;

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
}
