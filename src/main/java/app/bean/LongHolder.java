/*
 * Mutable box around one long, read and written through its public field.
 */
package app.bean;

public class LongHolder {
    public long value;

    public LongHolder(long value) {
        this.value = value;
    }
}
