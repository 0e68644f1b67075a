package com.xiaofeng.msgChat.session.module;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * What the parts of a chat screen share: the screen, its fragment manager, who the chat is with
 * (account and session type) and the proxy the parts send through.
 */
public class ChatData {

    public final Activity activity;
    public final FragmentManager fragmentManager;
    public final String account;
    public final SessionTypeEnum sessionType;
    public final IModuleProxy proxy;

    public ChatData(Activity activity, FragmentManager fragmentManager, String account, SessionTypeEnum sessionType,
                    IModuleProxy proxy) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.account = account;
        this.sessionType = sessionType == null ? SessionTypeEnum.P2P : sessionType;
        this.proxy = proxy;
    }
}
