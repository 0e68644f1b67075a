/*
 * Activity list view contract adding a callback that reports a selected state.
 */
package app.gift;

import com.xiaofeng.xchat_framework.base.ActivityListView;

public interface ToggleListener<T> extends ActivityListView<T> {

    void onToggle(boolean isSelected);
}
