/*
 * Receives the newly chosen seat position and tab index.
 */
package app.room;

public interface SeatListener {

    void onPositionChanged(int position);

    void onTabChanged(int tab);
}
