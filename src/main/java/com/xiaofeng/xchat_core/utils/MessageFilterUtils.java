/*
 * Decides whether an incoming chat room message can be skipped; true means no handling is needed.
 * A null message is skipped. On the "sendMessageReport" route, attachments whose first type is 57,
 * 520 or 15 are skipped, and so is type 2 unless its second type is 21 or 22. Every other message
 * is kept.
 */
package com.xiaofeng.xchat_core.utils;

import com.xiaofeng.xchat_core.bean.CoreChatRoomMessage;
import com.xiaofeng.xchat_core.im.custom.bean.CoreIMCustomAttachment;

public class MessageFilterUtils {

    public static boolean checkNoNeedMsg(CoreChatRoomMessage cm) {
        //不需要处理的消息
        if (cm == null)return true;
        if ("sendMessageReport".equalsIgnoreCase(cm.getRoute())){
            CoreIMCustomAttachment attachment = cm.getAttachment();
            if (attachment.getFirst() == 57){
                return true;
            }

            if (attachment.getFirst() == 2){
                if (attachment.getSecond()==21 || attachment.getSecond()==22)
                    return false;
                return true;
            }

            if (attachment.getFirst() == 520){
                return true;
            }

            if (attachment.getFirst() == 15){
                return true;
            }

        }
        return false;
    }
}
