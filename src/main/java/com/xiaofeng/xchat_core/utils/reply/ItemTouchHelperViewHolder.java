/*
 * Declares two callbacks a view holder gets on being selected and on being cleared.
 */
package com.xiaofeng.xchat_core.utils.reply;

public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();

}
