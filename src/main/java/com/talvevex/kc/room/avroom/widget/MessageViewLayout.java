/*
 * Wraps the room's chat RecyclerView and its MessageAdapter. Message data, cache state, and view
 * mode are passed straight to the adapter, mostly behind a null check. Long-press, @ mention, and
 * swipe events from the adapter and the swipe helper are forwarded to the single
 * MessageActionListener set through setCallBack. Style attributes are read before the views are
 * built, because the adapter receives styleType when it is constructed.
 */
package com.talvevex.kc.room.avroom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.talvevex.kc.room.avroom.adapter.MessageAdapter;
import com.talvevex.kc.room.avroom.other.CustomLinearLayoutManager;
import com.xiaofeng.xchat_core.bean.CoreChatRoomMessage;
import com.xiaofeng.xchat_core.bean.MessageCacheBean;
import com.xiaofeng.xchat_core.interfaces.IMessageSwipeListener;
import com.xiaofeng.xchat_core.interfaces.IMessageViewHolder;
import com.xiaofeng.xchat_core.manager.IMNetEaseManager;
import com.xiaofeng.xchat_core.utils.reply.ItemTouchHelperCallback;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.view.NoChangeItemAnimator;
import com.xiaofeng.xchat_framework.widget.InterceptFrameLayout;

import java.util.List;

/**
 * 带IM聊天的文本消息列表
 */
