package app.chat;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.synenix.chat.util.CommonUtil;
import com.synenix.xy.activity.ChatActivity;
import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.bean.AVideo;
import com.synenix.xy.bean.Call;
import com.synenix.xy.bean.ChatMessage;
import com.synenix.xy.bean.ChatUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import call.CallStatusManager;

/**
 * The video program's chat list, kept by MainActivity: the users chatted with (targets, by id),
 * their messages and unread counts. Messages stored here outlive the screens (the static store),
 * incoming socket events (a user's call, the assistant) land here, and a message posted to
 * {@link #getHandler()} with what 5 and a target's JSON updates that target.
 */
public class ChatListManager {
    /** True while the program is in the background: the auto-reply timer then rests. */
    public static boolean isPaused;

    private static final Map<Integer, List<ChatMessage>> MESSAGES = new HashMap<>();
    static final long AUTO_REPLY_PERIOD_MS = 60 * 1000L;

    private final MainActivity activity;
    private final Map<Integer, ChatUser> targets = new LinkedHashMap<>();
    private final Handler handler;
    private Activity attachedActivity;
    private boolean muted;
    private boolean autoReply;
    private int unreadCount;
    private final Runnable autoReplyTick = new Runnable() {
        @Override
        public void run() {
            if (!isPaused && autoReply) {
                refreshChatTargets();
            }
            handler.postDelayed(this, AUTO_REPLY_PERIOD_MS);
        }
    };

    public ChatListManager(MainActivity activity) {
        this.activity = activity;
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 5 && msg.obj instanceof String) {
                    addOrUpdateTarget(new Gson().fromJson((String) msg.obj, ChatUser.class));
                    refreshUnreadBadge();
                }
            }
        };
        refreshChatTargets();
    }

    /** Keeps a message in the store of its chat (by target id), once. */
    public static synchronized void storeChatMessage(ChatMessage message) {
        List<ChatMessage> list = MESSAGES.get(message.mTargetId);
        if (list == null) {
            list = new ArrayList<>();
            MESSAGES.put(message.mTargetId, list);
        }
        if (!list.contains(message)) {
            list.add(message);
        }
    }

    /** Stores a changed message (read, say) in place of the stored one. */
    public static synchronized void cacheChatMessage(ChatMessage message) {
        List<ChatMessage> list = MESSAGES.get(message.mTargetId);
        if (list != null) {
            list.remove(message);
        }
        storeChatMessage(message);
    }

    public static synchronized List<ChatMessage> getStoredMessages(int targetId) {
        List<ChatMessage> list = MESSAGES.get(targetId);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public synchronized ChatUser getChatTarget(int id) {
        return targets.get(id);
    }

    public synchronized Map<Integer, ChatUser> getChatTargets() {
        return targets;
    }

    public synchronized void addOrUpdateTarget(ChatUser target) {
        if (target == null) {
            return;
        }
        targets.remove(target.mId);
        targets.put(target.mId, target);
        if (target.mMsgList != null) {
            for (ChatMessage message : target.mMsgList) {
                message.mTargetId = target.mId;
                storeChatMessage(message);
            }
        }
    }

    /** Keeps the target's messages in the store, so that its chat shows them when opened. */
    public void saveTarget(ChatUser target) {
        addOrUpdateTarget(target);
    }

    public synchronized void markTargetRead(ChatUser target) {
        target.mUnreadNum = 0;
        ChatUser kept = targets.get(target.mId);
        if (kept != null) {
            kept.mUnreadNum = 0;
        }
    }

    public synchronized void refreshUnreadBadge() {
        int sum = 0;
        for (ChatUser target : targets.values()) {
            sum += target.mUnreadNum;
        }
        unreadCount = sum;
    }

    public synchronized int getUnreadCount() {
        return unreadCount;
    }

    /** Re-reads each target's messages from the store and counts the unread ones. */
    public synchronized void refreshChatTargets() {
        for (ChatUser target : targets.values()) {
            List<ChatMessage> stored = getStoredMessages(target.mId);
            if (!stored.isEmpty()) {
                target.mMsgList = new ArrayList<>(stored);
            }
        }
        refreshUnreadBadge();
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setAutoReply(boolean autoReply) {
        this.autoReply = autoReply;
    }

    /** Writes a message of this user into the target's chat, as if sent from here. */
    public void sendLocalMessage(ChatUser target, String content) {
        ChatMessage message = new ChatMessage(target.mId);
        message.mIsMine = true;
        message.mTime = System.currentTimeMillis();
        message.mContent = content;
        if (target.mMsgList == null) {
            target.mMsgList = new ArrayList<>();
        }
        target.mMsgList.add(message);
        addOrUpdateTarget(target);
    }

    /**
     * A user calls: a screen that takes calls shows the call dialog (CallStatusManager), any other
     * the main screen's incoming call banner.
     */
    public void handleUserConn(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return;
        }
        final ChatUser user = new ChatUser();
        user.mId = data.optInt("uid");
        user.mNickname = data.optString("nickname");
        user.mHeadImageUrl = data.optString("head_image");
        addOrUpdateTarget(user);
        AVideo caller = new AVideo();
        caller.setId("" + user.mId);
        caller.setName(user.mNickname);
        caller.setAvatar(user.mHeadImageUrl);
        caller.setVideoPrice(data.optInt("video_price"));
        final Call call = new Call();
        call.setAVideo(caller);
        call.setCallId(data.optInt("call_id"));
        call.setType(data.optInt("type", Call.VIDEO));
        call.setReceiver(true);
        activity.runOnUiThread(() -> {
            if (!CallStatusManager.getInstance().startCall(call)) {
                activity.showIpVoiceNotification(true, user);
            }
        });
    }

    /** A message of the assistant: it goes into the assistant's chat as unread. */
    public void handleAssistant(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        ChatUser assistant = getChatTarget(ChatUser.ASISTAN_ID);
        if (assistant == null) {
            assistant = new ChatUser();
            assistant.mId = ChatUser.ASISTAN_ID;
            assistant.mMsgList = new ArrayList<>();
        }
        ChatMessage message = new ChatMessage(ChatUser.ASISTAN_ID);
        message.mTime = System.currentTimeMillis();
        message.mContent = data != null ? data.optString("content") : json.optString("content");
        assistant.mMsgList.add(message);
        assistant.mUnreadNum++;
        addOrUpdateTarget(assistant);
        handler.post(this::refreshUnreadBadge);
    }

    /** A tapped chat notification (extra "chat_uid") opens that chat. */
    public void handleNotificationIntent(Intent intent) {
        int uid = intent.getIntExtra("chat_uid", 0);
        ChatUser target = getChatTarget(uid);
        if (uid == 0 || target == null) {
            return;
        }
        markTargetRead(target);
        Bundle bundle = new Bundle();
        bundle.putString("jsonChatTarget", new Gson().toJson(target));
        CommonUtil.startActivityWithExtras(activity, ChatActivity.class, bundle);
    }

    /** During a call, the screen that comes to the front is the one the call's views follow. */
    public void attachToActivity(Activity activity) {
        attachedActivity = activity;
    }

    public Activity getAttachedActivity() {
        return attachedActivity;
    }

    public void startAutoReplyTimer() {
        handler.removeCallbacks(autoReplyTick);
        handler.postDelayed(autoReplyTick, AUTO_REPLY_PERIOD_MS);
    }

    public void stopAutoReplyTimer() {
        handler.removeCallbacks(autoReplyTick);
    }

    public void cancelNotifications() {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public void destroy() {
        stopAutoReplyTimer();
        handler.removeCallbacksAndMessages(null);
        attachedActivity = null;
    }
}
