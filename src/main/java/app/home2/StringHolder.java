/*
 * Wraps a single string that is set once at construction and only read afterwards.
 */
package app.home2;

public class StringHolder {
    private String text;

    public StringHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
