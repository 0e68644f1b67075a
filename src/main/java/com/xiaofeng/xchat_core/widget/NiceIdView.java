/*
 * Shows a numeric ID on a background, or a text label when there is none. init inflates a large or
 * normal layout from the isLarge attribute. setNum classes the id as long or short, sets colors,
 * background and cover image to match, and ends with setPaddingL to place the number.
 * setNumOrErBan wraps setNum and switches to tvErBanNo when the id is 0.
 */
package com.xiaofeng.xchat_core.widget;

import static com.xiaofeng.msgChat.utils.CommonKt.dp;
import static com.xiaofeng.msgChat.utils.CommonKt.hide;
import static com.xiaofeng.msgChat.utils.CommonKt.setWidthWrap;
import static com.xiaofeng.msgChat.utils.CommonKt.show;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.manager.SaveTrafficManager;
import com.xiaofeng.xchat_core.richtext.utils.SimpleDraweeHelper;
import com.xiaofeng.xchat_framework.utils.AppUtil;

/**
 * 靓号view
 */
public class NiceIdView extends FrameLayout {

    protected TextView tvNiceID;
    protected TextView tvErBanNo;

    protected View ivBackground;
    private SimpleDraweeView cover;

    boolean isLarge;

    public NiceIdView(Context context) {
        super(context);
        init(context, null);
    }

    public NiceIdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NiceIdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * With a null AttributeSet, isLarge reads its default false, so the normal layout is used.
     */
    private void init(Context context, AttributeSet attrs) {
        // 加载布局
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NiceIdView);
        isLarge = ta.getBoolean(R.styleable.NiceIdView_isLarge, false);
        View view;
        if (isLarge) {
            view = inflater.inflate(R.layout.view_large_nice_id, this, true);
        } else {
            view = inflater.inflate(R.layout.view_nice_id, this, true);
        }

        tvNiceID = view.findViewById(R.id.tv_nice_id);
        tvErBanNo = view.findViewById(R.id.tv_user_id);
        ivBackground = view.findViewById(R.id.ivBackground);
        cover = view.findViewById(R.id.ivCover);
        ta.recycle();
    }

    /**
     * Left padding in dp depends on layout size and id class, and ids above 1000000 also make
     * tvNiceID wrap its width. The normal layout gives 23 long, 29 short and 21 above 1000000; the
     * large one gives 43, 50 and 40. For a normal user id 12345 the padding is 23 dp.
     */
    private void setPaddingL(long num, boolean isUser, boolean isLong) {
        int paddingLeft = 23;
        if (isLarge) {
            if (isLong) paddingLeft = 43;
            else paddingLeft = 50;

            if (num > 1000000) {
                setWidthWrap(tvNiceID);
                paddingLeft = 40;
            }
        } else {
            if (isLong) paddingLeft = 23;
            else paddingLeft = 29;

            if (num > 1000000) {
                setWidthWrap(tvNiceID);
                paddingLeft = 21;
            }
        }

        tvNiceID.setPadding(dp(paddingLeft), 0, 0, 0);
    }

    long num;

    public long getNum() {
        return num;
    }

    public void setNum(long id, boolean isUser) {
        num = id;
        boolean isLong;
        // User ids from 10000 and room ids above 1000 count as long: user 9999 and room 1000 are
        // short, room 1001 is long.
        if ((isUser && id >= 10000) || (!isUser && id > 1000)) {
            isLong = true;
        } else isLong = false;
        // An id of 0 hides the whole view, though setPaddingL still runs below.
        if (id == 0) {
            setVisibility(GONE);
        } else {
            if (isLong) {
                setVisibility(VISIBLE);
                tvNiceID.setText(id + "");
                show(ivBackground);
                show(tvNiceID);
                tvNiceID.setTextColor(ContextCompat.getColor(getContext(), R.color.cff0025));
                hide(cover);
                if (isUser) {
                    ivBackground.setBackgroundResource(R.drawable.bg_user_nice_id_long);
                } else {
                    ivBackground.setBackgroundResource(R.drawable.bg_room_nice_id_long);
                }
            } else {
                setVisibility(VISIBLE);
                tvNiceID.setText(id + "");
                show(ivBackground);
                show(tvNiceID);
                show(cover);
                tvNiceID.setTextColor(ContextCompat.getColor(getContext(), R.color.cfffc00));
                // When this flag is off the cover is shown but no image is set here, so it keeps
                // any earlier image.
                if (SaveTrafficManager.INSTANCE.getShowUniqueLight()) {
                    SimpleDraweeHelper.setImgRes(cover, isUser ? R.drawable.webp_nice_user : R.drawable.webp_nice_room);
                }

                if (isUser) {
                    ivBackground.setBackgroundResource(R.drawable.bg_user_nice_id_short);
                } else {
                    ivBackground.setBackgroundResource(R.drawable.bg_room_nice_id_short);
                }
            }
        }

        setPaddingL(id, isUser, isLong);
    }

    public void setNumOrErBan(long num, String erBanNo, boolean isUser) {
        this.num = num;
        show(this);
        // With no id the view shows only the label, built as the string resource followed directly
        // by erBanNo.
        if (num == 0) {
            hide(ivBackground);
            hide(tvNiceID);
            show(tvErBanNo);
            String idStr = AppUtil.getAppString(isUser ? R.string.ayome_id : R.string.room_id);
            tvErBanNo.setText(idStr + erBanNo);
        } else {
            hide(tvErBanNo);
            // num is non-zero here, so setNum keeps the view visible and shows the number instead
            // of the label.
            setNum(num, isUser);
        }
    }
}
