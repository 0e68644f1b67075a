/*
 * Avatar view: a FrameLayout that inflates layout_user_header, keeps a CardView around the head
 * ImageView, and styles it from the UserHeaderLayout XML attributes. init inflates the layout and
 * looks up both views before it reads any attribute. That order matters because each attribute is
 * applied through a public setter that writes straight to those views. Remote avatars go through
 * ImageHelper.glideImg with a placeholder drawable. The local mute badge lives in a ViewStub that
 * is inflated on first show and then toggled by visibility.
 */
package com.xiaofeng.xchat_core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.richtext.utils.ImageHelper;

public class UserHeaderLayout extends FrameLayout {
    //外层的cardview
    private CardView cv_layout_user_header;
    //头像
    private ImageView imgv_head;
    //本地静音
    private ConstraintLayout clytLocalMuteFlag;

    //圆角半径
    private float cardCornerRadius;
    private float cardElevation;
    private float cardMaxElevation;

    private int uSrc;

    private Context mContext;

    public UserHeaderLayout(Context context) {
        super(context);
        init(context, null);
    }

    public UserHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public UserHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        // Attaches the inflated children to this view, so the findViewById calls below can only
        // find them after this line.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_user_header, this, true);
        cv_layout_user_header = findViewById(R.id.cv_layout_user_header);
        imgv_head = findViewById(R.id.imgv_head);
        //读取自定义属性
        readTypedArray(context, attrs);
    }

    private void readTypedArray(Context context, AttributeSet attrs) {
        // Views built from code alone pass null attrs, so the card keeps whatever radius,
        // elevation and image layout_user_header gives it.
        if (attrs == null) return;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UserHeaderLayout);
        // Absent attributes read as 0, so an XML tag that sets only uSrc still pushes radius 0 and
        // elevation 0 onto the card through the setters below.
        cardCornerRadius = a.getDimension(R.styleable.UserHeaderLayout_uCardCornerRadius, 0);
        cardElevation = a.getDimension(R.styleable.UserHeaderLayout_uCardElevation, 0);
        cardMaxElevation = a.getDimension(R.styleable.UserHeaderLayout_uCardMaxElevation, 0);
        uSrc = a.getResourceId(R.styleable.UserHeaderLayout_uSrc, 0);
        // Recycled before the setters run because every value has already been copied into fields.
        a.recycle();

        setCardCornerRadius(cardCornerRadius);
        setCardElevation(cardElevation);
        setCardMaxElevation(cardMaxElevation);
        setuSrc(uSrc);
    }

    public void setCardCornerRadius(float radius) {
        this.cardCornerRadius = radius;
        cv_layout_user_header.setRadius(radius);
    }

    public void setCardElevation(float elevation) {
        this.cardElevation = elevation;
        cv_layout_user_header.setCardElevation(elevation);
    }

    public void setCardMaxElevation(float maxElevation) {
        this.cardMaxElevation = maxElevation;
        cv_layout_user_header.setMaxCardElevation(maxElevation);
    }

    public void setuSrc(int uSrc) {
        this.uSrc = uSrc;
        imgv_head.setImageResource(uSrc);
    }

    public void loadImage(String avatar) {
        if (imgv_head != null && mContext != null) {
            ImageHelper.glideImg(mContext, imgv_head, avatar, R.drawable.ic_default_empty_avatar);
        }
    }

    /**
     * Writes the radius to the card only, so the cardCornerRadius field keeps its earlier value;
     * an int such as 8 becomes 8f pixels.
     */
    public void loadImage(String avatar, int defaultImg, int cardCornerRadius) {
        if (imgv_head != null && mContext != null) {
            ImageHelper.glideImg(mContext, imgv_head, avatar, defaultImg);
            cv_layout_user_header.setRadius(cardCornerRadius);
        }
    }

    /**
     * 显示本地静音图标
     */
    public void showLocalMuteFlag() {
        // After inflate the ViewStub removes itself from the hierarchy, so a later lookup of
        // vs_local_mute_flag would find nothing; caching the inflated root in the field lets every
        // later call skip straight to the visibility change.
        if (clytLocalMuteFlag == null) {
            ViewStub stub = findViewById(R.id.vs_local_mute_flag);
            stub.inflate();
            clytLocalMuteFlag = findViewById(R.id.clyt_local_mute_flag);
        }
        if (clytLocalMuteFlag != null) {
            clytLocalMuteFlag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏本地静音图标
     */
    public void hideLocalMuteFlag() {
        //已经找到 隐藏
        if (clytLocalMuteFlag != null) {
            // Before the first showLocalMuteFlag the stub has never been inflated, so hiding does
            // nothing.
            clytLocalMuteFlag.setVisibility(View.GONE);
        }
    }
}
