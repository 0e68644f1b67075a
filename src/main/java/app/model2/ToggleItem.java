/*
 * Holds a label and an enabled flag. Only the flag has a setter; no code here assigns label, so
 * getLabel returns null on a new instance.
 */
package app.model2;

public class ToggleItem {
    private String label;
    private boolean enabled;

    public String getLabel() {
        return label;
    }


    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
