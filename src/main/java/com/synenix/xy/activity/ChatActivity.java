/*
 * Runs the chat screen for a single user whose details arrive as JSON in the intent. The screen
 * finishes at once when that JSON is missing, and registers itself with LokApp while open. Every
 * message shown here, whether typed text, a sent present or a voice upload, goes through
 * showMessage. That method files the message under the partner's id in ChatListManager, then
 * appends it to the list on the UI thread. Server calls go through AppHelper, and checkHttpResult
 * decides whether a reply succeeded. When the local or server balance falls short, the present
 * path falls back to showChargeTip, and the video call path does the same when the call is
 * unaffordable.
 */
package com.synenix.xy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.solnovo.R;
import com.synenix.chat.util.CallUtils;
import com.synenix.chat.util.CommonUtil;
import com.synenix.chat.util.PresentEffectQueue;
import com.synenix.chat.util.UserCallHelper;
import com.synenix.xy.adatper.ChatAdapter;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.AVideo;
import com.synenix.xy.bean.Call;
import com.synenix.xy.bean.ChatMessage;
import com.synenix.xy.bean.ChatUser;
import com.synenix.xy.present.bean.Present;
import com.synenix.xy.present.widget.PresentPanel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.chat.ChatListManager;
import app.databinding2.ActivityChatBinding;
import app.network.AppHelper;
import app.network.HttpClient;
import app.present.PresentData;
import app.rank.TrumpetMarqueeHandler;
import app.session.UserSessionManager;
import paydialog.LoadingDialog;
import profile.viewmodel.UserInfoViewModel;

/**
 * The chat with one user (the target comes as JSON in the extra "jsonChatTarget"): its messages
 * (kept by {@link ChatListManager}), text sent to the server, the present panel and its gifts,
 * and the video call with the other user, which asks for a recharge when the balance is short.
 */
public class ChatActivity extends BaseActivity implements PresentPanel.PanelListener {
    /**
     * Parsed from the intent in onCreate. Past that method's check it is never null, and most
     * methods here dereference it without checking.
     */
    public ChatUser chatUser;
    public PresentData presentData;
    public PresentPanel panel;
    /**
     * Shown and faded out by showChargeTip.
     */
    public ImageView iv_activity_chat_charge_pic_tips;
    /** Whether a file upload (a voice message) is running. */
    public final UploadState upLoadLoadingState = new UploadState();

    private ActivityChatBinding binding;
    private ChatAdapter adapter;
    /**
     * Filled from the store for this partner before the adapter is built around it.
     */
    private final List<ChatMessage> messages = new ArrayList<>();
    /**
     * Holds the last value given to updateOnlineStatusOnUi.
     */
    private boolean online;
    private final ChatPanel chatPanel = new ChatPanel();
    /**
     * Stays null when onCreate finishes early, which is why onDestroy checks it.
     */
    private TrumpetMarqueeHandler trumpetHandler;

    /**
     * Its loading LiveData starts as false.
     */
    public static class UploadState {
        public final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    }

    /** What a tap on a message of this chat does: it counts as read. */
    public class ChatPanel {
        /**
         * The message is marked read and re-cached with cacheChatMessage, not stored again as
         * showMessage would do.
         */
        public void onMessageClick(ChatMessage message) {
            message.mIsRead = 1;
            ChatListManager.cacheChatMessage(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = getIntent().getStringExtra("jsonChatTarget");
        // A missing or empty extra gives null, and so does a JSON null.
        chatUser = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, ChatUser.class);
        if (chatUser == null) {
            // Returning here skips all setup, so binding, adapter and the handler stay unset for
            // the rest of this short life.
            finish();
            return;
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_chat);
        binding.setChatUser(chatUser);
        panel = binding.panel;
        iv_activity_chat_charge_pic_tips = binding.ivChargePicTips;
        // Registers this screen app-wide; onDestroy undoes it only while this instance is still
        // the registered one.
        LokApp.getInstance().setChatActivity(this);

        messages.addAll(ChatListManager.getStoredMessages(chatUser.mId));
        adapter = new ChatAdapter(messages, chatUser);
        binding.ptrChatList.setLayoutManager(new LinearLayoutManager(this));
        binding.ptrChatList.setAdapter(adapter);
        // The header shows the user's remarks when set, otherwise the nickname.
        refreshTitleOnUi();

        binding.imgBtnBack.setOnClickListener(v -> finish());
        binding.tvSend.setOnClickListener(v -> sendText(binding.etChatMsg.getText().toString()));
        binding.llPresent.setOnClickListener(v -> loadPresents());
        binding.btnVideo.setOnClickListener(v -> checkAnchorAndStartCall());
        // The lifecycle owner is set before the view model so its LiveData bindings update with
        // this screen.
        binding.setLifecycleOwner(this);
        binding.setViewModel(new ViewModelProvider(this).get(UserInfoViewModel.class));
        // The gift marquee over the chat: the presents the program's users sent lately.
        trumpetHandler = new TrumpetMarqueeHandler(this, "" + UserSessionManager.getInstance().getUser().getId());
        // Starts the marquee with message 4385; onDestroy sends 4388 to the same handler.
        trumpetHandler.sendEmptyMessage(4385);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (trumpetHandler != null) {
            trumpetHandler.sendEmptyMessage(4388);
        }
        // An older chat screen destroyed after a newer one opened must not clear the newer
        // registration.
        if (LokApp.getInstance().getChatActivity() == this) {
            LokApp.getInstance().setChatActivity(null);
        }
    }

