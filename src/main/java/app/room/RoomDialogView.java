/*
 * Callbacks for a room dialog: refresh, dismiss, mic and seat updates.
 */
package app.room;

public interface RoomDialogView {

    void onRefresh();

    void dismiss();

    void onMicStateChanged(int micState);

    void onSeatUpdated(int position, int type);
}
