/*
 * A title bar view that lays out its own four children: a left slot, a centered title area, a
 * right row of action buttons and a bottom divider. Right-side buttons are built from Action
 * objects. Each button view is tagged with its Action, and this view's onClick uses the tag to
 * call Action.performAction. onMeasure and onLayout size and place the center area between the
 * wider of the two side areas, so the title stays centered on the screen. When immersive mode is
 * on, every child is pushed down by the system status bar height.
 */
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

public class TitleBarV extends ViewGroup implements View.OnClickListener {

    /**
     * Name of the platform's "android" dimen resource that getInternalDimensionSize looks up; if
     * it doesn't exist, the status bar height is 0.
     */
    private static final String STATUS_BAR_HEIGHT_RES = "status_bar_height";

    /**
     * These text sizes are in sp and go to TextView.setTextSize, while TITLE_BAR_HEIGHT is in dp
     * and is converted by dip2px in init.
     */
    private static final int ACTION_TEXT_SIZE = 15;
    private static final int SUB_TEXT_SIZE = 12;
    private static final int MAIN_TEXT_SIZE = 18;
    private static final int TITLE_BAR_HEIGHT = 68;

    /**
     * inflateAction reads this when it builds each text action, so changing it later leaves
     * existing action views unchanged.
     */
    private int mActionTextColor = getResources().getColor(R.color.c1a1a1a);

    /**
     * Holds the action views, each tagged with its Action; addAction(action, index),
     * removeActionAt and getActionCount all work on its child indices.
     */
    public LinearLayout mRightLayout;
    /**
     * onLayout adds this to every child's top and onMeasure adds it to the bar height; it stays 0
     * unless setImmersive(true) is called.
     */
    private int mStatusBarHeight;
    private RelativeLayout mLeftLayout;
    private LinearLayout mCenterLayout;
    private TextView mCenterTv;
    private TextView mSubTitleTv;
    private TextView mLeftText;
    private View mLeftView, mCustomCenterView, mDividerView;

    /**
     * Display width in pixels, read once at construction; onLayout places the right layout and the
     * centered title against this value, not against the view's own width.
     */
    private int mScreenWidth;
    private int mActionPadding;
    private int mOutPadding;
    private int mHeight;
    private boolean mImmersive;
    /**
     * Applied through the Runnable posted in initView, and also by setCommonBackgroundColor.
     */
    private int mBackgroundColor = getResources().getColor(R.color.white);
    private LayoutInflater mInflater;