    public boolean isChattingWith(int uid) {
        // A finishing screen counts as not chatting, even with the same user id.
        return chatUser != null && chatUser.mId == uid && !isFinishing();
    }

    public boolean isCurrentChatUser(int uid) {
        return isChattingWith(uid);
    }

    public ChatPanel getChatPanel() {
        return chatPanel;
    }

    /** Adds a message to the list on screen and to the chat's store. */
    public void showMessage(ChatMessage message) {
        // The target id is overwritten with this chat's partner, so any message passed in is filed
        // under this chat.
        message.mTargetId = chatUser.mId;
        // Storing runs on the calling thread while the list update is posted to the UI thread, so
        // this can be called from a background callback.
        ChatListManager.storeChatMessage(message);
        runOnUiThread(() -> {
            adapter.addData(message);
            binding.ptrChatList.scrollToPosition(adapter.getItemCount() - 1);
        });
    }

    public void refreshTitleOnUi() {
        runOnUiThread(() -> binding.tvHeaderTitle.setText(
                TextUtils.isEmpty(chatUser.remarks) ? chatUser.mNickname : chatUser.remarks));
    }

    /** 1 online, anything else offline. */
    public void updateOnlineStatusOnUi(int otherOnline) {
        online = otherOnline == 1;
        runOnUiThread(() -> binding.tvActivityChatStatus.setText(online ? R.string.online : R.string.offline));
    }

    public void showNoticeView() {
        runOnUiThread(() -> binding.noticeView.show());
    }

    /** Sends a text: it shows at once and goes to the server (/app/mailbox/send_msg.php). */
    public void sendText(String text) {
        // Text that is empty or only whitespace sends nothing and leaves the input as it is.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        // The message is cleared and shown before the server answers. A failed post only shows a
        // toast, and the message stays on screen and in the store.
        binding.etChatMsg.setText("");
        ChatMessage message = new ChatMessage(chatUser.mId);
        message.mIsMine = true;
        message.mTime = System.currentTimeMillis();
        message.mContent = text;
        // Content types in this class are 1 for text, 2 for voice and 3 for a present.
        message.mContentType = 1;
        showMessage(message);
        HttpClient.Params params = new HttpClient.Params();
        params.put("user_id", "" + chatUser.mId);
        params.put("content_type", "1");
        params.put("content", text);
        AppHelper.postForm("/app/mailbox/send_msg.php", params, (ok, obj) -> checkHttpResult(ok, obj));
    }

    /** False (with the server's words or the network error shown) unless the reply is a 200. */
    public boolean checkHttpResult(boolean success, JSONObject obj) {
        if (success && obj != null && obj.optInt("code") == 200) {
            return true;
        }
        // For example, a successful request whose reply has code 500 and desc "busy" shows "busy".
        // A failed request or a null body shows network_err instead.
        CommonUtil.showMessage(this, obj != null && success ? obj.optString("desc") : getString(R.string.network_err));
        return false;
    }

    /** Fetches the presents (/app/present/list.php) and opens the panel with them. */
    public void loadPresents() {
        LoadingDialog dialog = CommonUtil.getLoadingDialog(this);
        dialog.show();
        // The spinner and this activity go to the callback, which handles the list it returns.
        AppHelper.get("/app/present/list.php", null, new PresentListCallback(dialog, this));
    }

