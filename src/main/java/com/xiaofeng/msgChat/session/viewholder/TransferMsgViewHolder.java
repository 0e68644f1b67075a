/*
 * Shows a transfer record in a chat message: gold amount, order id, date and an ID.
 * inflateContentView does nothing, so the views are looked up on every bind. The transfer
 * attachment is used directly when the message holds one. Any other attachment is serialized to
 * JSON and its "data" object is parsed into a new transfer attachment.
 */
package com.xiaofeng.msgChat.session.viewholder;

import android.annotation.SuppressLint;
import android.widget.TextView;

import com.xiaofeng.msgChat.common.ui.recyclerview.adapter.AbsBaseMultiItemFetchLoadAdapter;
import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.im.custom.bean.nim.NimCoreTransferAttachment;

import org.json.JSONObject;

public class TransferMsgViewHolder extends BaseMsgViewHolder {

    public TransferMsgViewHolder(AbsBaseMultiItemFetchLoadAdapter<?, ?> adapter) {
        super(adapter);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void bindContentView() {
        TextView tvGold = (TextView) findViewById(R.id.tvGold);
        TextView tvOrderId = (TextView) findViewById(R.id.tvOrderId);
        TextView tvDate = (TextView) findViewById(R.id.tvDate);
        TextView tvAyomeID = (TextView) findViewById(R.id.tvAyomeID);
        NimCoreTransferAttachment attachment;
        // Fallback path: toJson(false) output is parsed and its "data" object is fed to
        // parseData2. Any exception is printed, and the attachment stays null in that case.
        if (this.message.getAttachment() instanceof NimCoreTransferAttachment) {
            attachment = (NimCoreTransferAttachment) this.message.getAttachment();
        } else if (this.message.getAttachment() != null) {
            String contentJson = this.message.getAttachment().toJson(false);
            attachment = null;
            try {
                JSONObject json = new JSONObject(contentJson);
                attachment = new NimCoreTransferAttachment();
                attachment.parseData2(json.optJSONObject("data"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            attachment = null;
        }
        // With no usable attachment the text views are not updated and keep whatever text they
        // already had.
        if (attachment != null) {
            tvGold.setText(attachment.getGold() + "");
            tvDate.setText(CommonKt.convertStampToDate(attachment.getTime(), true));
            tvAyomeID.setText(attachment.getAyomeId() + "");
            tvOrderId.setText(attachment.getOrderId() + "");
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_transfer;
    }

    @Override
    protected void inflateContentView() {

    }

}
