/*
 * Fallback holder for messages with no dedicated type; it inflates the nim_message_item_unknown
 * layout and binds nothing, so its inflate and bind steps are empty.
 */
package com.xiaofeng.msgChat.session.viewholder;

import com.xiaofeng.msgChat.common.ui.recyclerview.adapter.AbsBaseMultiItemFetchLoadAdapter;
import com.xiaofeng.xchat_core.R;

public class MessageViewHolderUnknown extends BaseMsgViewHolder{


    public MessageViewHolderUnknown(AbsBaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {}

    @Override
    protected void bindContentView() {}

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_unknown;
    }
}