    public List<Present> parsePresentList(JSONArray array) {
        List<Present> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                // Array entries that are not JSON objects are skipped.
                list.add(new Gson().fromJson(item.toString(), Present.class));
            }
        }
        return list;
    }

    public void showPresentPanel() {
        panel.show();
    }

    public void sendGift(Present present, ChatAdapter.ChatActionCallback callback, int presentId) {
        sendPresentWithCallback(present, callback, presentId);
    }

    /**
     * Sends a present to the chat partner (/app/present/send.php). The store says whether the
     * balance covered it; a short balance shows the charge prompt instead.
     */
    public void sendPresentWithCallback(Present present, ChatAdapter.ChatActionCallback callback, int presentId) {
        // The local balance is checked first. For example, a gift count of 5 against a price of 10
        // shows the charge prompt and sends no request.
        if (UserSessionManager.getInstance().getUser().getGiftCount() < present.getPrice()) {
            showChargeTip();
            return;
        }
        HttpClient.Params params = new HttpClient.Params();
        params.put("user_id", "" + chatUser.mId);
        // A presentId of 0 falls back to the present's own id, as onSendGift uses it.
        params.put("present_id", "" + (presentId != 0 ? presentId : present.getId()));
        params.put("count", "1");
        AppHelper.postForm("/app/present/send.php", params, (ok, obj) -> {
            if (!checkHttpResult(ok, obj)) {
                return;
            }
            JSONObject data = obj.optJSONObject("data");
            // A result of 1 means the server took the present, and the new balance comes from
            // gift_count. Any other result, or missing data, shows the charge prompt.
            if (data != null && data.optInt("result") == 1) {
                UserSessionManager.getInstance().getUser().setGiftCount(data.optInt("gift_count"));
                panel.setBalance(UserSessionManager.getInstance().getUser().getGiftCount());
                PresentEffectQueue.getInstance().enqueue(present, binding.svgaSuperGift, this);
                ChatMessage message = new ChatMessage(chatUser.mId);
                message.mIsMine = true;
                message.mTime = System.currentTimeMillis();
                message.mContent = present.getName();
                message.mContentType = 3;
                showMessage(message);
                // The caller's callback is confirmed only after the server accepted the present.
                if (callback != null) {
                    callback.onConfirm();
                }
            } else {
                showChargeTip();
            }
        });
    }

    /** The charge prompt: the tip picture fades out, and the recharge offer opens. */
    public void showChargeTip() {
        iv_activity_chat_charge_pic_tips.setVisibility(View.VISIBLE);
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        // The picture goes from fully visible to transparent over 2000 ms.
        fade.setDuration(2000);
        fade.setAnimationListener(new ChargeTipAnimationListener(this));
        iv_activity_chat_charge_pic_tips.startAnimation(fade);
        // Passes order type 6 and the partner's id. A non-member gets the need-VIP toast and then
        // the membership screen; a member sees only the fade.
        CommonUtil.checkVipAccessWithTip(this, 6, chatUser.mId, true);
    }

    public void answerQuestion(ChatMessage message, int answer) {
        message.setHasAnwser(true);
        // An answer of 1 sends answer_one and any other value sends answer_two, after the choice
        // is cached.
        message.setAnswerType(answer);
        ChatListManager.cacheChatMessage(message);
        sendText(answer == 1 ? message.getAnswer_one() : message.getAnswer_two());
    }

    /** A call that the balance can't carry shows the charge prompt: true then. */
    public boolean tryShowCallDialog() {
        // The price is raised to at least 1, so a partner priced at 0 is checked as costing 1.
        if (UserCallHelper.isCallAffordable(Math.max(chatUser.mVideoPrice, 1))) {
            return false;
        }
        showChargeTip();
        return true;
    }

    public void checkCameraAndMicPermission() {
        // Starts the call directly, with no check of its own.
        startVideoCall();
    }

    public void checkAnchorAndStartCall() {
        if (!tryShowCallDialog()) {
            startVideoCall();
        }
    }

    /** Calls the chat partner by video: CallUtils checks the caller, then VideoChatViewActivity. */
    public void startVideoCall() {
        Call call = new Call();
        AVideo video = new AVideo();
        video.setId("" + chatUser.mId);
        video.setName(chatUser.mNickname);
        video.setAvatar(chatUser.mHeadImageUrl);
        video.setVideoPrice(chatUser.mVideoPrice);
        call.setAVideo(video);
        call.setType(Call.VIDEO);
        CallUtils.tryStartVideoCall(this, call, true, 0, 0, chatUser.mId, 0, 0, false, null);
    }

    public void onSendFileSuccess(long duration) {
        ChatMessage message = new ChatMessage(chatUser.mId);
        message.mIsMine = true;
        message.mTime = System.currentTimeMillis();
        message.mContentType = 2;
        // The duration is narrowed to int.
        message.mVoiceTime = (int) duration;
        showMessage(message);
    }

    public void onSendFileDone() {
        // The panel's balance is refreshed from the session user.
        panel.setBalance(UserSessionManager.getInstance().getUser().getGiftCount());
    }

    @Override
    public void onChargeClick() {
        // Whether the user is a member is ignored here; a non-member is simply sent to the
        // membership screen.
        CommonUtil.checkVipAccess(this, 6, chatUser.mId);
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onSendGift(Present present) {
        // Passing no callback and presentId 0 sends the present's own id.
        sendPresentWithCallback(present, null, 0);
    }
}
