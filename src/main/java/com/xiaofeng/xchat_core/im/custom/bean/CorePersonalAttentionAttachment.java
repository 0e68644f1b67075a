package com.xiaofeng.xchat_core.im.custom.bean;

/**
 * A prompt in the room's chat to follow (praise) the room owner (first 54). It carries nothing
 * beyond first and second; a tap praises the owner.
 */
public class CorePersonalAttentionAttachment extends CoreIMCustomAttachment {

    public CorePersonalAttentionAttachment(int first, int second) {
        super(first, second);
    }
}
