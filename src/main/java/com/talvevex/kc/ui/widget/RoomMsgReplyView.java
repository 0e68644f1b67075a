/*
 * Shows a quoted reply inside a room message: the name being replied to, then either the quoted
 * text or a thumbnail image. bindReply stores the reply's fields and switches which part is
 * visible by send type, and setContent unpacks a CoreReplyBean into bindReply. Tapping this view
 * opens a ReplyTipDialog with the stored name, mentions and content for a text reply, or an image
 * viewer on the stored URL for an image reply. Both actions require the context to be an
 * AbsCommonMvpActivity.
 */
package com.talvevex.kc.ui.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ayome.sg.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.talvevex.kc.room.widget.dialog.ReplyTipDialog;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity;
import com.xiaofeng.xchat_core.bean.CoreReplyBean;
import com.xiaofeng.xchat_core.utils.ImageViewerHelper;
import com.xiaofeng.xchat_framework.utils.AppUtil;

/**
 * 房间消息（消息文本）展示视图
 *
 */
public class RoomMsgReplyView extends ConstraintLayout implements View.OnClickListener {

    private TextView replyNameText;
    private TextView replyContentText;
    private RoundedImageView photoView;
    private Context context;
    private View dividerLine;

    /**
     * Kept from the last bindReply so that onClick can build the dialog or the image viewer
     * without reading back from the views.
     */
    private int nobleId;
    private String replyName;
    private int sendType;
    private String atUsers;
    private String content;
    private String url;

    public RoomMsgReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initView(context);
    }

    public RoomMsgReplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initView(context);
    }

    /**
     * This constructor does not inflate, so the child views stay null. bindReply and setContent
     * need an instance built by one of the attribute constructors, and getRealHeight returns 0
     * here.
     */
    public RoomMsgReplyView(Context context) {
        super(context);
        this.context = context;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
    }

    /**
     * Measures the content text at this view's measured width (EXACTLY when positive, otherwise
     * UNSPECIFIED) with an unspecified height, and returns the resulting height; it returns 0 when
     * the views were never inflated.
     */
    public int getRealHeight() {
        if (replyContentText != null) {
            int width = getMeasuredWidth();
            replyContentText.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED), 0);
            int textHeight = replyContentText.getMeasuredHeight();
            return textHeight;
        }
        return 0;
    }

    protected void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_room_msg_reply, this);
        dividerLine = findViewById(R.id.v_line);
        replyNameText = findViewById(R.id.tv_reply_name);
        replyContentText = findViewById(R.id.tv_reply_content);
        photoView = findViewById(R.id.imgv_photo);
        // The whole view is the click target, so taps on the photo or the text also reach onClick.
        setOnClickListener(this);
    }

    public void bindReply(int sendType, SpannableStringBuilder spannableBuilder, SpannableStringBuilder content, String url, int w, int h, String atUsers, String szContent, String replyName, int nobleId) {
        this.sendType = sendType;
        this.atUsers = atUsers;
        this.content = szContent;
        this.replyName = replyName;
        this.nobleId = nobleId;
        this.url = url;
        replyNameText.setText(spannableBuilder);
        // 1: text message, 2: image message
        if (sendType == 1) {
            replyContentText.setText(content);
            replyContentText.setVisibility(View.VISIBLE);
            photoView.setImageDrawable(null);
            photoView.setVisibility(View.GONE);
        } else if (sendType == 2) {
            replyContentText.setText("");
            replyContentText.setVisibility(View.GONE);
            ImageLoader2.loadObjectWithPlaceholder(photoView, url, 0);
            photoView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The listener is attached to this view itself, so the id check passes only when the view
        // carries the id rrv_content, as RoomMsgRelativeLayout expects.
        if (v.getId() == R.id.rrv_content) {
            if (context != null && context instanceof AbsCommonMvpActivity) {
                if (sendType == 1) {
                    ReplyTipDialog replyTipDialog = ReplyTipDialog.newInstance(replyName, atUsers, content, nobleId, null);
                    AppUtil.showDialog(((AbsCommonMvpActivity) context).getSupportFragmentManager(), replyTipDialog, "ReplyTipDialogFragment");
                } else if (sendType == 2 && !TextUtils.isEmpty(url)) {
                    ImageViewerHelper.show((AbsCommonMvpActivity) context, photoView, url);
                }
            }
        }
    }

    /**
     * A null reply leaves the view unchanged. The bean's reply name becomes the name line, its
     * reply content becomes the visible text, and its plain content and name are stored for the
     * dialog.
     */
    public void setContent(CoreReplyBean reply) {
        if (reply != null) {
            bindReply(reply.getSendType(), reply.getReplyName(), reply.getReplyContent(),
                    reply.getUrl(), reply.getWidth(), reply.getHeight(), reply.getAtUsers(), reply.getContent(), reply.getName(), reply.getNobleId());
        }
    }

    public void setReplyListener(ReplyListener replyListener) {
    }

    public interface ReplyListener {

    }
}
