package com.xiaofeng.xchat_core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.vip.VipManagerV2;

/**
 * An image in a line of text, centered on the text's line by default (or aligned to its bottom or
 * baseline), and the badges the room and profile texts put before a name: level, star, noble and
 * role tags, all at the normal badge height.
 */
public class CustomImageSpan extends ImageSpan {

    /** Centered on the line; the default. */
    public static final int ALIGN_CENTER = 2;
    /** getLevelImageSpan type: wealth (user) level. */
    public static final int LEVEL_TYPE_WEALTH = 1;
    /** getLevelImageSpan type: charm (star) level. */
    public static final int LEVEL_TYPE_STAR = 2;

    private static final String PLACEHOLDER = "img";

    private final int mAlignment;
    private final String mTag;

    public CustomImageSpan(Drawable drawable, Context context, String tag) {
        this(drawable, context, tag, ALIGN_CENTER);
    }

    /**
     * @param verticalAlignment ALIGN_CENTER, or DynamicDrawableSpan.ALIGN_BOTTOM / ALIGN_BASELINE
     */
    public CustomImageSpan(Drawable drawable, Context context, String tag, int verticalAlignment) {
        super(drawable, verticalAlignment == ALIGN_CENTER ? DynamicDrawableSpan.ALIGN_BOTTOM : verticalAlignment);
        mAlignment = verticalAlignment;
        mTag = tag;
    }

    public String getTag() {
        return mTag;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        android.graphics.Rect rect = d.getBounds();
        if (fm != null && mAlignment == ALIGN_CENTER) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int drHeight = rect.bottom - rect.top;
            int centerY = pfm.ascent + fontHeight / 2;
            fm.ascent = Math.min(pfm.ascent, centerY - drHeight / 2);
            fm.top = fm.ascent;
            fm.descent = Math.max(pfm.descent, centerY + drHeight / 2);
            fm.bottom = fm.descent;
            return rect.right;
        }
        return super.getSize(paint, text, start, end, fm);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        if (mAlignment != ALIGN_CENTER) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }
        Drawable d = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int transY = y + (fm.descent + fm.ascent) / 2 - (d.getBounds().bottom - d.getBounds().top) / 2;
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }

    // ------------------------------------------------------------------ badges

    private static int badgeHeight(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.badge_normal_height);
    }

    /**
     * A span of the drawable scaled to the badge height, followed by a space when withSpace.
     */
    private static SpannableString badge(Context context, Drawable d, boolean withSpace) {
        if (context == null || d == null || d.getIntrinsicHeight() <= 0) {
            return new SpannableString("");
        }
        int height = badgeHeight(context);
        int width = (int) ((float) height / d.getIntrinsicHeight() * d.getIntrinsicWidth());
        d.setBounds(0, 0, width, height);
        SpannableString sp = new SpannableString(withSpace ? PLACEHOLDER + " " : PLACEHOLDER);
        sp.setSpan(new CustomImageSpan(d, context, ""), 0, PLACEHOLDER.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return sp;
    }

    private static Drawable levelDrawable(int type, int level) {
        return type == LEVEL_TYPE_STAR ? VipManagerV2.getInstance().getVipStarDrawable(level)
                : VipManagerV2.getInstance().getVipWealthDrawable(level);
    }

    /**
     * The badge of a level: type 1 the wealth level, 2 the star (charm) level; followed by a space.
     */
    public static SpannableString getLevelImageSpan(int type, Context context, int level) {
        return badge(context, levelDrawable(type, level), true);
    }

    public static SpannableString getLevelImageSpanNoSpace(int type, Context context, int level) {
        return badge(context, levelDrawable(type, level), false);
    }

    public static SpannableString getOwnerImageSpan(Context context) {
        return badge(context, context == null ? null : ContextCompat.getDrawable(context, R.drawable.ic_tag_owner), true);
    }

    public static SpannableString getRoomAdminImageSpan(Context context) {
        return badge(context, context == null ? null : ContextCompat.getDrawable(context, R.drawable.ic_tag_room_admin), true);
    }

    public static SpannableString getSuperAdminImageSpan(Context context) {
        return badge(context, context == null ? null : ContextCompat.getDrawable(context, R.drawable.ic_tag_super_admin), true);
    }

    /**
     * The noble badge of nobleId, followed by a space; empty for no noble.
     */
    public static SpannableString getImageSpan(Context context, int nobleId) {
        return getImageSpan(context, nobleId, true);
    }

    public static SpannableString getImageSpan(Context context, int nobleId, boolean showSpace) {
        return badge(context, VipManagerV2.getInstance().getVipDrawable(nobleId), showSpace);
    }
}
