/*
 * Stacks two RoundedImageViews, a top and a bottom one, inflated from a layout into this
 * FrameLayout, and sets their image, background and oval shape from XML attributes. Every
 * constructor runs initViews. initViews first reads the styled attributes into the fields and only
 * then applies them to the inflated views, so the attribute values are ready before the views are
 * touched. The public setters later replace one image or background and keep the matching field in
 * step.
 */
package com.talvevex.kc.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ayome.sg.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class OverlapViewLayout extends FrameLayout{

    /**
     * Both image views are looked up once in initViews. The setters use them directly, so they
     * rely on a constructor having finished.
     */
    private RoundedImageView topImageView;
    private RoundedImageView bottomImageView;
    /**
     * Resource IDs read from attributes. A value of 0 means the attribute was not set, and the
     * view keeps the drawable its layout gives it.
     */
    private int topImgRes;
    private int bottomImgRes;
    private int topBackgroundRes;
    private int bottomBackgroundRes;
    private boolean topOval;
    private boolean bottomOval;

    public OverlapViewLayout(@NonNull Context context) {
        super(context);
        this.initViews(context, null);
    }

    private void initViews(Context context,AttributeSet attrs) {
        this.readAttributes(context, attrs);
        // With attachToRoot set to true, the inflater returns this layout itself, so the lookups
        // below search its newly inflated children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_overlapview, this, true);
        topImageView = view.findViewById(R.id.iv_view_overlap_top);
        bottomImageView = view.findViewById(R.id.iv_view_overlap_bottom);
        if (topImgRes != 0){
            topImageView.setImageResource(topImgRes);
        }
        if(bottomImgRes != 0){
            bottomImageView.setImageResource(bottomImgRes);
        }
        if (topBackgroundRes != 0) {
            topImageView.setBackgroundResource(topBackgroundRes);
        }
        if (bottomBackgroundRes != 0) {
            bottomImageView.setBackgroundResource(bottomBackgroundRes);
        }
        // The oval flags are applied even when no attribute was given, so the default false
        // replaces any oval setting from the inflated layout.
        topImageView.setOval(topOval);
        bottomImageView.setOval(bottomOval);
    }

    private void readAttributes(Context context,AttributeSet attrs){
        // The single-argument constructor passes null here, so all six fields keep 0 or false and
        // only the layout defaults apply.
        if (attrs == null) {
            return ;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.xiaofeng.erban.R.styleable.OverlapView);
        this.topImgRes = typedArray.getResourceId(com.xiaofeng.erban.R.styleable.OverlapView_topImgRes,0);
        this.bottomImgRes = typedArray.getResourceId(com.xiaofeng.erban.R.styleable.OverlapView_bottomImgRes,0);
        this.topBackgroundRes = typedArray.getResourceId(com.xiaofeng.erban.R.styleable.OverlapView_topBackgroundRes,0);
        this.bottomBackgroundRes = typedArray.getResourceId(com.xiaofeng.erban.R.styleable.OverlapView_bottomBackgroundRes,0);
        this.topOval = typedArray.getBoolean(com.xiaofeng.erban.R.styleable.OverlapView_topOval,false);
        this.bottomOval = typedArray.getBoolean(com.xiaofeng.erban.R.styleable.OverlapView_bottomOval,false);
        // Recycled only after all six reads; the TypedArray must not be read after this point.
        typedArray.recycle();
    }
    public void setBottomBackgroundRes(int bottomBackgroundRes) {
        this.bottomBackgroundRes = bottomBackgroundRes;
        this.bottomImageView.setBackgroundResource(bottomBackgroundRes);
    }

    /**
     * Unlike initViews, the setters pass the ID straight through with no check for 0.
     */
    public void setBottomImgRes(int bottomImgRes) {
        this.bottomImgRes = bottomImgRes;
        this.bottomImageView.setImageResource(bottomImgRes);
    }

    public void setTopBackgroundRes(int topBackgroundRes) {
        this.topBackgroundRes = topBackgroundRes;
        this.topImageView.setBackgroundResource(topBackgroundRes);
    }

    public void setTopImgRes(int topImgRes) {
        this.topImgRes = topImgRes;
        this.topImageView.setImageResource(topImgRes);
    }
    public OverlapViewLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context,attrs);
    }

    public OverlapViewLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews(context,attrs);
    }


}
