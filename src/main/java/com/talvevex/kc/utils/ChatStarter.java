/*
 * Thin wrappers that open one-to-one or group chat screens by forwarding to NimUIKitManager.
 */
package com.talvevex.kc.utils;

import android.content.Context;

import com.xiaofeng.msgChat.NimUIKitManager;

public class ChatStarter {
    public static void init(){
    }
    /**
     * 点对点单聊
     *
     * @param context
     * @param account 一对一聊天中的对方id
     */
    public static void startP2P(Context context, String account) {
        NimUIKitManager.startP2P(context,account);
    }

    public static void startP2PById(Context context, long id) {
        // The numeric id is passed as its decimal text, so 123 becomes account "123".
        NimUIKitManager.startP2P(context,""+id);
    }
    
    /**
     * 群聊
     *
     * @param context
     * @param tid     群id
     */
    public static void startTeam(final Context context, final String tid) {
        NimUIKitManager.startTeam(context,tid);
    }
}