public class MessageViewLayout extends InterceptFrameLayout implements IMessageSwipeListener<CoreChatRoomMessage>,
        MessageAdapter.MessageActionListener {

    private Context context;
    private RecyclerView messageList;
    private MessageAdapter adapter;
    private CustomLinearLayoutManager layoutManager;
    /**
     * The single receiver for reply, long-press, and @ events; while it is null, these events are
     * dropped.
     */
    private MessageActionListener callBack;
    private TextView bottomTip;
    /**
     * Read from the MessageView styleType attribute, with 0 as the default, and handed to the
     * adapter.
     */
    private int styleType;

    /**
     * 监听消息列表事件回调
     */
    public interface MessageActionListener {

        /**
         * 左滑回复事件回调
         *
         * @param data 消息体
         */
        void onReply(CoreChatRoomMessage data);

        /**
         * 长按事件回调
         *
         * @param view 消息列表view
         * @param data 长按消息体
         */
        void onMessageClick(View view, CoreChatRoomMessage data);

        /**
         * 点击@事件回调
         *
         * @param noble 被@的昵称
         */
        void onLinkClick(String noble);
    }

    /**
     * 长按消息回调
     *
     * @param view 长按view
     * @param data 长按消息体
     */
    @Override
    public void onMessageLongPress(View view, CoreChatRoomMessage data) {
        // A long press is reported to the listener as onMessageClick.
        if (null != callBack) {
            callBack.onMessageClick(view, data);
        }
    }

    public void addMessages(List<CoreChatRoomMessage> msgs) {
        adapter.addData(msgs);
    }

    public void addMessage(CoreChatRoomMessage messages) {
        adapter.addData(messages);
    }

    public void clearMessages() {
        if (adapter != null) {
            // Also clears the cached messages held by IMNetEaseManager, not only the list on
            // screen.
            adapter.clearData();
            IMNetEaseManager.get().clearMessage();
        }
    }

    /**
     * Used by the swipe helper to get the message behind a row; rows that are not
     * IMessageViewHolder yield null.
     */
    @Override
    public CoreChatRoomMessage getData(RecyclerView.ViewHolder viewHolder) {
        return viewHolder instanceof IMessageViewHolder ? (CoreChatRoomMessage) ((IMessageViewHolder) viewHolder).getData()
                : null;
    }

    /**
     * Pairs with setMessageCache: it takes the adapter's cache snapshot, or null before the
     * adapter exists.
     */
    public MessageCacheBean getCurrentStatus() {
        return adapter != null ? adapter.getCacheState() : null;
    }

    /**
     * @点击事件回调
     *
     * @param noble 被@的昵称
     */
    @Override
    public void onAtMention(String noble) {
        if (callBack != null) {
            callBack.onLinkClick(noble);
        }
    }

    /**
     * A row can be swiped only if its holder is an IMessageViewHolder that allows it.
     */
    @Override
    public boolean isSupportSwipe(RecyclerView.ViewHolder viewHolder) {
        return viewHolder != null && viewHolder instanceof IMessageViewHolder &&
                ((IMessageViewHolder) viewHolder).isSupportSwipe();
    }

    public boolean isLoadingMore() {
        return adapter.isSendingMode();
    }

    public void resetMessages() {
        if (null != adapter) {
            adapter.reportMinimize();
        }
    }

    /**
     * Item滑动回调
     *
     * @param data 相应item消息
     */

    @Override
    public void onSwipe(CoreChatRoomMessage data) {
        // A swipe with no message, or with no listener set, is ignored.
        if (null != data && callBack != null) {
            callBack.onReply(data);
        }
    }

    public MessageViewLayout(Context context) {
        this(context, null);
    }

    public MessageViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before initViews, because the adapter is given styleType when it is built.
        readAttributes(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        if (context == null) {
            return;
        }
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_message_layout, this);

        {
            bottomTip = findViewById(R.id.tv_bottom_tip);
            // Tapping the bottom tip scrolls the list smoothly to the newest message.
            bottomTip.setOnClickListener(view -> {
                if (adapter != null) {
                    adapter.smoothScrollToBottom();
                }
            });

            messageList = findViewById(R.id.rv_message);
            layoutManager = new CustomLinearLayoutManager(context);

            messageList.setOverScrollMode(View.OVER_SCROLL_NEVER);
            messageList.setHorizontalScrollBarEnabled(false);
            messageList.setLayoutManager(layoutManager);
            messageList.addItemDecoration(new RecyclerView.ItemDecoration() {

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    if (parent.getLayoutManager() instanceof LinearLayoutManager) {
                        // The row at position 0 gets only a 5 dp bottom gap, and every other row
                        // gets 5 dp above and below.
                        int position = parent.getChildLayoutPosition(view);
                        if (position == 0) {
                            outRect.bottom = AppUtil.dp2px(5.0F);
                        } else {
                            outRect.top = AppUtil.dp2px(5.0F);
                            outRect.bottom = AppUtil.dp2px(5.0F);
                        }
                    }
                }
            });
            messageList.setItemAnimator(new NoChangeItemAnimator());

            // The adapter gets the list and the bottom tip, and it also listens to the layout
            // manager's scroll events.
            adapter = new MessageAdapter(this.context, messageList, bottomTip, styleType);
            layoutManager.setScrollListener(adapter);
            messageList.setAdapter(adapter);

            adapter.setCallback(this);
            // The list starts scrolled to the bottom.
            adapter.scrollToBottom(true);
        }

    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The styleable comes from the com.xiaofeng.erban R class, not from this module's R.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.xiaofeng.erban.R.styleable.MessageView);
        styleType = typedArray.getInt(com.xiaofeng.erban.R.styleable.MessageView_styleType, 0);
        typedArray.recycle();
    }

    public void onLayoutHook() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    public void setMessageCache(MessageCacheBean cacheState) {
        if (adapter != null) {
            adapter.restoreCache(cacheState);
        }
    }

    public void updateMessages(List<CoreChatRoomMessage> messages, List<CoreChatRoomMessage> pendingMessages, boolean
            onEnterRoom, boolean isOption, int targetTop) {
        if (adapter != null) {
            adapter.setMessages(messages, pendingMessages, onEnterRoom, isOption, targetTop);
        }
    }

    public void flushPendingMessages() {
        if (adapter != null) {
            adapter.showAfterLayout();
        }
    }

    /**
     * 为消息列表开启左滑功能
     */
    public void enableSwipeToReply() {
        // Each call attaches a new swipe helper; the helper asks this view through isSupportSwipe
        // and getData, and reports swipes through onSwipe.
        ItemTouchHelperCallback<CoreChatRoomMessage> itemTouchHelperCallback = new ItemTouchHelperCallback<>
                (context, this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(messageList);
    }

    public void setCallBack(MessageActionListener callBack) {
        this.callBack = callBack;
    }

    //设置消息状态
    public void setMsgState(int state) {
        if (adapter != null) {
            adapter.setViewMode(state);
        }
    }

    //设置消息列表数据
    public void setNewData(List<CoreChatRoomMessage> data) {
        if (adapter != null) {
            adapter.setNewData(data);
        }
    }

    /**
     * Clicks are routed to the adapter's rows, not set on this layout itself.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        if (adapter != null) {
            adapter.setClickListener(listener);
        }
    }

    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
