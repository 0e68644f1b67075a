/*
 * Mutable box around one int, read and reassigned through its public field.
 */
package app.bean;

public class IntValue {
    public int value;

    public IntValue(int value) {
        this.value = value;
    }
}
