package com.xiaofeng.xchat_core.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import java.util.LinkedList;

/**
 * Title bar with left, center and right areas stacked below an optional status-bar offset, plus a
 * divider along the bottom. The center area is kept centered on the screen width.
 */
public class TitleBarV extends ViewGroup implements View.OnClickListener {

    private static final String STATUS_BAR_HEIGHT_RES = "status_bar_height";

    private static final int ACTION_TEXT_SIZE = 15;
    private static final int SUB_TEXT_SIZE = 12;
    private static final int MAIN_TEXT_SIZE = 18;
    private static final int TITLE_BAR_HEIGHT = 68;

    private int mActionTextColor = getResources().getColor(R.color.c1a1a1a);

    public LinearLayout mRightLayout;
    private int mStatusBarHeight;
    private RelativeLayout mLeftLayout;
    private LinearLayout mCenterLayout;
    private TextView mCenterTv;
    private TextView mSubTitleTv;
    private TextView mLeftText;
    private View mLeftView, mCustomCenterView, mDividerView;

    private int mScreenWidth;
    private int mActionPadding;
    private int mOutPadding;
    private int mHeight;
    private boolean mImmersive;
    private int mBackgroundColor = getResources().getColor(R.color.white);
    private LayoutInflater mInflater;

    public interface Action {
        int getDrawable();

        String getText();

        void performAction(View view);
    }

    @SuppressWarnings("serial")
    public static class ActionList extends LinkedList<Action> {
    }

    public static abstract class ImageAction implements Action {
        private int mDrawable;

        public ImageAction(int drawable) {
            mDrawable = drawable;
        }

        @Override
        public int getDrawable() {
            return mDrawable;
        }

        @Override
        public String getText() {
            return null;
        }
    }

    public static abstract class TextAction implements Action {
        private final String mText;

        public TextAction(String text) {
            mText = text;
        }

        @Override
        public int getDrawable() {
            return 0;
        }

        @Override
        public String getText() {
            return mText;
        }
    }

    public TitleBarV(Context ctx) {
        super(ctx);
        init(ctx);
    }

    public TitleBarV(Context ctx, AttributeSet attr) {
        super(ctx, attr);
        init(ctx);
    }

    public TitleBarV(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private View inflateAction(Action action) {
        View view;
        if (TextUtils.isEmpty(action.getText())) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ScaleType.CENTER);
            image.setImageResource(action.getDrawable());
            view = image;
        } else {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setText(action.getText());
            text.setTextSize(ACTION_TEXT_SIZE);
            text.setTextColor(mActionTextColor);
            view = text;
        }

