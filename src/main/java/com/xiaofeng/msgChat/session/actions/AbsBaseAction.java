package com.xiaofeng.msgChat.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.xiaofeng.msgChat.session.module.ChatData;
import com.xiaofeng.msgChat.session.module.input.InputManager;

import java.io.Serializable;

/**
 * A button of the chat input's action bar (image, gift, transfer…): its icon and title, and what
 * a tap does. The input calls {@link #onClick(InputManager)} and then {@link #onClick()}.
 */
public abstract class AbsBaseAction implements Serializable {

    private final int iconResId;
    private final int titleId;
    private transient ChatData container;
    /**
     * The action's place in the bar; request codes for results are made from it.
     */
    private int index;

    protected AbsBaseAction(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleId() {
        return titleId;
    }

    public ChatData getContainer() {
        return container;
    }

    public void setContainer(ChatData container) {
        this.container = container;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Activity getActivity() {
        return container != null ? container.activity : null;
    }

    public String getAccount() {
        return container != null ? container.account : null;
    }

    public SessionTypeEnum getSessionType() {
        return container != null ? container.sessionType : SessionTypeEnum.P2P;
    }

    /**
     * A request code of this action: the action's place in the high byte, requestCode in the low.
     */
    protected int makeRequestCode(int requestCode) {
        return ((index + 1) << 8) + (requestCode & 0xff);
    }

    /**
     * Whether requestCode was made by {@link #makeRequestCode(int)} of this action.
     */
    public boolean isMyRequestCode(int requestCode) {
        return (requestCode >> 8) == index + 1;
    }

    /**
     * Sends message through the chat.
     */
    protected void sendMessage(IMMessage message) {
        if (container != null && container.proxy != null) {
            container.proxy.sendMessage(message, null, true);
        }
    }

    /**
     * The tap, with the input it came from; first of the two calls.
     */
    public void onClick(InputManager inputManager) {
    }

    /**
     * The tap.
     */
    public abstract void onClick();

    /**
     * A result for a request this action started, with the low byte of its request code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
