/*
 * Lets the user give gold to the other user of the chat. A tap opens TransferDialog for the chat's
 * account. When the dialog reports a finished transfer through its callback, the returned
 * TransferInfo becomes a transfer attachment, which is sent as a custom message, and
 * FinishTransferDialog is shown as the receipt. Without the screen, a non-empty account or a
 * fragment manager, the tap does nothing.
 */
package com.xiaofeng.msgChat.session.actions;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.xiaofeng.msgChat.session.fragment.FinishTransferDialog;
import com.xiaofeng.msgChat.session.fragment.TransferDialog;
import com.xiaofeng.msgChat.session.fragment.TransferInfo;
import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.im.custom.bean.nim.NimCoreTransferAttachment;

import kotlin.Unit;

/**
 * A coin agency gives gold to the user of the chat: the transfer dialogs, then a transfer card in
 * the chat and the receipt.
 */
public class TransferAction extends AbsBaseAction {

    public TransferAction() {
        super(R.drawable.sy_ic_msg_view_transfer_action, R.string.transfer_action);
    }

    @Override
    public void onClick(com.xiaofeng.msgChat.session.module.input.InputManager inputManager) {
        inputManager.hideInputMethod();
    }

    @Override
    public void onClick() {
        Activity activity = getActivity();
        String account = getAccount();
        // getActivity() is null whenever the container is null, so the check stops there before
        // getContainer().fragmentManager could be read on a null container.
        if (activity == null || TextUtils.isEmpty(account) || getContainer().fragmentManager == null) {
            return;
        }
        new TransferDialog(activity, account, info -> {
            onTransferred(info);
            // The callback is a Kotlin function type, so the Java lambda has to return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        }).show(getContainer().fragmentManager, "transfer");
    }

    /**
     * The gold went over: the card goes into the chat and the receipt shows.
     */
    private void onTransferred(TransferInfo info) {
        NimCoreTransferAttachment attachment = new NimCoreTransferAttachment();
        attachment.setGold(info.getNum());
        try {
            // An order id that does not parse, for example "A12" or null (parseLong throws
            // NumberFormatException for both), is stored as 0 rather than stopping the send.
            attachment.setOrderId(Long.parseLong(info.getOrderId()));
        } catch (NumberFormatException e) {
            attachment.setOrderId(0);
        }
        attachment.setNick(info.getName());
        try {
            // The same fallback to 0 applies to this id.
            attachment.setAyomeId(Long.parseLong(info.getAyomeId()));
        } catch (NumberFormatException e) {
            attachment.setAyomeId(0);
        }
        attachment.setTime(info.getTime());
        // "Transfer" is the message's text content; the transfer details travel in the attachment.
        IMMessage message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "Transfer", attachment);
        sendMessage(message);
        // The message has already been sent by this point; only the receipt depends on a fragment
        // manager being present.
        if (getContainer() != null && getContainer().fragmentManager != null) {
            new FinishTransferDialog(info).show(getContainer().fragmentManager, "transfer_finish");
        }
    }
}
