package com.xiaofeng.msgChat.session.module.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.xiaofeng.msgChat.common.ui.recyclerview.adapter.AbsBaseMultiItemFetchLoadAdapter;
import com.xiaofeng.msgChat.common.ui.recyclerview.holder.BaseViewHHolder;
import com.xiaofeng.msgChat.session.module.ChatData;
import com.xiaofeng.msgChat.session.viewholder.BaseMsgViewHolder;
import com.xiaofeng.msgChat.session.viewholder.MsgVHolderFactory;
import com.xiaofeng.xchat_core.R;

import java.util.List;

/**
 * The messages of a chat. Every row is the common message row (nim_message_item) with the
 * content of its kind inside; the kind comes from {@link MsgVHolderFactory}.
 */
public class NimMessageAdapter extends AbsBaseMultiItemFetchLoadAdapter<IMMessage, BaseViewHHolder> {

    /**
     * Time is shown over a message sent more than five minutes after the one above it.
     */
    private static final long SHOW_TIME_INTERVAL = 5 * 60 * 1000L;

    /**
     * What the rows tell the list about.
     */
    public interface ViewHolderEventListener {
        /**
         * The failure mark of a message was tapped (resend).
         */
        void onFailedBtnClick(IMMessage message);

        /**
         * A message was long pressed.
         */
        void onViewHolderLongClick(View clickView, View viewHolderView, IMMessage item);
    }

    private ViewHolderEventListener eventListener;
    /**
     * The chat the messages belong to.
     */
    private ChatData chatData;
    /**
     * The last of the user's messages the other side has read; its row shows "read".
     */
    private String uuid = "";

    public NimMessageAdapter(RecyclerView recyclerView, List<IMMessage> data) {
        super(recyclerView, data);
        List<Class<? extends BaseMsgViewHolder>> all = MsgVHolderFactory.getAllViewHolders();
        for (int i = 0; i < all.size(); i++) {
            addItemType(i, R.layout.nim_message_item, all.get(i));
        }
    }

    @Override
    protected int getViewType(IMMessage item) {
        int type = MsgVHolderFactory.getAllViewHolders().indexOf(MsgVHolderFactory.getNewViewHolder(item));
        return Math.max(type, 0);
    }

    public ViewHolderEventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(ViewHolderEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public ChatData getChatData() {
        return chatData;
    }

    public void setChatData(ChatData chatData) {
        this.chatData = chatData;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid == null ? "" : uuid;
    }

    /**
     * Whether the time shows over message: the first message, and any sent more than five
     * minutes after the one above it.
     */
    public boolean needShowTime(IMMessage message) {
        int index = mData.indexOf(message);
        if (index <= 0) {
            return true;
        }
        IMMessage previous = mData.get(index - 1);
        return message.getTime() - previous.getTime() > SHOW_TIME_INTERVAL;
    }

    /**
     * The row of the message with uuid, or -1.
     */
    public int getItemIndex(String uuid) {
        if (uuid == null) {
            return -1;
        }
        for (int i = 0; i < mData.size(); i++) {
            if (uuid.equals(mData.get(i).getUuid())) {
                return i;
            }
        }
        return -1;
    }
}
