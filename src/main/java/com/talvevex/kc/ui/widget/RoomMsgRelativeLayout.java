/*
 * A RelativeLayout for a room message row. Once its XML children are inflated, it looks up the
 * name text, badge view, reply view and content text by id and keeps references to them.
 */
package com.talvevex.kc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ayome.sg.R;
import com.xiaofeng.xchat_core.widget.LTRTextView;
import com.xiaofeng.xchat_core.widget.badge.UserTagView;

/**
 * 房间消息的RelativeLayout
 */
public class RoomMsgRelativeLayout extends RelativeLayout {

    private LTRTextView nameText;
    private UserTagView badgeView;
    private RoomMsgReplyView contentView;
    private LTRTextView contentText;

    public RoomMsgRelativeLayout(Context context) {
        super(context);
    }

    public RoomMsgRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomMsgRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // Runs after super, so the inflated children are in place. The ids resolve only if the
        // inflated layout declares them; otherwise the fields stay null.
        super.onFinishInflate();
        nameText = findViewById(R.id.tv_name);
        badgeView = findViewById(R.id.tv_badge);
        // The rrv_content child is typed as RoomMsgReplyView, and that id is the one
        // RoomMsgReplyView's click handler checks for.
        contentView = findViewById(R.id.rrv_content);
        contentText = findViewById(R.id.tv_content);
    }

}
