package com.xiaofeng.msgChat.session;

import android.app.Activity;
import android.content.Intent;

import com.xiaofeng.msgChat.session.actions.AbsBaseAction;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * How a chat session is set up: the extra input actions (gift…), whether the user card shows and
 * whether stickers can be sent.
 */
public class SessionCustomizationHelper implements Serializable {

    /**
     * Actions added after the built-in ones in the input's action bar.
     */
    public ArrayList<AbsBaseAction> actions;

    /**
     * The card of the other user shows on top of the chat.
     */
    public boolean showCard;

    /**
     * The sticker button shows in the input.
     */
    public boolean withSticker;

    /**
     * A result for the chat screen that the customization itself asked for. The actions' results
     * reach them through the chat's input, so nothing of theirs is handled here.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
