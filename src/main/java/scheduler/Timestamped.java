package scheduler;

/**
 * Immutable pair of a value and the millisecond timestamp it was tagged with, compared by value.
 */
public final class Timestamped<T> {
    private final T value;
    private final long timestampMillis;

    public Timestamped(long timestampMillis, T value) {
        this.value = value;
        this.timestampMillis = timestampMillis;
    }

    public long getTimestampMillis() {
        return timestampMillis;
    }

    public T getValue() {
        return value;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (o instanceof Timestamped == false) return false;
        Timestamped<?> other = (Timestamped<?>)o;
        // Two instances are equal only when their timestamps match and their values are both null
        // or equal by equals.
        return
                timestampMillis == other.timestampMillis
                        && (value == other.value || (value != null && value.equals(other.value)));
    }

    @Override public int hashCode() {
        // Folds the 64-bit timestamp into an int by XORing its high and low halves. For example,
        // timestamp 5 with a null value gives 31 + 5 = 36, then 31 * 36 + 0 = 1116.
        int result = 31 + (int) (timestampMillis ^ (timestampMillis >>> 32));
        result = 31 * result + (value == null ? 0 : value.hashCode());
        return result;
    }

    @Override public String toString() {
        return String.format("Timestamped(timestampMillis = %d, value = %s)", timestampMillis, String.valueOf(value));
    }
}
