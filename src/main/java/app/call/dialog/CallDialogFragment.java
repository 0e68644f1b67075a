package app.call.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.AVideo;
import com.synenix.xy.bean.Call;
import com.synenix.xy.bean.ChatMessage;
import com.synenix.xy.bean.ChatUser;
import com.synenix.chat.util.DebugLog;
import com.synenix.chat.util.LiveSocketManager;
import com.synenix.chat.util.ShareDataManager;
import com.solnovo.R;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import app.call.dialog.BaseDialogFragment2;
import call.CallStatusManager;
import app.chat.ChatListManager;
import app.util3.ImageLoader2;
import app.network.AppHelper;
import app.network.HttpClient;
import vibration.VibrationController;

/**
 * Incoming-call banner pinned to the top of the screen. On view creation it starts an optional
 * vibration and a one-minute auto hang-up. release() stops both and runs on every dismiss() and on
 * cleanup().
 */
public class CallDialogFragment extends BaseDialogFragment2 implements View.OnClickListener {
    private CallActionListener callListener;
    private ImageView headImage;
    private TextView nameText;
    private TextView ageText;
    private TextView contentText;
    private RelativeLayout bottomContent;
    private ImageView hangUpImage;
    private ImageView acceptImage;
    private ChatUser chatUser;
    private VibrationController vibrator;
    private TimeoutHandler timeoutHandler;
    private boolean needVibrator;
    private Call call;
    /**
     * Adds a received message, not a sent one, from the caller into the caller's chat. It returns
     * without doing anything when there is no main activity or no chat manager.
     */
    private void sendCallMessage(String mContent) {
        MainActivity mGrilsActivity = LokApp.getInstance().getMainActivity();
        if (mGrilsActivity == null) {
            return;
        }
        ChatListManager mChatManager = mGrilsActivity.getChatManager();
        if (mChatManager == null) {
            return;
        }
        // Sender id and local id are both the caller's id, taken from getChatUser().
        int mSendUserId = getChatUser().mId;
        int mLocalUserId = mSendUserId;
        ChatMessage mChatMessage = new ChatMessage(mLocalUserId);
        mChatMessage.mIsMine = false;
        mChatMessage.mTime = System.currentTimeMillis();
        mChatMessage.mContent = mContent;
        mChatMessage.mContentType = 11;
        // The chat manager's existing target is preferred, so its message list and unread count
        // keep growing. The user built from the call is only a fallback.
        ChatUser sendTarget = mChatManager.getChatTarget(chatUser.mId);
        if (sendTarget == null) {
            sendTarget = getChatUser();
        }
        sendTarget.mMsgList.add(mChatMessage);

        // When the chat screen is open on this caller, the message is shown there. Otherwise it
        // only counts as unread.
        if ((LokApp.getInstance().getChatActivity() != null) &&
                LokApp.getInstance().getChatActivity().isChattingWith(mSendUserId)) {
            LokApp.getInstance().getChatActivity().showMessage(mChatMessage);
        }
        else {
            sendTarget.mUnreadNum++;
        }

        mChatManager.addOrUpdateTarget(sendTarget);
        mChatManager.saveTarget(sendTarget);
        // The target is saved first, then posted as a serialized copy to the chat manager's
        // handler with what = 5.
        Message mMessage = new Message();
        mMessage.what = 5;
        mMessage.obj = new Gson().toJson(sendTarget);
        mChatManager.getHandler().sendMessage(mMessage);
    }
    public interface CallActionListener {
        void onAccept();
        void onHangUp();
    }

    public static CallDialogFragment newInstanceDefault() {
        return newInstance(true);
    }

    /**
     * The flag goes into the arguments so it survives the fragment being re-created. onViewCreated
     * reads it back.
     */
    public static CallDialogFragment newInstance(boolean needVibrator) {
        CallDialogFragment mFragment = new CallDialogFragment();
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("is_need_vibrator", needVibrator);
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    /**
     * Only clears the calling flag, and only while a main activity exists.
     */
    private void stopRingtone() {
        if (LokApp.getInstance().getMainActivity() == null) {
            return;
        }
        CallStatusManager.getInstance().setCalling(false);
    }

    /**
     * Repeated calls are harmless because each field is nulled once stopped. Removing all messages
     * cancels a pending timeout, so no hang-up fires after the dialog is gone.
     */
    private void release() {
        if (needVibrator && vibrator != null) {
            vibrator.stop();
            vibrator = null;
        }
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
    }

    /**
     * Built once from the call's AVideo. This needs call and AVideo to be non-null and an id that
     * Integer.parseInt accepts, otherwise it throws.
     */
    private ChatUser getChatUser() {
        if (chatUser == null) {
            chatUser = new ChatUser();
            chatUser.mId = Integer.parseInt(call.getAVideo().getId());
            chatUser.mUserType = 0;
            chatUser.mEnable = true;
            chatUser.mVideoPrice = call.getAVideo().getVideoPrice();
            chatUser.mAudioPrice = call.getAVideo().getAudioPrice();
            chatUser.mNickname = call.getAVideo().getName();
            chatUser.mHeadImageUrl = call.getAVideo().getAvatar();
            chatUser.mLevel = call.getAVideo().getLevel();
        }
        return chatUser;
    }

    private void bindCallInfo() {
        if (call == null || call.getAVideo() == null) {
            return;
        }
        AVideo attr = call.getAVideo();
        if (attr == null) {
            return;
        }
        // Sex 1 picks the male drawables; any other value picks the female ones.
        int defaultImage = attr.getSex() == 1 ? R.drawable.ic_head_male : R.drawable.ic_head_female;
        ImageLoader2.displayRounded(headImage, attr.getAvatar(), R.dimen.dimend_1,
                R.color.white, defaultImage);
        nameText.setText(attr.getName());
        ageText.setBackgroundResource(attr.getSex() == 1 ? R.drawable.ic_male : R.drawable.ic_female);
        ageText.setText(String.valueOf(attr.getAge()));
        contentText.setText(call.getCallText());
    }

    /**
     * "overtime" is 1 when the timeout hangs up and 0 when the user taps hang up. The result is
     * only logged, so a failed request leaves the dialog unaffected.
     */
    private void sendRefuseRequest(int readContent) {
        if (call == null) {
            return;
        }
        HttpClient.Params params = new HttpClient.Params();
        params.put("user_id", call.getAVideo().getId());
        params.put("type", "" + call.getType());
        params.put("call_id", "" + call.getCallId());
        params.put("overtime", "" + readContent);
        AppHelper.get("/app/paycall/refuse.php", params, new HttpClient.Listener2<JSONObject>() {
            @Override
            public void onResult(boolean isSucceed, JSONObject messageBean) {
               DebugLog.logInfo("aaa", "ANSWER_REFUSE:" + messageBean);
            }
        });
    }


    @Override
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }


