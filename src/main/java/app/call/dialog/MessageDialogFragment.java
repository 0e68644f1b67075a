package app.call.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synenix.xy.bean.ChatUser;
import com.synenix.chat.util.ImageUtil;
import com.synenix.xy.widget.ImageCircleView;
import com.solnovo.R;

import app.call.dialog.BaseDialogFragment2;

/**
 *
 * 消息对话
 */
public class MessageDialogFragment extends BaseDialogFragment2 implements View.OnClickListener {

    private String messageContent;
    /**
     * Auto-dismisses after 5 s. The field is null once the dialog is dismissed.
     */
    private DismissHandler dismissHandler;
    private ImageCircleView headImage;
    private TextView titleText;
    private TextView contentText;
    private TextView ageText;
    private TextView replyButton;
    private RelativeLayout bottomFullLayout;
    private RelativeLayout notificationLayout;
    private OnNotificationClickListener listener;
    private GestureDetector gestureDetector;
    private ChatUser chatUser;

    /**
     * The user is stored as Serializable and read back in onViewCreated.
     */
    public static MessageDialogFragment newInstance(ChatUser user, String messageContent) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("msg_chat_user", user);
        bundle.putString("msg_content", messageContent);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(OnNotificationClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    private class DismissHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Only what = 1 dismisses.
            if (msg.what != 1) {
                return;
            }
            dismiss();
        }
    }

    public MessageDialogFragment() {
    }

    @Override
    public View createContentView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_title, container, false);
    }

    /**
     * Clears the window animation so the banner closes without its exit animation, then dismisses
     * 10 ms later. It needs onViewCreated to have created the handler.
     */
    public void scheduleDismiss() {
        if (null != getDialog() && null != getDialog().getWindow()) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.windowAnimations = 0;
            window.setAttributes(lp);
        }
        dismissHandler.sendEmptyMessageDelayed(1, 10);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancels the pending auto-dismiss so dismiss() is not run a second time.
        if (dismissHandler != null) {
            dismissHandler.removeCallbacksAndMessages(null);
            dismissHandler = null;
        }
    }

    protected float getDimAmount() {
        return 0;
    }

    public void bindMessage( ChatUser user,String content) {
        // A null user leaves the layout's default texts.
        if (user == null) {
            return;
        }
        titleText.setText(user.mNickname);
        contentText.setText(content);
        ageText.setText(String.valueOf(user.age));
        // Id -1 ignores the avatar URL and always shows the fixed matchmaker head image.
        if(user.mId ==-1){
            ImageUtil.displayImage("",headImage, R.drawable.img_matchmaker_head);
            return;
        }else {
            int defaultImage = user.sex == 1 ? R.drawable.ic_head_male : R.drawable.ic_head_female;
            ImageUtil.displayImage(user.mHeadImageUrl, headImage, defaultImage);
        }

    }


    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        int i = v.getId();
        // The whole notification and the reply button both report the user from the arguments.
        if (i == R.id.rlyt_notification || i == R.id.bt_reply) {
            listener.onNotificationClick(chatUser);

        }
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
        // Full width, wrap-content height, top of the screen, undimmed.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.TOP);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(lp);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            chatUser = (ChatUser) bundle.getSerializable("msg_chat_user");
            messageContent = bundle.getString("msg_content");
        }

        bottomFullLayout = (RelativeLayout) view.findViewById(R.id.rlyt_bottom_full);
        notificationLayout = (RelativeLayout) view.findViewById(R.id.rlyt_notification);
        dismissHandler = new DismissHandler();
        headImage = (ImageCircleView) view.findViewById(R.id.iv_msg_header);
        titleText = (TextView) view.findViewById(R.id.message_title);
        contentText = (TextView) view.findViewById(R.id.message_content);
        ageText = (TextView) view.findViewById(R.id.tv_age);

        replyButton = (TextView) view.findViewById(R.id.bt_reply);
        replyButton.setOnClickListener(this);
        notificationLayout.setOnClickListener(this);
        dismissHandler.sendEmptyMessageDelayed(1, 5 * 1000);
        bindMessage(chatUser,messageContent);
        //滑动窗口
        notificationLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        // Assigned after the touch listener is set. That listener reads the field only when a
        // touch arrives, after this method has returned.
        gestureDetector = new GestureDetector(getActivityExp(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector receive the rest of the gesture.
                // Otherwise flings and taps are never reported.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // An upward fling (negative velocityY) faster than 300 px/s dismisses, for example
                // -450 dismisses and -250 or +450 does not.
                int touchSlop = 300;
                if (Math.abs(velocityY) > touchSlop && velocityY < 0) {
                    dismiss();
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed single tap fires only once no double tap follows. It does nothing
                // while no listener is set.
                if (listener != null) {
                    listener.onNotificationClick(chatUser);
                }
                return super.onSingleTapUp(e);
            }
        });
    }

    public interface OnNotificationClickListener {
        void onNotificationClick(ChatUser user);
    }
}
