/*
 * Holds one boolean, set once at construction.
 */
package app.bean;

public class BoolValue {
    private boolean flag;

    public BoolValue(boolean flag) {
        this.flag = flag;
    }
}
