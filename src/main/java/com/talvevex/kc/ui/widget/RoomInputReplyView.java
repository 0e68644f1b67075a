/*
 * Shows the message a room chat input is replying to: the sender's name, the message text and a
 * cancel button. setReply fills the two texts and clear empties them. A tap on the cancel image is
 * passed on to the OnReplyCloseListener. getRealHeight measures the content text against this
 * view's current width so a caller can size for it.
 */
package com.talvevex.kc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ayome.sg.R;
import com.xiaofeng.xchat_framework.utils.AppUtil;

/**
 * 房间文字聊天框回复对象展示视图
 *
 */
public class RoomInputReplyView extends ConstraintLayout implements View.OnClickListener {

    private TextView replyNameText;
    private TextView replyContentText;
    private ImageView cancelImage;
    private Context context;
    private View dividerLine;
    private OnReplyCloseListener replyListener;

    public RoomInputReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initView(context);
    }

    public RoomInputReplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initView(context);
    }

    /**
     * This constructor does not inflate, so all child fields stay null. The null checks make
     * clear, getRealHeight and setReply do nothing on such an instance.
     */
    public RoomInputReplyView(Context context) {
        super(context);
        this.context = context;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
    }

    /**
     * 清空数据
     */
    public void clear() {
        if (replyNameText != null) replyNameText.setText("");
        if (replyContentText != null) replyContentText.setText("");
    }

    /**
     * Returns the content text's measured height in pixels, or 0 when the views were never
     * inflated.
     */
    public int getRealHeight() {
        if (replyContentText != null) {
            int width = getMeasuredWidth();
            // The width spec is built from this view's measured width: EXACTLY when it is
            // positive, UNSPECIFIED before the first measure. A height spec of 0 is UNSPECIFIED,
            // so the result is the text's unconstrained height.
            replyContentText.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED), 0);
            int textHeight = replyContentText.getMeasuredHeight();
            return textHeight;
        }
        return 0;
    }

    protected void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_room_input_reply, this);
        dividerLine = findViewById(R.id.v_line);
        replyNameText = findViewById(R.id.tv_reply_name);
        replyContentText = findViewById(R.id.tv_reply_content);
        cancelImage = findViewById(R.id.imgv_reply_cancel);
        // Only the cancel image has this view as its click listener.
        cancelImage.setOnClickListener(this);
    }

    public void setReply(int sendType, CharSequence name, CharSequence content) {
        if (replyNameText != null) replyNameText.setText(name);
        if (replyContentText != null) {
            // 2: image message
            if (sendType == 2) {
                // For image replies the content argument is replaced by a fixed string resource,
                // so the caller's text is not shown.
                content = AppUtil.getAppString(R.string.nim_receive_photo);
            }
            replyContentText.setText(content);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id are ignored.
        if (v.getId() == R.id.imgv_reply_cancel) {
            if (replyListener != null) {
                replyListener.onClose();
            }
        }
    }

    public void setReplyListener(OnReplyCloseListener replyListener) {
        this.replyListener = replyListener;
    }

    public interface OnReplyCloseListener {
        void onClose();
    }
}
