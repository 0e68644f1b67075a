/*
 * Generic room view that adds nothing to FragmentListView of T.
 */
package app.room;

import com.xiaofeng.xchat_framework.base.FragmentListView;

public interface RoomView<T> extends FragmentListView<T> {
}