    public CallDialogFragment() {
    }

    @Override
    public View createContentView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_call, container, false);
    }

    public void cleanup() {
        release();
    }

    /**
     * Does nothing without a call. Group calls go out through LiveSocketManager instead of the
     * refuse request. In both cases the calling flag clears and a timestamp is recorded under the
     * caller's id.
     */
    public void hangUp(int readContent) {
        if (call == null) {
            return;
        }
        if(call.isFromGroup()){
            LiveSocketManager.getInstance().sendInputting(call.getAVideo().getId());
        }else{
            sendRefuseRequest(readContent);
        }

        stopRingtone();
        ShareDataManager.getInstance().recordTimeStamp(call.getAVideo().getId());
    }

    public void setCall(Call call) {
        this.call = call;
    }

    @Override
    public void dismiss() {
        // Calling release() after super.dismiss() means every dismiss path stops the vibration and
        // the timeout.
        super.dismiss();
        release();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A touch outside the banner or the back key closes the dialog without dismiss(), so the
        // vibration and the timeout are stopped here as well.
        super.onDismiss(dialog);
        release();
    }

    public void setCallListener(CallActionListener callListener) {
        this.callListener = callListener;
    }

    /**
     * The activity is held weakly, so the pending one-minute message does not keep it alive. If
     * the activity is gone when the message arrives, the message is dropped.
     */
    private class TimeoutHandler extends android.os.Handler {

        private WeakReference<Activity> activityRef;

        public TimeoutHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // Order: refuse with overtime 1, log a message for type 1 calls, dismiss, then
                    // notify the listener.
                    hangUp(1);
                    if (call != null && call.getType() == 1) {
                        sendCallMessage(activity.getString(R.string.send_video_request));
                    }
                    dismiss();
                    if (callListener != null) {
                        callListener.onHangUp();
                    }
                    break;
            }
        }
    }


    protected float getDimAmount() {
        return 0;
    }


    @Override
    public void onClick(View v) {
        // Without a listener every click is ignored, including hang up.
        if (callListener == null) {
            return;
        }
        int i = v.getId(); {

        if (i == R.id.imgv_hung_up) {
            hangUp(0);
            // hangUp() has already returned early here, so only dismiss and notify are left.
            if (call == null) {
                dismiss();
                callListener.onHangUp();
                return;
            }
            if (call.getType() == 1) {
                sendCallMessage(getString(R.string.send_video_request));
            }
            callListener.onHangUp();
            dismiss();

        } else if (i == R.id.imgv_accept) {
            callListener.onAccept();
            dismiss();
            stopRingtone();

        } else if (i == R.id.llyt_bottom_content) {
            dismiss();
            stopRingtone();

        }
        }
    }



    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onStart() {
        super.onStart();
        if (null == getDialog() || null == getDialog().getWindow()) {
            return;
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = getDimAmount();
        lp.windowAnimations = R.style.CallDialogFragment;
        // Full width and wrap-content height, at the top, on a transparent
        // background. A dim amount of 0 keeps the screen behind fully visible.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.TOP);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(lp);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assumes arguments exist, which holds only when the fragment is built through
        // newInstance().
        needVibrator = getArguments().getBoolean("is_need_vibrator");
        timeoutHandler = new TimeoutHandler(getActivityExp());
        headImage = (ImageView) view.findViewById(R.id.imgv_head);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        ageText = (TextView) view.findViewById(R.id.tv_age);
        contentText = (TextView) view.findViewById(R.id.tv_content);
        bottomContent = (RelativeLayout) view.findViewById(R.id.llyt_bottom_content);
        hangUpImage = (ImageView) view.findViewById(R.id.imgv_hung_up);
        acceptImage = (ImageView) view.findViewById(R.id.imgv_accept);


        hangUpImage.setOnClickListener(this);
        acceptImage.setOnClickListener(this);
        bottomContent.setOnClickListener(this);

        // hang up automatically when the call is not answered within a minute
        timeoutHandler.sendEmptyMessageDelayed(1, 1000 * 60);
        // Binds nothing when setCall() has not run before the view is created.
        bindCallInfo();

        if (needVibrator) {
            vibrator = new VibrationController(getActivityExp());
            vibrator.start();
        }
    }
}
