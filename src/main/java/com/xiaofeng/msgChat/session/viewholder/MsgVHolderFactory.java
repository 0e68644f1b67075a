/*
 * Maps an IM message to the row class that displays it, and keeps the fixed list of every row
 * class, whose indexes serve as view types. getNewViewHolder checks the message type first, then
 * the attachment's class in a set order, then the gift code, and falls back to the unknown row.
 * NimMessageAdapter turns the returned class into a view type by looking up its index in
 * getAllViewHolders. The list is filled once in the static initializer and not changed afterwards,
 * so the indexes stay stable for the whole process.
 */
package com.xiaofeng.msgChat.session.viewholder;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.xiaofeng.xchat_core.im.custom.bean.CoreCustomAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.nim.NimCoreBrotherAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.nim.NimCoreCpAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.nim.NimCoreFestivalAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.nim.NimCoreTransferAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.nim.NimMemberAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.nim.NimRoomFamilySummonsAttachment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Which row shows a chat message: texts as text, each kind of card by its attachment, the rest as
 * "unknown".
 */
public final class MsgVHolderFactory {

    /**
     * The first code of a gift given in a private chat.
     */
    public static final int FIRST_P2P_GIFT = 20002;

    /**
     * A class's position here is its view type, so inserting or reordering entries shifts the type
     * of every entry after it. A class returned by getNewViewHolder but missing here would get
     * index -1, which the adapter turns into 0, the unknown row.
     */
    private static final List<Class<? extends BaseMsgViewHolder>> ALL = new ArrayList<>();

    static {
        // Index 0 is the fallback row.
        ALL.add(MessageViewHolderUnknown.class);
        ALL.add(TextMsgViewHolder.class);
        ALL.add(GiftMsgViewHolder.class);
        ALL.add(MessageViewHolderCp.class);
        ALL.add(MessageViewHolderBrother.class);
        ALL.add(MessageViewHolderMember.class);
        ALL.add(RoomFamilySummonsMessageViewHolder.class);
        ALL.add(FestivalMsgViewHolder.class);
        ALL.add(TransferMsgViewHolder.class);
    }

    /**
     * Only static methods; not to be instantiated.
     */
    private MsgVHolderFactory() {
    }

    public static Class<? extends BaseMsgViewHolder> getNewViewHolder(IMMessage message) {
        if (message == null) {
            return MessageViewHolderUnknown.class;
        }
        // The text check runs before any attachment check, so a text message gets the text row
        // whatever attachment it carries.
        if (message.getMsgType() == MsgTypeEnum.text) {
            return TextMsgViewHolder.class;
        }
        MsgAttachment attachment = message.getAttachment();
        // The instanceof checks run in this order, so an attachment matching more than one of
        // these classes gets the first row that matches.
        if (attachment instanceof NimCoreCpAttachment) {
            return MessageViewHolderCp.class;
        }
        if (attachment instanceof NimCoreBrotherAttachment) {
            return MessageViewHolderBrother.class;
        }
        if (attachment instanceof NimMemberAttachment) {
            return MessageViewHolderMember.class;
        }
        if (attachment instanceof NimRoomFamilySummonsAttachment) {
            return RoomFamilySummonsMessageViewHolder.class;
        }
        if (attachment instanceof NimCoreFestivalAttachment) {
            return FestivalMsgViewHolder.class;
        }
        if (attachment instanceof NimCoreTransferAttachment) {
            return TransferMsgViewHolder.class;
        }
        // A CoreCustomAttachment with any other getFirst() value falls through to the unknown row.
        if (attachment instanceof CoreCustomAttachment
                && ((CoreCustomAttachment) attachment).getFirst() == FIRST_P2P_GIFT) {
            return GiftMsgViewHolder.class;
        }
        return MessageViewHolderUnknown.class;
    }

    /**
     * Every row class, in a fixed order (their view types are their places here).
     */
    public static List<Class<? extends BaseMsgViewHolder>> getAllViewHolders() {
        // Callers get a read-only view of ALL and cannot add or remove row classes.
        return Collections.unmodifiableList(ALL);
    }
}
