/*
 * Schedules gifts onto a wall that holds at most two tracked cells. enqueue groups gifts by key in
 * presentsByKey and puts new entries on a FIFO queue. Every state change, meaning enqueue and each
 * PresentCallback event from a cell, posts message 18. PresentHandler answers it by trying to show
 * the queue head, and pops the head only if a cell was created. showPresent builds a ComboView for
 * count-1 gifts or a ComposeView otherwise. Removal events drop the cell and possibly its key
 * group, then re-check the queue. Instances come only from Builder.build.
 */
package com.synenix.xy.present;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.synenix.xy.present.bean.Present;
import com.synenix.xy.present.widget.ComboView;
import com.synenix.xy.present.widget.ComposeView;
import com.synenix.xy.present.widget.PresentFrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 礼物墙显示管理器.
 */
public class PresentManager {

    /**
     * Uses the no-argument Handler constructor, so it runs on the looper of the thread that builds
     * the manager. Its weak references keep pending messages from holding the manager or the
     * context alive.
     */
    private static class PresentHandler extends Handler {
        private WeakReference<Context> contextRef;
        private WeakReference<PresentManager> managerRef;

        private PresentHandler(Context context, PresentManager manager) {
            this.managerRef = new WeakReference<>(manager);
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // A message that arrives after the context or the manager has been collected is
            // dropped silently.
            Context context = contextRef.get();
            if (context == null)
                return;

            PresentManager manager = managerRef.get();
            if (manager == null)
                return;

            switch (msg.what) {
                // Message 18 is the only one handled. If tryShow refuses the head, the gift stays
                // first and is retried on the next message 18. There is no timer, so the retry
                // depends on a later event.
                case 18: {
                    if (manager.queue != null && !manager.queue.isEmpty()) {
                        if (manager.tryShow(manager.queue.getFirst())) {
                            manager.queue.pop();
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * 礼物墙动画状态回传监听器接口.
     */
    public interface PresentCallback {
        /**
         * 已开始连击倒计时.
         */
        void onComboStarted();

        /**
         * 已结束连击倒计时.
         */
        void onComboEnded();

        /**
         * 已移除某礼物的显示从礼物墙上.
         *
         * @param present 可空, 传入被移除的礼物
         */
        void onPresentRemoved(Present present);

        /**
         * 等待显示队列变化通知.
         */
        void onQueueChanged();
    }

    /**
     * 礼物动画显示结束时触发监听器接口.
     */
    public interface OnPresentShownListener {
        /**
         * 礼物墙新礼物显示时触发.
         *
         * @param present 礼物实例
         */
        void onPresentShown(Present present);
    }

    /**
     * 礼物墙显示管理器构建类.
     */
    public static class Builder {
        /**
         * 构建礼物墙显示管理器实例.
         *
         * @param listener 显示时触发的监听器
         * @param layout   附属的礼物墙显示容器
         * @return 礼物墙显示管理器实例
         */
        public PresentManager build(Context context,
                                    OnPresentShownListener listener, PresentFrameLayout layout) {
            // listener is not checked and may be null.
            if (context == null)
                throw new NullPointerException("Context can not be null");
            if (layout == null)
                throw new NullPointerException("PresentFrameLayout can not be null");
            // Rejects an empty user name. A null user passes this check.
            if (("").equals(layout.getUser()))
                throw new NullPointerException("PresentFrameLayout need to know the user's name");

            return new PresentManager(context, listener, layout);
        }
    }

    /**
     * Created in the constructor and never replaced. The null checks below guard each use.
     */
    private PresentHandler messageHandler;

    /**
     * 礼物动画显示结束时回传触发监听器.
     */
    private OnPresentShownListener listener;

    /**
     * 附属的礼物墙显示容器.
     */
    private PresentFrameLayout layout;

    /**
     * 等待显示队列.
     */
    private LinkedList<Present> queue;

    /**
     * key-礼物key，value-同key礼物列表.
     */
    private Map<String, LinkedList<Present>> presentsByKey;

    /**
     * 已加入礼物墙显示的视图列表.
     */
    private List<View> views;

    /**
     * Held strongly here. The handler keeps only a weak reference to it.
     */
    private Context context;

    /**
     * 礼物墙状态回传监听器.
     */
    private PresentCallback callback = new PresentCallback() {

        @Override
        public void onComboStarted() {
            // Combo start and end only trigger a re-check. The hasMessages test keeps at most one
            // message 18 pending, so bursts of events collapse into a single attempt.
            if (PresentManager.this.messageHandler != null &&
                    !PresentManager.this.messageHandler.hasMessages(18))
                PresentManager.this.messageHandler.sendEmptyMessage(18);
        }

        @Override
        public void onComboEnded() {
            if (PresentManager.this.messageHandler != null &&
                    !PresentManager.this.messageHandler.hasMessages(18))
                PresentManager.this.messageHandler.sendEmptyMessage(18);
        }

        @Override
        public void onPresentRemoved(Present present) {
            // A null present changes nothing and does not even trigger a re-check.
            if (PresentManager.this.layout == null ||
                    present == null)
                return;

            String key = present.getKey();
            // Cells are tagged with their gift key in showPresent, which is how this lookup finds
            // them. Removing the cell from views frees a slot for isFull.
            View target = PresentManager.this.layout.findViewWithTag(key);
            if (target != null) {
                PresentManager.this.layout.removeView(target);
                PresentManager.this.views.remove(target);
            }

            // A combo group (count 1) is always dropped. Otherwise the group is dropped only when
            // the removed gift's hits are at least the group size. For example, compose gifts of
            // one key with hits 1, 2 and 3: removing hits 1 keeps the group (1 < 3), while
            // removing hits 3 drops it.
            if (PresentManager.this.presentsByKey.get(key) != null) {
                if (present.getCount() == 1)
                    PresentManager.this.presentsByKey.remove(key);
                else if (present.getHits() >= PresentManager.this.presentsByKey.get(key).size())
                    PresentManager.this.presentsByKey.remove(key);
            }

            // Re-check the queue now that a slot may be free.
            if (PresentManager.this.messageHandler != null) {
                if (!PresentManager.this.messageHandler.hasMessages(18))
                    PresentManager.this.messageHandler.sendEmptyMessage(18);
            }
        }

        @Override
        public void onQueueChanged() {
            if (PresentManager.this.messageHandler != null &&
                    !PresentManager.this.messageHandler.hasMessages(18))
                PresentManager.this.messageHandler.sendEmptyMessage(18);
        }
    };

    /**
     * 显示礼物.
     * 
     * @param present 待展示的礼物
     */
    private void showPresent(Present present) {
        // A ComboView is bound to the key's shared list in presentsByKey, so hits that enqueue
        // appends later show up when the cell refreshes. A ComposeView gets only the single gift.
        int count = present.getCount();
        String id = present.getKey();

        if (count == 1) {
            // 构建连击效果视图
            ComboView cv = new ComboView(layout.getContext());
            cv.bind(presentsByKey.get(id), callback, listener);
            cv.applyTheme(layout.getMode());
            cv.setUserName(layout.getUser());
            // The key tag is what refreshView and onPresentRemoved use to find this cell later.
            cv.setTag(id);
            views.add(cv);
            layout.showCell(cv);
        } else {
            // 构建合成效果视图
            ComposeView ev = new ComposeView(layout.getContext());
            ev.bind(layout.getUser(), present, callback, listener);
            ev.setTag(id);
            views.add(ev);
            layout.showCell(ev);
        }
    }

    /**
     * 刷新已显示礼物的连击次数.
     *
     * @param present 待刷新的礼物
     */
    private void refreshView(Present present) {
        // Does nothing when no cell for the key is on the layout. Any child found by tag must be a
        // CellView, or the cast fails.
        View target = layout.findViewWithTag(present.getKey());
        if (target != null)
            ((CellView) target).refresh();
    }

    /**
     * 检查前两个显示视图是否可进入连击.
     */
    private void showNext() {
        if (queue.isEmpty())
            return;

        if (layout.getChildCount() < 2)
            return;

        // Checks at most the first two children and stops at the first one whose canCombo is true.
        // Every child is cast to CellView.
        for (int i = 0; i < 2; i++) {
            View target = layout.getChildAt(i);
            if (target != null && ((CellView) target).canCombo())
                return;
        }
    }

    /**
     * 是否有动画视图正在播放中.
     * 
     * @return 真, 若有动画视图正在播放
     */
    private boolean hasPlayingView() {
        // Returns true as soon as any tracked cell reports isAvailable. A cell that stays
        // available therefore blocks all later gifts.
        int size;
        if (views != null &&
                (size = views.size()) > 0) {
            for (int i = 0; i < size; i++) {
                View view = views.get(i);
                if (view != null && ((CellView) view).isAvailable())
                    return true;
            }
        }
        return false;
    }

    /**
     * 是否已有两个显示视图.
     * 
     * @return 真, 若显示位已被占满
     */
    private boolean isFull() {
        // A null views list counts as full, so no gift would ever be shown.
        return views == null || views.size() >= 2;
    }

    /**
     * The checks run in order: layout present, a free slot, then no available cell. Returning true
     * only after showPresent is what lets the handler pop the queue head.
     */
    private boolean tryShow(Present present) {
        if (layout == null) {
            return false;
        }

        showNext();

        if (isFull()) {
            return false;
        }

        if (hasPlayingView()) {
            return false;
        }

        showPresent(present);
        return true;
    }

    /**
     * 将一个礼物入队.
     * 
     * @param present 待展示的礼物
     */
    public void enqueue(Present present) {
        // Null gifts are ignored, and no message is posted for them.
        if (present == null)
            return;

        int count = present.getCount();
        String id = present.getKey();
        // A count-1 gift whose key already has a group is only appended, and the visible cell is
        // refreshed; it is not queued again. For example, three "rose" gifts in a row give a group
        // of size 3 but a single queue entry.
        if (count == 1) { // 此礼物支持连击
            if (presentsByKey.containsKey(id)) { // 已在连击中
                presentsByKey.get(id).add(present); // 加入连击队列中
                refreshView(present);
            } else { // 新礼物
                LinkedList<Present> presents = new LinkedList<>();
                presents.add(present);
                presentsByKey.put(id, presents);
                if (queue != null) {
                    queue.offer(present); // 加入等待展示序列中
                    showNext();
                }
            }
        } else { // 不支持连击
            if (presentsByKey.containsKey(id)) {
                // Compose gifts are always queued. hits records their position in the key group:
                // the first gets 1, then size + 1 gives 2, 3 and so on.
                present.setHits(presentsByKey.get(id).size() + 1); // 以已有数量加一作为点击次数
                presentsByKey.get(id).add(present);
            } else {
                LinkedList<Present> presents = new LinkedList<>();
                present.setHits(1);
                presents.add(present);
                presentsByKey.put(id, presents);
            }
            if (queue != null) {
                queue.offer(present); // 加入等待展示序列中
                showNext();
            }
        }

        // Every non-null enqueue ends by requesting a show attempt.
        if (messageHandler != null &&
                !messageHandler.hasMessages(18))
            messageHandler.sendEmptyMessage(18);
    }

    /**
     * Private so that only Builder.build, after its checks, can create a manager. The handler is
     * created on the calling thread.
     */
    private PresentManager(Context context, OnPresentShownListener listener, PresentFrameLayout layout) {
        this.context = context;
        this.listener = listener;
        this.layout = layout;
        this.messageHandler = new PresentHandler(this.context, this);
        this.presentsByKey = new HashMap<>();
        this.queue = new LinkedList<>();
        this.views = new ArrayList<>();
    }
}
