/*
 * Lets swipe handling ask a RecyclerView ViewHolder whether it may swipe, get its typed data, and
 * act on it.
 */
package com.xiaofeng.xchat_core.interfaces;

import androidx.recyclerview.widget.RecyclerView;

public interface IMessageSwipeListener<T> {

    // 是否启用侧滑菜单
    boolean isSupportSwipe(RecyclerView.ViewHolder viewHolder);

    // 得到数据
    T getData(RecyclerView.ViewHolder viewHolder);

    // 侧滑菜单出现，数据要处理的事情
    void onSwipe(T data);
}
