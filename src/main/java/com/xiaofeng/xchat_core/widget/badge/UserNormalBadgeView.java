/*
 * Shows a single remote badge image, loaded from a URL into the one image view found at
 * construction.
 */
package com.xiaofeng.xchat_core.widget.badge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.richtext.utils.ImageHelper;
import com.xiaofeng.xchat_framework.utils.ScreenUtils;

/**
 * 用户之外的标签（徽章）
 *
 */

public class UserNormalBadgeView extends ConstraintLayout {

    protected Context mContext;
    private ImageView imgvTag;



    public UserNormalBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public UserNormalBadgeView(Context context) {
        super(context);
        initView(context);
    }


    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_user_normal_badge, this);
        imgvTag=findViewById(R.id.imgv_tag);
    }
    /**
     * The image is requested through ImageHelper at a size of 100 by 18 dp, converted to pixels
     * first. This relies on initView having already found imgvTag.
     */
    public void setContent(String url) {
        ImageHelper.loadImage1(mContext,url,imgvTag,0,
                ScreenUtils.dpToPx(100.0F),ScreenUtils.dpToPx(18.0F));
    }
}
