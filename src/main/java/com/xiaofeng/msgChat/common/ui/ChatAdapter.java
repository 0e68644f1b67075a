/*
 * Binds each string to three text views in item_chat with fixed prefixes, and shows toasts for
 * swipes, clicks and long presses that report the row position and value.
 */
package com.xiaofeng.msgChat.common.ui;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.xchat_core.R;

import java.util.List;

public class ChatAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    public ChatAdapter(List<String> data) {
        super(R.layout.item_chat, data);

    }
    /**
     * position indexes directly into getData(), so it must be a valid current position, or get()
     * throws.
     */
    public void onItemSwiped(int position) {
        // 处理滑动事件后的业务逻辑
        CommonKt.toast("拉了第" + position + "个数据，值为" + getData().get(position));


    }
    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.setText(R.id.tv, "[一]"+item);
        holder.setText(R.id.tv2, "[二]"+item);
        holder.setText(R.id.tv3, "[三]"+item);
        // Listeners are set again on every bind, replacing the earlier ones, so each lambda
        // captures the item currently bound to this holder.
        holder.getView(R.id.box).setOnLongClickListener(view -> {
            CommonKt.toast("长按第" + holder.getPosition() + "个数据，值为" + item);
            // Returning false leaves this long press unconsumed, while the tv handler below
            // returns true to consume its own.
            return false;
        });

        holder.getView(R.id.tv).setOnClickListener(view -> {
            CommonKt.toast("点击了第" + holder.getPosition() + "个tv，值为" + item);
        });
        holder.getView(R.id.tv).setOnLongClickListener(view -> {
            CommonKt.toast("长按了第" + holder.getPosition() + "个tv，值为" + item);
            return true;
        });
    }

}
