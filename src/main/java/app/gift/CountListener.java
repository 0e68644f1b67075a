/*
 * List view contract for fragments, adding a callback for a changed count.
 */
package app.gift;

import com.xiaofeng.xchat_framework.base.FragmentListView;

public interface CountListener<T> extends FragmentListView<T> {

    void onCountChanged(int count);
}
