/*
 * Activity list view contract that adds no methods of its own.
 */
package app.gift;

import com.xiaofeng.xchat_framework.base.ActivityListView;

public interface PageListener<T> extends ActivityListView<T> {
}
