/*
 * The same swipe check and data access, implemented by the view holder itself.
 */
package com.xiaofeng.xchat_core.interfaces;

public interface IMessageViewHolder<T> {

    // 是否启用侧滑菜单
    public boolean isSupportSwipe();

    // 得到数据
    public T getData();
}