    /**
     * An empty getText() makes inflateAction build an image button from getDrawable(); any other
     * text makes a text button; performAction receives the view that was clicked.
     */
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
        // TextUtils.isEmpty also treats null as empty, so an ImageAction, which returns null,
        // becomes an ImageView, and so does a TextAction created with "".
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
        // The tag ties the view back to its Action, which onClick, getViewByAction and
        // removeAction all depend on.
        view.setTag(action);
        view.setOnClickListener(this);
        return view;
    }

    private void init(Context context) {
        // The pixel sizes have to be set before initView runs, because the child paddings are
        // computed from them.
        mInflater = LayoutInflater.from(context);
        DisplayMetrics displayMetrics = getResources()
                .getDisplayMetrics();
        this.mScreenWidth = displayMetrics.widthPixels;

        if (this.mImmersive) {
            mStatusBarHeight = getStatusBarHeight();
        }

        // For example, at density 3.0 this gives 15 px of action padding, 30 px of outer padding
        // and a 204 px bar height.
        mActionPadding = dip2px(5);
        mOutPadding = dip2px(10);
        mHeight = dip2px(TITLE_BAR_HEIGHT);

        initView(context);
    }

    private void initView(final Context context) {

        // onMeasure and onLayout reach these containers through their fields, not through child
        // indices.
        mLeftLayout = new RelativeLayout(context);
        mCenterLayout = new LinearLayout(context);
        mRightLayout = new LinearLayout(context);

        mDividerView = new View(context);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        mLeftText = new TextView(context);
        mLeftText.setTextSize(ACTION_TEXT_SIZE);
        mLeftText.setSingleLine();
        mLeftText.setGravity(Gravity.CENTER_VERTICAL);
        // The 24 dp top padding here, and the 22 dp on the center and right areas, push the
        // content down inside the bar.
        mLeftText.setPadding(mOutPadding + mActionPadding, AppUtil.dpToPx(24.0F),
                mOutPadding, 0);
        // mLeftText is the default left view; setLeftView or setLeftLayout later replaces it
        // inside mLeftLayout.
        setLeftView(mLeftText);
        mCenterTv = new TextView(context);
        mSubTitleTv = new TextView(context);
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

        addView(mLeftLayout, layoutParams);
        addView(mCenterLayout);
        addView(mRightLayout, layoutParams);
        addView(mDividerView, new LayoutParams(
                LayoutParams.FILL_PARENT, 1));

        // Posted, so the colour is applied after construction; it reads mBackgroundColor when it
        // runs, so an earlier setCommonBackgroundColor call still takes effect.
        post(new Runnable() {
            @Override
            public void run() {
                setBackgroundColor(mBackgroundColor);
            }
        });
    }

    public View addAction(Action action) {
        // Inserting at the current child count puts the new action rightmost.
        return this.addAction(action, mRightLayout.getChildCount());
    }

    public View addAction(Action action, int index) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        View view = inflateAction(action);
        mRightLayout.addView(view, index, params);
        return view;
    }

    public void addActions(ActionList actions) {
        int size = actions.size();
        for (int i = 0; i < size; i++)
            addAction(actions.get(i));
    }

    /**
     * orientation LinearLayout.VERTICAL puts the subtitle below, HORIZONTAL beside.
     */
    private void setTitle(CharSequence title, CharSequence subTitle,
                          int orientation) {
        // Shows the split title on two lines or one, depending on orientation.
        mCenterLayout.setOrientation(orientation);
        mCenterTv.setText(title);
        mSubTitleTv.setText(subTitle);
        // Makes the subtitle visible again after the one-argument setTitle has hidden it for a
        // plain title.
        mSubTitleTv.setVisibility(View.VISIBLE);
    }

    public int getActionCount() {
        return mRightLayout.getChildCount();
    }

    public View getViewByAction(Action action) {
        // Searches this view tree for the view whose tag equals the action, which is the tag
        // inflateAction set.
        return findViewWithTag(action);
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        // A clicked view whose tag isn't an Action is ignored.
        if ((tag instanceof Action)) {
            ((Action) tag).performAction(view);
            return;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t,
                            int r, int b) {
        // The left layout starts at x 0 and the right layout ends at mScreenWidth; both are
        // shifted down by mStatusBarHeight.
        this.mLeftLayout.layout(0, mStatusBarHeight,
                this.mLeftLayout.getMeasuredWidth(),
                mStatusBarHeight + this.mLeftLayout.getMeasuredHeight());
        this.mRightLayout.layout(this.mScreenWidth
                        - this.mRightLayout.getMeasuredWidth(),
                mStatusBarHeight, this.mScreenWidth,
                mStatusBarHeight + this.mRightLayout.getMeasuredHeight());
        // The center area is inset by the wider side's width on both edges, keeping it centered;
        // for example, with a 1080 px screen, left width 200 and right width 150, it spans from
        // 200 to 880.
        int centerLeft = 0;
        if (this.mLeftLayout.getMeasuredWidth() > this.mRightLayout
                .getMeasuredWidth()) {
            centerLeft = this.mLeftLayout.getMeasuredWidth();
            this.mCenterLayout.layout(centerLeft,
                    mStatusBarHeight, this.mScreenWidth
                            - this.mLeftLayout.getMeasuredWidth(),
                    getMeasuredHeight());
        } else {
            centerLeft = this.mRightLayout.getMeasuredWidth();
            this.mCenterLayout.layout(centerLeft,
                    mStatusBarHeight, this.mScreenWidth
                            - this.mRightLayout.getMeasuredWidth(),
                    getMeasuredHeight());
        }
        // Pins the divider to the bottom edge, using its measured height (1 px from initView
        // unless changed).
        this.mDividerView.layout(0,
                getMeasuredHeight() - this.mDividerView.getMeasuredHeight(),
                getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If the parent doesn't fix the height, the bar is mHeight plus the status bar height, and
        // the children are measured against exactly mHeight. If the height is EXACTLY, the status
        // bar height is added on top of the given size.
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = 0;
        if (mode != MeasureSpec.EXACTLY) {
            size = mHeight + mStatusBarHeight;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight,
                    MeasureSpec.EXACTLY);
        } else {
            size = MeasureSpec.getSize(heightMeasureSpec) + mStatusBarHeight;
        }
        measureChild(this.mLeftLayout, widthMeasureSpec, heightMeasureSpec);
        measureChild(this.mRightLayout, widthMeasureSpec, heightMeasureSpec);
        // The center width is the screen width minus twice the wider side, matching onLayout; for
        // example, 1080 - 2 * 200 = 680.
        if (this.mLeftLayout.getMeasuredWidth() > this.mRightLayout
                .getMeasuredWidth()) {
            int centerWidthSpec = MeasureSpec.EXACTLY;
            centerWidthSpec = MeasureSpec.makeMeasureSpec(
                    this.mScreenWidth - this.mLeftLayout.getMeasuredWidth()
                            * 2, centerWidthSpec);
            this.mCenterLayout.measure(centerWidthSpec, heightMeasureSpec);
        } else {
            int centerWidthSpec = MeasureSpec.EXACTLY;
            centerWidthSpec = MeasureSpec.makeMeasureSpec(
                    this.mScreenWidth - this.mRightLayout.getMeasuredWidth()
                            * 2, centerWidthSpec);
            this.mCenterLayout.measure(centerWidthSpec, heightMeasureSpec);
        }
        measureChild(this.mDividerView, widthMeasureSpec, heightMeasureSpec);
        // The width is taken straight from the width spec's size.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), size);
    }

    public void removeAction(Action action) {
        int count = mRightLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mRightLayout.getChildAt(i);
            if (child == null)
                continue;
            Object tag = child.getTag();
            // Tags are compared with equals, so the match depends on how the Action defines
            // equality.
            if (!(tag instanceof Action)
                    || !tag.equals(action))
                continue;
            mRightLayout.removeView(child);
        }
    }

    public void removeActionAt(int index) {
        // Uses the same indices as addAction(action, index).
        mRightLayout.removeViewAt(index);
    }

    public void removeAllActions() {
        mRightLayout.removeAllViews();
    }

    public void setActionTextColor(int color) {
        // Only actions inflated after this call use the new colour.
        this.mActionTextColor = color;
    }

    public void setCenterClickListener(View.OnClickListener l) {
        this.mCenterLayout.setOnClickListener(l);
    }

    public void setCommonBackgroundColor(int color) {
        mBackgroundColor = color;
        setBackgroundColor(color);
    }

    public void setCustomTitle(View customTitle) {
        // Null brings back the text title. A non-null view replaces any earlier custom view, fills
        // the center area and hides mCenterTv, while mSubTitleTv keeps its current visibility.
        if (customTitle == null) {
            mCenterTv.setVisibility(View.VISIBLE);

            if (mCustomCenterView != null) {
                mCenterLayout.removeView(mCustomCenterView);
            }
        } else {
            if (mCustomCenterView != null) {
                mCenterLayout.removeView(mCustomCenterView);
            }
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

            mCustomCenterView = customTitle;
            mCenterLayout.addView(mCustomCenterView, layoutParams);
            mCenterTv.setVisibility(View.GONE);
        }
    }

    public void setDivider(Drawable drawable) {
        this.mDividerView.setBackgroundDrawable(drawable);
    }

    public void setDividerColor(int color) {
        this.mDividerView.setBackgroundColor(color);
    }

    public void setDividerHeight(int height) {
        // Changes the existing layout params; the new height appears when the divider is next
        // measured.
        this.mDividerView.getLayoutParams().height = height;
    }

    public void setHeight(int height) {
        this.mHeight = height;
        // mHeight is what onMeasure uses whenever the parent's height spec isn't EXACTLY.
        setMeasuredDimension(getMeasuredWidth(), this.mHeight);
    }


    public void setImmersive(boolean immersive) {
        // True reads the height from the platform status bar dimen; false sets it back to 0.
        this.mImmersive = immersive;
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

    public void setLeftLayout(int layoutId) {
        // Ids that aren't positive are ignored; the view is inflated without a parent, and
        // setLeftView gives it its layout params.
        if (layoutId > 0)
            setLeftView(mInflater.inflate(layoutId, null));
    }

    public void setLeftText(int resId) {
        mLeftText.setText(resId);
    }

    public void setLeftText(CharSequence text) {
        mLeftText.setText(text);
    }

    public void setLeftTextColor(int color) {
        mLeftText.setTextColor(color);
    }

    public void setLeftTextSize(float size) {
        this.mLeftText.setTextSize(size);
    }

    public void setLeftView(View leftView) {
        // Null leaves the current left view in place.
        if (leftView == null) {
            return;
        }

        if (mLeftView != null) {
            mLeftLayout.removeView(mLeftView);
        }

        mLeftView = leftView;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        // Every left view fills the left layout's height and is centered vertically.
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mLeftLayout.addView(mLeftView, layoutParams);
    }

    /**
     * Only mLeftText is affected, not a view set through setLeftView.
     */
    public void setLeftVisible(boolean visible) {
        int visibility;
        if (visible) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        this.mLeftText.setVisibility(visibility);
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

    public void setTitle(CharSequence title) {
        // A newline at index > 0 splits the text into a title with a subtitle below it, as in
        // "Chat\nOnline". Otherwise a tab at index > 0 shows the rest beside the title, after two
        // spaces. A separator at index 0, or no separator, shows the whole text and hides the
        // subtitle. title must not be null.
        int i = title.toString().indexOf("\n");

        if (i > 0) {
            setTitle(title.subSequence(0, i),
                    title.subSequence(i + 1,
                            title.length()), LinearLayout.VERTICAL);
            return;
        }

        int j = title.toString().indexOf("\t");

        if (j > 0) {
            setTitle(title.subSequence(0, j),
                    "  "
                            + title.subSequence(j + 1,
                            title.length()), LinearLayout.HORIZONTAL);
            return;
        }
        mCenterTv.setText(title);
        mSubTitleTv.setVisibility(View.GONE);

    }

    public void setTitle(int resid) {
        setTitle(getResources().getString(resid));
    }

    public void setTitleBackground(int resId) {
        mCenterTv.setBackgroundResource(resId);
    }

    public void setTitleColor(int color) {
        mCenterTv.setTextColor(color);
    }

    public void setTitleSize(float size) {
        mCenterTv.setTextSize(size);
    }

    /**
     * Rounds to the nearest pixel using the system density; for example, 10 dp at density 2.75
     * gives 27.5 + 0.5, which is 28 px.
     */
    public static int dip2px(int dips) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dips * scale + 0.5f);
    }

    private static int getInternalDimensionSize(Resources res, String key) {
        // Returns 0 when the named dimen doesn't exist.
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
