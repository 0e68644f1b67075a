/*
 * Holds one timestamp, set by the constructor and read back unchanged.
 */
package app.model;

public class TimestampHolder {

    private long timestamp;

    public TimestampHolder(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

}
