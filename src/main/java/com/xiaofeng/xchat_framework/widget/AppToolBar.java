/*
 * Builds a fixed set of child views in code (a back arrow at the start, a single-line title
 * centred between two button-sized margins, and a hidden image button at the end), then applies
 * any title text and colour from layout attributes. Height is forced to the default bar height
 * unless the parent gives an exact height. The back button finishes the nearest Activity found by
 * unwrapping the context, until a caller replaces its click listener. The title's long-press entry
 * is set up only when init() is called, using whichever privacy listener was set before that call.
 */
package com.xiaofeng.xchat_framework.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The title bar of the app's screens: a back button at the start, the title in the middle and an
 * optional image button at the end. Its views are built in code; in a layout the title may be
 * given with {@code android:text} (or {@code android:title}) and its colour with
 * {@code android:textColor}. The back button finishes the activity until another listener is set.
 */
public class AppToolBar extends FrameLayout {

    /**
     * Used both as the child button size and as the forced bar height; it is converted with dp(),
     * so at density 3 it becomes 144 px.
     */
    private static final int DEFAULT_HEIGHT_DP = 48;
    private static final int DEFAULT_TITLE_COLOR = 0xff333333;

    private ImageView ivLeft;
    private ImageView ivRight;
    private TextView tvTitle;
    /**
     * Read only by init(), so setting it later has no effect until init() runs again.
     */
    private OnTitlePrivacyListener privacyListener;

    public AppToolBar(@NonNull Context context) {
        this(context, null);
    }

