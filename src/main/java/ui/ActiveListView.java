/*
 * Defines the list view contract that, beyond the base list view, also receives the activity
 * entries that a category refresh parses.
 */
package ui;

import com.talvevex.kc.bean.ActivityInfoBean;
import com.xiaofeng.xchat_framework.base.FragmentListView;

import java.util.List;

public interface ActiveListView<T> extends FragmentListView<T> {
    /**
     * 展示活动列表
     *
     * @param activeList 活动列表
     */
    void showActiveList(List<ActivityInfoBean> activeList);
}
