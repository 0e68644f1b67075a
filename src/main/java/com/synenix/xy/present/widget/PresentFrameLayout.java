/*
 * Stacks gift cells at the bottom of a frame and adds a new cell only while it holds zero or one
 * child. With no child, the cell is added at once. With one child, the current cell first slides
 * up by slideDistance, and the new cell is added when that slide ends. Each added cell runs its
 * own entry animation through reset. The theme mode is read from the cellMode XML attribute.
 */
package com.synenix.xy.present.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import com.synenix.xy.present.CellView;
import com.synenix.chat.util.ToastUtil;
import com.solnovo.R;

public class PresentFrameLayout extends FrameLayout {
    private String user;
    private float slideDistance;
    private PresentPanel.ThemeMode mode;
    /**
     * A single wrap-content params object with bottom gravity is shared by every added cell.
     */
    private FrameLayout.LayoutParams layoutParams;

    public PresentFrameLayout(Context context) {
        this(context, null);
    }

    //上滑时 礼物动效收回 将新礼物加入礼物列表中
    private void slideUpThenAdd(final CellView cell) {
        final View view = getChildAt(0);
        if (view != null) {
            //ObjectAnimator就像龙头控制着ValueAnimator，而ValueAnimator就像一个开关一样，控制一个值从开始到结束之间做改变的值。
            //ObjectAnimator继承ValueAnimator
            ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", 0f, -slideDistance);
            anim.setDuration(200);
            //初速度为0，然后越来越快的动画。
            anim.setInterpolator(new AccelerateInterpolator());
            // A listener attached after start still gets the end callback, because the animation
            // ends on a later frame. The old cell is left at -slideDistance and is not removed
            // here.
            anim.start();
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    addCell(cell);
                }
            });
        }
    }

    private void addCell(CellView cell) {
        cell.setLayoutParams(getParams());
        this.addView(cell);
        cell.reset();
    }

    private FrameLayout.LayoutParams getParams() {
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
        }
        return layoutParams;
    }

    public void showCell(CellView cell) {
        int childCount = getChildCount();
        // With two or more children, nothing is added.
        if (childCount == 0) {
            addCell(cell);
        } else if (childCount == 1) {
            View lastCell = getChildAt(0);
            // A child that has already moved up means the slide has run, so the new cell goes in
            // without another slide.
            if (lastCell.getTranslationY() < 0) {
                addCell(cell);
            } else {
                slideUpThenAdd(cell);
            }
        }
    }

    public void setUser(String user) {
        this.user = user;
    }

    public PresentPanel.ThemeMode getMode() {
        return mode;
    }

    public String getUser() {
        return user;
    }

    public PresentFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PresentFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PresentFrameLayout);
        int modeIndex = typedArray.getInt(R.styleable.PresentFrameLayout_cellMode, 0);
        // cellMode is an index into ThemeMode in declaration order; the default 0 picks the first
        // constant.
        mode = PresentPanel.ThemeMode.values()[modeIndex];
        typedArray.recycle();
        // slideDistance is the value dpToPx returns for 52, the distance a shown cell rises.
        slideDistance = ToastUtil.dpToPx(52.0F);
    }
}
