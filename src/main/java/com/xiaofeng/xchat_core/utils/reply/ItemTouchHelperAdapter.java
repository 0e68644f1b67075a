/*
 * Declares two callbacks: moving an item between two positions, and dismissing one item by
 * position.
 */
package com.xiaofeng.xchat_core.utils.reply;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);

}
