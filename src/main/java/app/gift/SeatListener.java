/*
 * Activity list view contract adding callbacks for a seat position being locked or unlocked.
 */
package app.gift;

import com.xiaofeng.xchat_framework.base.ActivityListView;

public interface SeatListener<T> extends ActivityListView<T> {

    void onSeatLocked(int position);

    void onSeatUnlocked(int position);
}
