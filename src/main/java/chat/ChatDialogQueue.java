/*
 * Shows queued chat prompts one at a time, on the main thread, as dialog fragments over the top
 * activity. A main-looper handler reacts to message code 1 by polling the next entry and showing
 * it. It then asks the top BaseActivity to dispatch a pause to its fragments and reschedules
 * itself after 200 ms while entries remain. release drops pending messages and nulls the handler,
 * after which scheduling does nothing. Clicks on a shown dialog are forwarded to the listener
 * given at construction.
 */
package chat;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.synenix.xy.activity.BaseActivity;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.ChatUser;
import com.synenix.chat.util.CommonUtil;

import app.call.dialog.MessageDialogFragment;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 会话提示消息队列
 */

public class ChatDialogQueue {

    /**
     * Gap in milliseconds between successive prompts, used each time the handler reschedules
     * itself.
     */
    private final int delayMillis = 200;
    private final int maxAttempts = 3;

    private OnChatUserListener listener;
    private Handler handler;
    /**
     * FIFO of prompts waiting to be shown; each code-1 message polls exactly one entry.
     */
    private Queue<ChatDialogData> pending;

    public ChatDialogQueue(OnChatUserListener listener) {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only message code 1 drives the queue; any other message is ignored.
                if (msg == null || msg.what != 1) {
                    return;
                }
                ChatDialogData nextDialog = pollNext();
                if (nextDialog != null) {
                    showChatDialog(nextDialog.getUser(), nextDialog.getText());
                    notifyActivity();
                }
                // Rescheduling runs even when this poll found nothing, because scheduleNext itself
                // stops once the queue is empty.
                scheduleNext(delayMillis);
            }
        };
        pending = new LinkedList<>();
        this.listener = listener;
    }

    private void clearMessages() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private ChatDialogData pollNext() {
        if (pending != null) {
            return pending.poll();
        }
        return null;
    }

    private void notifyActivity() {
        Activity activity = LokApp.getInstance().getTopActivity();
        if (activity != null && activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            baseActivity.dispatchPauseToFragments();
        }
    }

    private void scheduleNext(int delayMillis) {
        if (handler == null || pending.isEmpty()) {
            return;
        }
        // Posting only when no code-1 message is pending keeps a single tick alive, so repeated
        // calls neither multiply ticks nor restart the delay.
        if (!handler.hasMessages(1)) {
            // Removes every callback and message on this handler before the new tick is posted.
            clearMessages();
            Message msg = handler.obtainMessage();
            msg.what = 1;
            handler.sendMessageDelayed(msg, delayMillis);
        }
    }

    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // With the handler nulled, later scheduleNext calls return early, so the queue stops
            // advancing.
            handler = null;
        }
    }

    public void showChatDialog(ChatUser chatUser, String content) {
        Activity activity = LokApp.getInstance().getTopActivity();
        // Without a top activity the prompt is dropped, not retried.
        if (activity != null) {
            MessageDialogFragment dialogFragment = MessageDialogFragment.newInstance(chatUser, content);
            dialogFragment.setListener(new MessageDialogFragment.OnNotificationClickListener() {
                @Override
                public void onNotificationClick(ChatUser chatUser) {
                    if (listener != null) {
                        listener.onChatUser(chatUser);
                    }
                }
            });
            CommonUtil.showDialogFragment(activity, dialogFragment);
        }
    }

    public interface OnChatUserListener {
        void onChatUser(ChatUser chatUser);
    }
}
