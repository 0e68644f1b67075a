/*
 * Holds one long, fixed at construction and exposed read-only through a getter.
 */
package app.bean;

public class LongValue {
    private long value;

    public LongValue(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