    public AppToolBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppToolBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildViews(context);
        readAttributes(context, attrs);
    }

    private void buildViews(Context context) {
        // The buttons are square and as tall as the bar; the 12 dp padding leaves the icon a
        // centred area of about 24 dp.
        int size = dp(DEFAULT_HEIGHT_DP);
        int pad = dp(12);

        ivLeft = new ImageView(context);
        ivLeft.setPadding(pad, pad, pad, pad);
        // The arrow is stroked 2 dp wide in the default title colour; setTitleColor recolours it
        // only while this drawable is still in place.
        ivLeft.setImageDrawable(new BackArrowDrawable(DEFAULT_TITLE_COLOR, dp(2)));
        ivLeft.setContentDescription("back");
        ivLeft.setOnClickListener(v -> {
            // The view's context may be a wrapper (for example a themed one), so it is unwrapped
            // to reach the Activity; with no Activity in the chain, the click does nothing.
            Activity activity = activityOf(getContext());
            if (activity != null) {
                activity.finish();
            }
        });
        addView(ivLeft, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));

        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setTextColor(DEFAULT_TITLE_COLOR);
        tvTitle.setSingleLine(true);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        // The margins equal the button size on both sides, so a long title ellipsizes before it
        // runs under either button and stays centred on the bar as a whole.
        titleParams.leftMargin = size;
        titleParams.rightMargin = size;
        addView(tvTitle, titleParams);

        ivRight = new ImageView(context);
        ivRight.setPadding(pad, pad, pad, pad);
        // Hidden until setRightImgRes or setRightImageBtnVisibility shows it.
        ivRight.setVisibility(GONE);
        addView(ivRight, new LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL));

        setMinimumHeight(size);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Views built in code have no attributes, so the defaults from buildViews stay.
        if (attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.textColor, android.R.attr.text, android.R.attr.title});
        try {
            // The array is read in the order of the (sorted) attribute ids above.
            if (a.hasValue(0)) {
                tvTitle.setTextColor(a.getColor(0, DEFAULT_TITLE_COLOR));
            }
            CharSequence title = a.getText(1);
            // android:text takes precedence, and android:title is used only when text is missing
            // or empty; an empty result leaves the title blank.
            if (TextUtils.isEmpty(title)) {
                title = a.getText(2);
            }
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
            }
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both wrap_content (AT_MOST) and UNSPECIFIED are replaced by an exact default height, so
        // the bar never sizes itself to its children; only an exact height from the parent is
        // kept.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(DEFAULT_HEIGHT_DP), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    public void setTitle(int resId) {
        tvTitle.setText(resId);
    }

    public CharSequence getTitle() {
        return tvTitle.getText();
    }

    public void setTitleColor(int color) {
        tvTitle.setTextColor(color);
        Drawable back = ivLeft.getDrawable();
        // After setLeftImgRes replaces the arrow with a resource image, only the title changes
        // colour.
        if (back instanceof BackArrowDrawable) {
            ((BackArrowDrawable) back).setColor(color);
        }
    }

    /** Title size in sp. */
    public void setTitleSize(float sp) {
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public ImageView getIvLeft() {
        return ivLeft;
    }

    public ImageView getIvRight() {
        return ivRight;
    }

    public void setLeftImgRes(int resId) {
        ivLeft.setImageResource(resId);
    }

    public void setLeftImgBtnVisibility(int visibility) {
        ivLeft.setVisibility(visibility);
    }

    /** What the back button does (instead of finishing the activity). */
    public void setOnBackBtnListener(View.OnClickListener listener) {
        ivLeft.setOnClickListener(listener);
    }

    /** What the back button does (instead of finishing the activity). */
    public void setOnLeftImgBtnClickListener(OnLeftImgBtnClickListener listener) {
        // Passing null removes the click listener entirely, so the back button then neither
        // finishes the activity nor calls anything.
        ivLeft.setOnClickListener(listener == null ? null : v -> listener.onLeftImgBtnClick());
    }

    public void setRightImgRes(int resId) {
        ivRight.setImageResource(resId);
        // Setting an image also shows the button, so callers don't need a separate visibility
        // call.
        ivRight.setVisibility(VISIBLE);
    }

    public void setRightImageBtnVisibility(int visibility) {
        ivRight.setVisibility(visibility);
    }

    public void setOnRightBtnClickListener(View.OnClickListener listener) {
        ivRight.setOnClickListener(listener);
    }

    /**
     * The listener of the title's hidden entry (such as debug settings); {@link #init()} arms it.
     */
    public void setTitlePrivacyListener(OnTitlePrivacyListener listener) {
        privacyListener = listener;
    }

    /** Arms the hidden entry: a long press on the title calls the privacy listener, if one is set. */
    public void init() {
        // The listener is captured at this moment; a later setTitlePrivacyListener takes effect
        // only after init() is called again.
        final OnTitlePrivacyListener listener = privacyListener;
        if (listener == null) {
            // Clearing the listener alone leaves the view long-clickable, so the flag is turned
            // off as well and a long press is no longer consumed.
            tvTitle.setOnLongClickListener(null);
            tvTitle.setLongClickable(false);
            return;
        }
        tvTitle.setOnLongClickListener(v -> {
            listener.onTitlePrivacy();
            // Returning true consumes the long press, so no click or other long-press handling
            // follows it.
            return true;
        });
    }

    private int dp(float dp) {
        // Adds 0.5 before truncating to round to the nearest pixel; for example, 12 dp at density
        // 2.75 gives 33.0 + 0.5, which becomes 33 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static Activity activityOf(Context context) {
        // Stops at the first Activity in the wrapper chain, and returns null once it reaches a
        // context that is not a wrapper, such as the base application context.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public interface OnLeftImgBtnClickListener {
        void onLeftImgBtnClick();
    }

    public interface OnTitlePrivacyListener {
        void onTitlePrivacy();
    }

    /** A "<" arrow, drawn in the title colour and mirrored for right-to-left layouts. */
    private static class BackArrowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        BackArrowDrawable(int color, float strokeWidth) {
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            setAutoMirrored(true);
        }

        void setColor(int color) {
            paint.setColor(color);
            invalidateSelf();
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            float w = getBounds().width();
            float h = getBounds().height();
            float left = getBounds().left;
            float top = getBounds().top;
            // Mirrors only when auto-mirroring is on and the layout direction passed down from the
            // view is right-to-left.
            boolean rtl = isAutoMirrored() && getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            path.reset();
            // The tip sits at 35% of the width and the tail ends at 65%, running from 20% to 80%
            // of the height; in 48×48 bounds that puts the tip at x 16.8 and the tail at x 31.2,
            // and the two swap in right-to-left layouts.
            float tip = rtl ? left + w * 0.65f : left + w * 0.35f;
            float tail = rtl ? left + w * 0.35f : left + w * 0.65f;
            path.moveTo(tail, top + h * 0.2f);
            path.lineTo(tip, top + h * 0.5f);
            path.lineTo(tail, top + h * 0.8f);
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Only the strokes are painted and the rest of the bounds is left transparent.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public int getIntrinsicWidth() {
            // A 48 px intrinsic size; the ImageView scales the drawable into its padded area, so
            // the arrow's real size comes from the bounds it is given.
            return 48;
        }

        @Override
        public int getIntrinsicHeight() {
            return 48;
        }
    }
}
