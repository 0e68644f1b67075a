/*
 * Declares a single no-argument callback whose run method returns nothing.
 */
package app.norsavel.network;

public interface ActionListener {
    void run();
}
