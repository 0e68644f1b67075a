/*
 * Loads the first page of a NIM session's history: up to QUERY_MESSAGE_COUNT messages, fetched in
 * the old-message direction from an empty anchor message. The results arrive asynchronously
 * through the caller's callback.
 */
package com.xiaofeng.xchat_core.utils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.List;

public class NIMUtils {
    /**
     * 每次请求的消息量
     */
    public static final int QUERY_MESSAGE_COUNT = 20;

    /**
     * 初始化查询
     */
    public static void queryMessageList(String imAccount, SessionTypeEnum sessionTypeEnum, RequestCallback<List<IMMessage>> callback) {
        // 以时间为 0 的空消息为锚点，向旧消息方向查询
        IMMessage anchor = MessageBuilder.createEmptyMessage(imAccount, sessionTypeEnum, 0);

        // The callback is attached to the call object returned by queryMessageListEx, so the
        // results reach the caller only through it.
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD,
                QUERY_MESSAGE_COUNT, true).setCallback(callback);
    }
}
