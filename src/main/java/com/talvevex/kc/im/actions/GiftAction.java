/*
 * Chat-input action that opens a bottom gift dialog for the current conversation partner and sends
 * the chosen gift to that partner through the gift core. onClick() keeps one dialog for each
 * partner uid: it rebuilds the dialog when the account changes and retargets the existing one
 * otherwise. The dialog calls back into onSendGiftBtnClick. On server success, that method lowers
 * the gift's local count, notifies the backpack clients and posts a receive event on EventBus.
 */
package com.talvevex.kc.im.actions;

import com.ayome.sg.R;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.talvevex.kc.room.gift.GiftBottomDialog;
import com.xiaofeng.msgChat.session.actions.AbsBaseAction;
import com.xiaofeng.msgChat.session.constant.CoreGiftReceiveEvent;
import com.xiaofeng.msgChat.session.module.input.InputManager;
import com.xiaofeng.xchat_core.gift.CoreGiftInfo;
import com.xiaofeng.xchat_core.gift.CoreGiftReceiveInfo;
import com.xiaofeng.xchat_core.gift.ICoreGiftCore;
import com.xiaofeng.xchat_core.gift.ICoreGiftCoreClient;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class GiftAction extends AbsBaseAction implements GiftBottomDialog.GiftSendListener {
    private transient GiftBottomDialog giftDialog;
    /**
     * Starts at 0, so the first click for any nonzero account always builds a new dialog;
     * getAccount() must parse as a long or Long.parseLong throws NumberFormatException.
     */
    private long mCurrentChatUid;
    public GiftAction() {
        super(R.drawable.sy_ic_msg_view_gift_action, R.string.gift_action);
    }
    @Override
    public void onClick(InputManager inputManager) {
        inputManager.hideInputMethod();
    }

    @Override
    public void onClick() {
        // A different chat partner needs a fresh dialog
        if (mCurrentChatUid != Long.parseLong(getAccount())) {
            mCurrentChatUid = Long.parseLong(getAccount());
            giftDialog = null;
        }

        if (giftDialog == null) {
            // The dialog is built with only the partner uid; nick and avatar are passed empty.
            String nick = "";
            String avatar = "";
            giftDialog = new GiftBottomDialog(getActivity(), mCurrentChatUid, nick, avatar);
            giftDialog.setListener(this);
            giftDialog.setPrivateChatMode(true);

        } else {
            // Same partner as before: the existing dialog is reused and only its target is set
            // again, also with empty nick and avatar.
            giftDialog.setTargetUser(Long.parseLong(getAccount()), "", "");
        }
        CustomDialog.show(giftDialog).setAlign(CustomDialog.ALIGN.BOTTOM);
    }

    @Override
    public void onSendGiftBtnClick(CoreGiftInfo coreGiftInfo, long targetUid, int giftSendCount) {
        // A null gift does nothing, so no request is made.
        if (coreGiftInfo != null) {
            // A weak reference does not keep the message container alive while the send request is
            // pending.
            WeakReference messageFragment = new WeakReference(getContainer());
            CoreImplManager.getCore(ICoreGiftCore.class).sendPersonalGiftToNIM(coreGiftInfo, targetUid, giftSendCount,
                    messageFragment,
                    new RxNetClient.ResponseCallback<CoreGiftReceiveInfo>() {
                        @Override
                        public void onResponse(CoreGiftReceiveInfo coreGiftReceiveInfo) {
                            // Runs only after the server accepts the send, e.g. a count of 10 with
                            // 3 sent becomes 7; on error the local count is left as it was.
                            coreGiftInfo.setCountNum(coreGiftInfo.getCountNum() - giftSendCount);
                            CoreManager.notifyClients(ICoreGiftCoreClient.class, "refreshCoreBackpackGift", coreGiftInfo);

                            EventBus.getDefault().post(new CoreGiftReceiveEvent(coreGiftReceiveInfo));
                        }

                        @Override
                        public void onError(Exception e) {
                            // send failures are ignored here
                        }
                    });
        }
    }
}