        view.setPadding(mActionPadding, 0, mActionPadding, 0);
        view.setTag(action);
        view.setOnClickListener(this);
        return view;
    }

    /**
     * Runs from every constructor. mImmersive is still false at this point, so the status-bar
     * offset stays 0 until setImmersive(true) is called.
     */
    private void init(Context paramContext) {
        mInflater = LayoutInflater.from(paramContext);
        DisplayMetrics localDisplayMetrics = getResources()
                .getDisplayMetrics();
        this.mScreenWidth = localDisplayMetrics.widthPixels;

        if (this.mImmersive) {
            mStatusBarHeight = getStatusBarHeight();
        }

        // dip2px rounds to the nearest pixel. At density 2.75, 5dp gives 13.75 + 0.5 = 14.25,
        // which becomes 14.
        mActionPadding = dip2px(5);
        mOutPadding = dip2px(10);
        mHeight = dip2px(TITLE_BAR_HEIGHT);

        initView(paramContext);
    }

    private void initView(final Context paramContext) {

        mLeftLayout = new RelativeLayout(paramContext);
        mCenterLayout = new LinearLayout(paramContext);
        mRightLayout = new LinearLayout(paramContext);

        mDividerView = new View(paramContext);
        LayoutParams mLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        mLeftText = new TextView(paramContext);
        mLeftText.setTextSize(ACTION_TEXT_SIZE);
        mLeftText.setSingleLine();
        mLeftText.setGravity(Gravity.CENTER_VERTICAL);
        mLeftText.setPadding(mOutPadding + mActionPadding, AppUtil.dpToPx(24.0F),
                mOutPadding, 0);
        // mLeftText is the default left view. setLeftText, setLeftTextColor, setLeftImageResource
        // and setLeftVisible keep changing it even after setLeftView has replaced it.
        setLeftView(mLeftText);
        mCenterTv = new TextView(paramContext);
        mSubTitleTv = new TextView(paramContext);
        mCenterLayout.addView(mCenterTv);
        mCenterLayout.addView(mSubTitleTv);
        mCenterLayout.setGravity(Gravity.CENTER);
        mCenterLayout.setPadding(mOutPadding, AppUtil.dpToPx(22.0F), mOutPadding,
                0);
        mCenterTv.setTextSize(MAIN_TEXT_SIZE);
        mCenterTv.setSingleLine();
        mCenterTv.setGravity(Gravity.CENTER);
        mCenterTv.setEllipsize(TruncateAt.END);
        mSubTitleTv.setTextSize(SUB_TEXT_SIZE);
        mSubTitleTv.setSingleLine();
        mSubTitleTv.setGravity(Gravity.CENTER);
        mSubTitleTv.setEllipsize(TruncateAt.END);
        mRightLayout.setPadding(mOutPadding, AppUtil.dpToPx(22.0F), mOutPadding, 0);
        mRightLayout.setGravity(Gravity.CENTER);

        addView(mLeftLayout, mLayoutParams);
        addView(mCenterLayout);
        addView(mRightLayout, mLayoutParams);
        addView(mDividerView, new LayoutParams(
                LayoutParams.FILL_PARENT, 1));

        // The runnable reads mBackgroundColor when it runs, so a setCommonBackgroundColor call
        // made before then still wins.
        post(new Runnable() {
            @Override
            public void run() {
                setBackgroundColor(mBackgroundColor);
            }
        });
    }

    public View addAction(Action action) {
        return this.addAction(action, mRightLayout.getChildCount());
    }

    /**
     * index must be between 0 and getActionCount(), or LinearLayout.addView throws.
     */
    public View addAction(Action action, int index) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        View view = inflateAction(action);
        mRightLayout.addView(view, index, params);
        return view;
    }

    /**
     * Actions are appended in list order, so the first element ends up leftmost.
     */
    public void addActions(ActionList actions) {
        int size = actions.size();
        for (int i = 0; i < size; i++)
            addAction(actions.get(i));
    }

    /**
     * orientation 1 is LinearLayout.VERTICAL (subtitle below) and 0 is HORIZONTAL (subtitle
     * beside).
     */
    private void setTitle(CharSequence title, CharSequence subTitle,
                          int orientation) {
        mCenterLayout.setOrientation(orientation);
        mCenterTv.setText(title);
        mSubTitleTv.setText(subTitle);
        mSubTitleTv.setVisibility(View.VISIBLE);
    }

    public int getActionCount() {
        return mRightLayout.getChildCount();
    }

    public View getViewByAction(Action action) {
        return findViewWithTag(action);
    }

    /**
     * Only action views carry an Action tag. Clicks on any other view are ignored.
     */
    @Override
    public void onClick(View paramView) {
        Object localObject = paramView.getTag();
        if ((localObject instanceof Action)) {
            ((Action) localObject).performAction(paramView);
            return;
        }
    }

    /**
     * Children are placed against mScreenWidth, not this view's own width, and every child is
     * pushed down by mStatusBarHeight.
     */
    @Override
    protected void onLayout(boolean lay, int paramInt1, int paramInt2,
                            int paramInt3, int paramInt4) {
        this.mLeftLayout.layout(0, mStatusBarHeight,
                this.mLeftLayout.getMeasuredWidth(),
                mStatusBarHeight + this.mLeftLayout.getMeasuredHeight());
        this.mRightLayout.layout(this.mScreenWidth
                        - this.mRightLayout.getMeasuredWidth(),
                mStatusBarHeight, this.mScreenWidth,
                mStatusBarHeight + this.mRightLayout.getMeasuredHeight());
        // The center spans from the wider side's width to the screen width minus that same width,
        // so it stays symmetric. With screen 1080, left 200 and right 150, it runs from 200 to
        // 880.
        int centerHorizontalOrientation = 0;
        if (this.mLeftLayout.getMeasuredWidth() > this.mRightLayout
                .getMeasuredWidth()) {
            centerHorizontalOrientation = this.mLeftLayout.getMeasuredWidth();
            this.mCenterLayout.layout(centerHorizontalOrientation,
                    mStatusBarHeight, this.mScreenWidth
                            - this.mLeftLayout.getMeasuredWidth(),
                    getMeasuredHeight());
        } else {
            centerHorizontalOrientation = this.mRightLayout.getMeasuredWidth();
            this.mCenterLayout.layout(centerHorizontalOrientation,
                    mStatusBarHeight, this.mScreenWidth
                            - this.mRightLayout.getMeasuredWidth(),
                    getMeasuredHeight());
        }
        this.mDividerView.layout(0,
                getMeasuredHeight() - this.mDividerView.getMeasuredHeight(),
                getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * When the parent does not fix the height, the bar is mHeight tall plus the status-bar offset.
     * Children are always measured against the height without that offset.
     */
    @Override
    protected void onMeasure(int paramInt1, int paramInt2) {
        int mode = MeasureSpec.getMode(paramInt2);
        int size = 0;
        if (mode != MeasureSpec.EXACTLY) {
            size = mHeight + mStatusBarHeight;
            paramInt2 = MeasureSpec.makeMeasureSpec(mHeight,
                    MeasureSpec.EXACTLY);
        } else {
            size = MeasureSpec.getSize(paramInt2) + mStatusBarHeight;
        }
        measureChild(this.mLeftLayout, paramInt1, paramInt2);
        measureChild(this.mRightLayout, paramInt1, paramInt2);
        // The center gets an exact width of screen minus twice the wider side, matching the span
        // used in onLayout. In the example above that is 1080 - 400 = 680.
        if (this.mLeftLayout.getMeasuredWidth() > this.mRightLayout
                .getMeasuredWidth()) {
            int paramMode = MeasureSpec.EXACTLY;
            paramMode = MeasureSpec.makeMeasureSpec(
                    this.mScreenWidth - this.mLeftLayout.getMeasuredWidth()
                            * 2, paramMode);
            this.mCenterLayout.measure(paramMode, paramInt2);
        } else {
            int paramMode = MeasureSpec.EXACTLY;
            paramMode = MeasureSpec.makeMeasureSpec(
                    this.mScreenWidth - this.mRightLayout.getMeasuredWidth()
                            * 2, paramMode);
            this.mCenterLayout.measure(paramMode, paramInt2);
        }
        measureChild(this.mDividerView, paramInt1, paramInt2);
        setMeasuredDimension(MeasureSpec.getSize(paramInt1), size);
    }

    /**
     * Views are matched by equals() against the tag that inflateAction set. getChildAt returns
     * null for indexes past the current child count, and those indexes are skipped.
     */
    public void removeAction(Action action) {
        int count = mRightLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View localView = mRightLayout.getChildAt(i);
            if (localView == null)
                continue;
            Object localObject = localView.getTag();
            if (!(localObject instanceof Action)
                    || !localObject.equals(action))
                continue;
            mRightLayout.removeView(localView);
        }
    }

    public void removeActionAt(int index) {
        mRightLayout.removeViewAt(index);
    }

    public void removeAllActions() {
        mRightLayout.removeAllViews();
    }

    public void setActionTextColor(int paramInt) {
        this.mActionTextColor = paramInt;
    }

    public void setCenterClickListener(View.OnClickListener l) {
        this.mCenterLayout.setOnClickListener(l);
    }

    /**
     * The color is stored as well as applied, so the pending post from initView does not reset it.
     */
    public void setCommonBackgroundColor(int color) {
        mBackgroundColor = color;
        setBackgroundColor(color);
    }

    /**
     * null restores the text title and drops any custom view. Subtitle visibility is left as it
     * was.
     */
    public void setCustomTitle(View customTitle) {
        if (customTitle == null) {
            mCenterTv.setVisibility(View.VISIBLE);

            if (mCustomCenterView != null) {
                mCenterLayout.removeView(mCustomCenterView);
            }
        } else {
            if (mCustomCenterView != null) {
                mCenterLayout.removeView(mCustomCenterView);
            }
            LayoutParams mLayoutParams = new LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

            mCustomCenterView = customTitle;
            mCenterLayout.addView(mCustomCenterView, mLayoutParams);
            mCenterTv.setVisibility(View.GONE);
        }
    }

    public void setDivider(Drawable paramDrawable) {
        this.mDividerView.setBackgroundDrawable(paramDrawable);
    }

    public void setDividerColor(int paramInt) {
        this.mDividerView.setBackgroundColor(paramInt);
    }

    public void setDividerHeight(int paramInt) {
        this.mDividerView.getLayoutParams().height = paramInt;
    }

    /**
     * mHeight is only read in onMeasure when the height spec is not EXACTLY. The next measure pass
     * overrides the dimension set here.
     */
    public void setHeight(int paramInt) {
        this.mHeight = paramInt;
        setMeasuredDimension(getMeasuredWidth(), this.mHeight);
    }


    /**
     * The status-bar offset is looked up once here. Passing false removes it entirely.
     */
    public void setImmersive(boolean paramBoolean) {
        this.mImmersive = paramBoolean;
        if (this.mImmersive) {
            mStatusBarHeight = getStatusBarHeight();
            return;
        }
        mStatusBarHeight = 0;
    }

    public void setLeftClickListener(View.OnClickListener l) {
        this.mLeftLayout.setOnClickListener(l);
    }

    public void setLeftImageResource(int drawable) {
        mLeftText.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
    }

    /**
     * 0 or a negative id is ignored. Inflating with a null parent drops the root's XML layout
     * params, and setLeftView replaces them.
     */
    public void setLeftLayout(int layoutId) {
        if (layoutId > 0)
            setLeftView(mInflater.inflate(layoutId, null));
    }

    public void setLeftText(int resId) {
        mLeftText.setText(resId);
    }

    public void setLeftText(CharSequence paramCharSequence) {
        mLeftText.setText(paramCharSequence);
    }

    public void setLeftTextColor(int paramInt) {
        mLeftText.setTextColor(paramInt);
    }

    public void setLeftTextSize(float paramFloat) {
        this.mLeftText.setTextSize(paramFloat);
    }

    /**
     * null is ignored. Only one left view is kept: the previous one is removed before the new one
     * is added.
     */
    public void setLeftView(View leftView) {
        if (leftView == null) {
            return;
        }

        if (mLeftView != null) {
            mLeftLayout.removeView(mLeftView);
        }

        mLeftView = leftView;
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mLeftLayout.addView(mLeftView, mLayoutParams);
    }

    /**
     * 0 and 8 are View.VISIBLE and View.GONE. Only mLeftText is affected, not a view set through
     * setLeftView.
     */
    public void setLeftVisible(boolean paramBoolean) {
        int i;
        if (paramBoolean) {
            i = 0;
        } else {
            i = 8;
        }
        this.mLeftText.setVisibility(i);
    }

    public void setOnTitleClickListener(View.OnClickListener l) {
        this.mCenterTv.setOnClickListener(l);
    }

    public void setSubTitleColor(int color) {
        this.mSubTitleTv.setTextColor(color);
    }

    public void setSubTitleSize(float size) {
        this.mSubTitleTv.setTextSize(size);
    }

    /**
     * A newline splits the text into a title with the subtitle below it. A tab splits it into a
     * title with the subtitle to its right, prefixed by two spaces. For example, "Chat\nonline"
     * gives "Chat" over "online". A separator at index 0 does not split, and null input throws.
     */
    public void setTitle(CharSequence paramCharSequence) {
        int i = paramCharSequence.toString().indexOf("\n");

        if (i > 0) {
            setTitle(paramCharSequence.subSequence(0, i),
                    paramCharSequence.subSequence(i + 1,
                            paramCharSequence.length()), 1);
            return;
        }

        int j = paramCharSequence.toString().indexOf("\t");

        if (j > 0) {
            setTitle(paramCharSequence.subSequence(0, j),
                    "  "
                            + paramCharSequence.subSequence(j + 1,
                            paramCharSequence.length()), 0);
            return;
        }
        mCenterTv.setText(paramCharSequence);
        mSubTitleTv.setVisibility(View.GONE);

    }

    public void setTitle(int resid) {
        setTitle(getResources().getString(resid));
    }

    public void setTitleBackground(int paramInt) {
        mCenterTv.setBackgroundResource(paramInt);
    }

    public void setTitleColor(int paramInt) {
        mCenterTv.setTextColor(paramInt);
    }

    public void setTitleSize(float paramFloat) {
        mCenterTv.setTextSize(paramFloat);
    }

    /**
     * Uses the system display density, not this view's context.
     */
    public static int dip2px(int dips) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dips * scale + 0.5f);
    }

    /**
     * Returns 0 when the platform defines no dimen with this name.
     */
    private static int getInternalDimensionSize(Resources res, String key) {
        int result = 0;
        int resourceId = res.getIdentifier(key, "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getStatusBarHeight() {
        return getInternalDimensionSize(Resources.getSystem(), STATUS_BAR_HEIGHT_RES);
    }
}
