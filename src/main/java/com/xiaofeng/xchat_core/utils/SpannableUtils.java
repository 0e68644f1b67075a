/*
 * Builds styled text pieces for chat and room views: coloured, sized, bold, gradient and clickable
 * runs, plus inline images from resources, URLs or text rendered to bitmaps. Text builders wrap
 * the input in a SpannableString and cover the whole text with their spans. Image builders use the
 * four-character placeholder "img " and put the image span on the first three characters, leaving
 * the space as a gap after the image. Click spans set the clicked view's tag to the supplied
 * object before delegating to ClickSpan. Level, VIP and role badges are delegated to
 * CustomImageSpan.
 */
package com.xiaofeng.xchat_core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.widget.CustomImageSpan;
import com.xiaofeng.xchat_core.widget.UrlIImageSpan;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.TextBitmapUtils;

import span.GradientSpanHelper;
import span.GradientTextSpan;
import span.ClickSpan;

public class SpannableUtils {

    //徽章普通类型的高度
    public static final int BADGE_NORMAL_HEIGHT = (int) (BaseApp.getInstance().getResources().getDimension(R.dimen.badge_normal_height));
    //滚屏名字高度
    public static final int SCROLL_NAME_HEIGHT = (int) (BaseApp.getInstance().getResources().getDimension(R.dimen.scroll_name_height));
    /**
     * Group id handed to GradientSpanHelper by getGradientClickSpanTextV3. It is post-incremented
     * on each call, so successive calls pass 0, 1, 2 and so on.
     */
    private static int gradientSpanGroupId = 0;

    /**
     * 创建ImageSpan
     *
     * @param d drawable
     */
    public static ImageSpan createImageSpan(Drawable d) {
        // Uses baseline alignment, whereas getImageSpan(int, int) passes 0, which is
        // DynamicDrawableSpan.ALIGN_BOTTOM.
        return createImageSpan(d, DynamicDrawableSpan.ALIGN_BASELINE);
    }


    /**
     * 获取等级图片的ImageSpan
     * 阿语的图标顺序是相反的
     *
     * @param riche        土豪
     */
    @Deprecated
    public static SpannableStringBuilder getBadgeNotRoom(int badgeNotRoom,
                                                         int riche, int vipLogoRes) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // In left-to-right languages the order is level 1 (badgeNotRoom), level 2 (riche), then
        // VIP. For Arabic the same three are appended in reverse, VIP first, so they read
        // correctly right to left.
        if (LocaleUtils.isArabicLanguage()) {
            builder.append(getVipImageSpan(BaseApp.getInstance(), vipLogoRes));
            builder.append(getLevelImageSpan(2, BaseApp.getInstance(), riche));
            builder.append(getLevelImageSpan(1, BaseApp.getInstance(), badgeNotRoom));
        } else {
            builder.append(getLevelImageSpan(1, BaseApp.getInstance(), badgeNotRoom));
            builder.append(getLevelImageSpan(2, BaseApp.getInstance(), riche));
            builder.append(getVipImageSpan(BaseApp.getInstance(), vipLogoRes));
        }
        return builder;
    }

    /**
     * 创建可点击字段
     *
     * @param normalText 可点击的字段
     * @param clickColor 设置点击后的字体颜色
     * @param clickfunc  点击事件
     * @param clickTag   点击事件需要的对象
     */
    public static SpannableString getClickSpanText(String normalText, int clickColor, final View.OnClickListener clickfunc
            , Object clickTag) {
        // Null or empty text gives an empty SpannableString rather than null, so callers can
        // append the result directly.
        if (TextUtils.isEmpty(normalText)) {
            return new SpannableString("");
        }
        SpannableString sp = new SpannableString(normalText);
        // With no listener the text comes back plain, with no colour and no click span.
        if (clickfunc != null) {
            ClickSpan linkClickSpan = new ClickSpan(BaseApp.getInstance(), clickColor, clickfunc) {
                @Override
                public void onClick(View widget) {
                    // The tag is set before super.onClick, so the listener can read clickTag
                    // through widget.getTag(); any tag the view held before is overwritten.
                    widget.setTag(clickTag);
                    super.onClick(widget);
                }
            };
            // The underline is switched off here; the overloads taking showLine leave that choice
            // to the caller.
            linkClickSpan.setShowUnderLine(false);
            sp.setSpan(linkClickSpan, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    /**
     * 创建可点击字段
     *
     * @param normalText 可点击的字段
     * @param clickColor 设置点击后的字体颜色
     * @param clickfunc  点击事件
     * @param clickTag   点击事件需要的对象
     * @param showLine   是否显示下划线
     */
    public static SpannableString getColorAndClickSpanText(String normalText,
                                                           int clickColor, final View.OnClickListener clickfunc
            , final Object clickTag, boolean showLine) {
        // Concatenating with an empty string turns a null text into the four characters null
        // instead of throwing. This overload builds ClickSpan without a context and does not check
        // clickfunc for null.
        SpannableString sp = new SpannableString(normalText + "");
        ClickSpan linkClickSpan = new ClickSpan(clickColor, clickfunc) {
            @Override
            public void onClick(View widget) {
                widget.setTag(clickTag);
                super.onClick(widget);
            }
        };
        // showLine decides whether the clickable run is underlined.
        linkClickSpan.setShowUnderLine(showLine);
        sp.setSpan(linkClickSpan, 0, sp.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * 创建颜色和大小的字段
     *
     * @param normalText   普通文字
     * @param textSizeId   文字大小 x级别
     * @param textColorRes 文字颜色 R.color.XXX
     */
    public static SpannableString getColorAndSizeTestSpan(String normalText, int textSizeId, int textColorRes) {
        if (TextUtils.isEmpty(normalText)) {
            return new SpannableString("");
        }
        SpannableString sp = new SpannableString(normalText);
        // Both size and colour are skipped when BaseApp has no instance. textSizeId is a dimension
        // resource rounded to whole pixels by getDimensionPixelOffset, and textColorRes is a
        // colour resource id resolved through Resources.
        if (BaseApp.getInstance() != null && !TextUtils.isEmpty(sp)) {
            AbsoluteSizeSpan agreenSpan = new AbsoluteSizeSpan(BaseApp.getInstance().getResources()
                    .getDimensionPixelOffset(textSizeId));
            sp.setSpan(agreenSpan, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan fcs = new ForegroundColorSpan(BaseApp.getInstance().getResources()
                    .getColor(textColorRes));
            sp.setSpan(fcs, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }


    /**
     * 创建颜色的字段 + style
     *
     * @param normalText 普通字段
     * @param clickColor 设置颜色
     */
    public static SpannableString getColorAndStyleSpanText(String normalText, int clickColor, int style) {
        SpannableString sp = new SpannableString(normalText);
        ForegroundColorSpan fcs = new ForegroundColorSpan(clickColor);
        // The colour span is exclusive at both ends while the style span is inclusive. Text later
        // inserted at either edge therefore picks up the style but not the colour.
        sp.setSpan(fcs, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan bs = new StyleSpan(style);
        sp.setSpan(bs, 0, sp.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return sp;
    }

    public static SpannableString getColorBoldSpanText(String normalText, int clickColor) {
        // Bold shortcut; clickColor is a raw colour value, not a resource id.
        return getColorAndStyleSpanText(normalText, clickColor, Typeface.BOLD);
    }

    /**
     * 创建颜色的字段
     *
     * @param normalText 普通字段
     * @param clickColor 设置颜色
     */
    public static SpannableString getColorSpanText(Context context, String normalText, int clickColor) {
        SpannableString sp = new SpannableString(normalText);
        // The context is only tested for null and never used. clickColor is applied as a raw
        // colour, and with a null context the text is returned unstyled.
        if (context != null) {
            ForegroundColorSpan fcs = new ForegroundColorSpan(clickColor);
            sp.setSpan(fcs, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    public static SpannableString getGradientClickSpanText(String key, String normalText, int clickColor[]
            , boolean isBold, int linkClickColor, final View.OnClickListener clickfunc, final Object clickTag) {
        // Same as the full overload with padding 0.
        return getGradientClickSpanText(key, normalText, clickColor, isBold, linkClickColor, clickfunc, clickTag, 0);
    }

    public static SpannableString getGradientClickSpanTextV2(String key, String normalText, int clickColor[]
            , boolean isBold, int linkClickColor, final View.OnClickListener clickfunc, final Object clickTag, int padding) {
        // Delegates to the nine-argument overload with size 0.
        return getGradientClickSpanTextV2(key, normalText, clickColor, isBold, linkClickColor, clickfunc, clickTag, padding, 0);
    }

    /**
     * 获取不带点击事件的渐变文本
     *
     * @param normalText 普通字段
     * @param clickColor 设置颜色
     */
    public static SpannableString getGradientSpanText(String key, String normalText, int clickColor[], boolean isBold) {
        // No click: linkClickColor 0, listener and tag null, padding 0, so only the gradient and
        // optional bold apply.
        return getGradientClickSpanText(key, normalText, clickColor, isBold, 0, null, null, 0);
    }

    /**
     * 获取不带点击事件的渐变文本
     *
     * @param normalText 普通字段
     * @param clickColor 设置颜色
     */
    public static SpannableString getGradientSpanTextV2(String key, String normalText, int clickColor[], boolean isBold, int padding) {
        // Resolves to the eight-argument getGradientClickSpanTextV2 overload, which in turn adds
        // size 0. Only the gradient and optional bold apply.
        return getGradientClickSpanTextV2(key, normalText, clickColor, isBold, 0, null, null, padding);
    }

    /**
     * 获取渐变字体
     *
     * @param normalText     普通字段
     * @param clickColor     设置颜色
     * @param isBold         是否为粗体
     * @param linkClickColor 点击可变颜色
     * @param padding        渐变偏移量
     */
    public static SpannableString getGradientClickSpanText(String key, String normalText, int clickColor[]
            , boolean isBold, int linkClickColor, final View.OnClickListener clickfunc, final Object clickTag, int padding) {
        if (TextUtils.isEmpty(normalText)) {
            return new SpannableString("");
        }
        SpannableString sp = new SpannableString(normalText);
        // The spans stack over the same full range: gradient first, then optional bold, then an
        // optional click span.
        GradientTextSpan gradientSpan = new GradientTextSpan(key, normalText, clickColor, padding);
        sp.setSpan(gradientSpan, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (isBold) {
            StyleSpan bs = new StyleSpan(Typeface.BOLD);
            sp.setSpan(bs, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (clickfunc != null) {
            // linkClickColor goes to ClickSpan together with the application context, not through
            // a ForegroundColorSpan.
            ClickSpan linkClickSpan = new ClickSpan(BaseApp.getInstance(), linkClickColor, clickfunc) {
                @Override
                public void onClick(View widget) {
                    widget.setTag(clickTag);
                    super.onClick(widget);
                }
            };
            linkClickSpan.setShowUnderLine(false);
            sp.setSpan(linkClickSpan, 0, sp.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return sp;
    }

    /**
     * 获取渐变字体
     *
     * @param normalText     普通字段
     * @param clickColor     设置颜色
     * @param isBold         是否为粗体
     * @param linkClickColor 点击可变颜色
     * @param padding        渐变偏移量
     */
    public static SpannableString getGradientClickSpanTextV2(String key, String normalText, int clickColor[]
            , boolean isBold, int linkClickColor, final View.OnClickListener clickfunc, final Object clickTag, int padding, int size) {
        if (TextUtils.isEmpty(normalText)) {
            return new SpannableString("");
        }
        SpannableString sp = new SpannableString(normalText);
        // Builds the same stack of spans as getGradientClickSpanText: gradient, optional bold,
        // optional click.
        GradientTextSpan gradientSpan = new GradientTextSpan(key, normalText, clickColor, padding);
        sp.setSpan(gradientSpan, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (isBold) {
            StyleSpan bs = new StyleSpan(Typeface.BOLD);
            sp.setSpan(bs, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (clickfunc != null) {
            ClickSpan linkClickSpan = new ClickSpan(BaseApp.getInstance(), linkClickColor, clickfunc) {
                @Override
                public void onClick(View widget) {
                    widget.setTag(clickTag);
                    super.onClick(widget);
                }
            };
            linkClickSpan.setShowUnderLine(false);
            sp.setSpan(linkClickSpan, 0, sp.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return sp;
    }

    public static SpannableString getGradientClickSpanTextV3(String normalText, int clickColor[]
            , boolean isBold, int linkClickColor, final View.OnClickListener clickfunc) {
        if (TextUtils.isEmpty(normalText)) {
            return new SpannableString("");
        }
        SpannableString sp = new SpannableString(normalText);
        // GradientSpanHelper returns the string to hand back. linkClickColor is a colour resource
        // id resolved by ContextCompat.getColor before the call, so it must name a real colour
        // even when clickfunc is null.
        sp = GradientSpanHelper.apply(
                        sp,
                        normalText,
                        clickColor,
                        isBold,
                        false,
                        ContextCompat.getColor(BaseApp.getInstance(), linkClickColor),
                        clickfunc,
                        gradientSpanGroupId++);

        return sp;
    }


    /**
     * 获取图片Span
     * 图片高度固定，宽度跟随图片的比例设定
     *
     * @param heightDp 固定高度
     */
    public static SpannableString getImageSpan(Context context, int resId, int heightDp) {
        SpannableString sp = null;
        if (resId > 0 && context != null) {
            try {
                // The drawable is loaded through BaseApp; the passed context is only checked for
                // null.
                Drawable d = ContextCompat.getDrawable(BaseApp.getInstance(), resId);
                // Height becomes heightDp and width keeps the aspect ratio, e.g. an intrinsic
                // 40x20 drawable with heightDp 30 scales by 1.5 to 60x30.
                setDrawableBound(heightDp, d);
                ImageSpan imageSpan = createImageSpan(d);

                sp = new SpannableString("img ");
                // The span covers indices 0 to 3, the word img, so the trailing space stays as
                // ordinary text.
                sp.setSpan(imageSpan, 0, sp.length() - 1,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (sp == null) {
            return new SpannableString("");
        }
        return sp;
    }

    public static SpannableString getImageUrlSpan(String url, int imgWidth, int imgHeight, UrlIImageSpan.OnImageSpanListener listener) {
        SpannableString sp = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                sp = new SpannableString("img ");
                // The span gets the url and R.drawable.ic_room_entry_badge_default; the width and
                // height below are passed as given.
                UrlIImageSpan imageSpan = new UrlIImageSpan(BaseApp.getInstance(),
                        url, R.drawable.ic_room_entry_badge_default);
                imageSpan.setImgWidth(imgWidth);
                imageSpan.setImgHeight(imgHeight);
                // The listener is optional and is only attached when supplied.
                if (listener != null) {
                    imageSpan.setListener(listener);
                }
                sp.setSpan(imageSpan, 0, sp.length() - 1,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (sp == null) {
            return new SpannableString("");
        }
        return sp;
    }

    public static String getLanguageUnicode() {
        String langUnicode;
        if (LocaleUtils.isArabicLanguage()) {
            // Returns a right-to-left mark for Arabic and a left-to-right mark otherwise. Placing
            // it in front of text sets the direction of neutral leading characters such as digits.
            langUnicode = "\u200F";//rlm
        } else {
            langUnicode = "\u200E";//lrm
        }
        return langUnicode;
    }

    public static SpannableString getLevelImageSpan(int dpi, Context context, int imageId) {
        return CustomImageSpan.getLevelImageSpan(dpi, context, imageId);
    }

    public static SpannableString getLevelImageSpanNoSpace(int dpi, Context context, int imageId) {
        return CustomImageSpan.getLevelImageSpanNoSpace(dpi, context, imageId);
    }

    private static SpannableString getNameImageSpan(Context context, Bitmap bitmap, int heightDp) {
        SpannableString sp = null;
        if (context != null && bitmap != null) {
            Drawable d = new BitmapDrawable(context.getResources(), bitmap);

            //动态设置图片宽度，高度保持原始高度
            sp = new SpannableString("img ");
            // Only the width is scaled; the height stays intrinsic. For example, a 100x50 bitmap
            // with heightDp 25 gives scale 0.5 and bounds 50 wide by 50 high. A heightDp of 0
            // keeps scale 1, so the bitmap's own size is used.
            int height = d.getIntrinsicHeight();
            float scale = 1;
            if (heightDp > 0) {
                scale = (float) heightDp / height;
            }
            int width = (int) (scale * d.getIntrinsicWidth());
            d.setBounds(0, 0, width, height);

            CustomImageSpan imageSpan = new CustomImageSpan(d, context, "");

            sp.setSpan(imageSpan, 0, sp.length() - 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (sp == null) {
            return new SpannableString("");
        }
        return sp;
    }

    /**
     * 获取图片Span
     */
    public static SpannableString getImageSpan(int sourceResId) {
        SpannableString sp = null;
        if (sourceResId > 0) {
            try {
                sp = new SpannableString("img ");
                Drawable d = ContextCompat.getDrawable(BaseApp.getInstance(), sourceResId);
                // No scaling: the drawable keeps its intrinsic width and height and uses baseline
                // alignment.
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                ImageSpan imageSpan = createImageSpan(d);

                sp.setSpan(imageSpan, 0, sp.length() - 1,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (sp == null) {
            return new SpannableString("");
        }
        return sp;
    }

    /**
     * 获取普通等级
     */
    public static SpannableString getNormalImageSpan(int resId) {
        // The image is scaled to BADGE_NORMAL_HEIGHT pixels and aligned to the bottom through
        // getImageSpan(int, int).
        return getImageSpan(resId, BADGE_NORMAL_HEIGHT);
    }

    public static SpannableString getOwnerImageSpan(Context context) {
        return CustomImageSpan.getOwnerImageSpan(context);
    }

    public static SpannableString getRoomAdminImageSpan(Context context) {
        return CustomImageSpan.getRoomAdminImageSpan(context);
    }

    /**
     * 滚屏渐变文字
     *
     * @param text
     * @param bold      bold typeface
     * @param textSize  text size in px
     * @param textColor text colour
     * @param gravity   gravity of the text
     */
    public static SpannableStringBuilder getScrollGradientText(CharSequence text, boolean bold,
                                                               int textSize, int textColor, int gravity) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The text is drawn into a bitmap and embedded as one image, so it shows at the rendered
        // size and colour rather than as editable text.
        Bitmap bitmap = TextBitmapUtils.createTextBitmapWrapContent(text, bold, textSize, textColor, gravity);

        // A heightDp of 0 keeps the bitmap at its natural size.
        SpannableString span = getNameImageSpan(BaseApp.getInstance(), bitmap, 0);
        builder.append(span);
        return builder;
    }

    /**
     * 获取设置大小+可点击字段
     *
     * @param normalText   设置可点击字段
     * @param textSizeId   设置字号大小
     * @param textColorRes 设置颜色 {@link R.color.white}
     * @param showBold     是否显示粗体
     * @param clickfunc    设置点击事件
     * @param clickTag     设置点击事件的标签
     */
    public static SpannableString getSizeColorClickText(Context context, String normalText, int textSizeId, int textColorRes,
                                                        boolean showBold, final View.OnClickListener clickfunc, final Object clickTag) {
        // Null or empty text gives an empty SpannableString.
        if (TextUtils.isEmpty(normalText)) {
            return new SpannableString("");
        }
        SpannableString sp = new SpannableString(normalText);
        // Without a context, no span is added at all. Colour comes only from the click span, so
        // with a null clickfunc the text gets size and optional bold but no colour.
        if (context != null && !TextUtils.isEmpty(sp)) {
            AbsoluteSizeSpan agreenSpan = new AbsoluteSizeSpan(context.getResources()
                    .getDimensionPixelOffset(textSizeId));
            sp.setSpan(agreenSpan, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (showBold) {
                StyleSpan bs = new StyleSpan(Typeface.BOLD);
                sp.setSpan(bs, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (clickfunc != null) {
                // textColorRes is handed to ClickSpan together with the context, unlike
                // getSizeSpanText, which takes a raw color.
                ClickSpan linkClickSpan = new ClickSpan(BaseApp.getInstance(), textColorRes, clickfunc) {
                    @Override
                    public void onClick(View widget) {
                        widget.setTag(clickTag);
                        super.onClick(widget);
                    }
                };
                linkClickSpan.setShowUnderLine(false);
                sp.setSpan(linkClickSpan, 0, sp.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        return sp;
    }

    /**
     * 获取设置大小+颜色字段
     *
     * @param context      上下文
     * @param normalText   设置字段
     * @param textSizeId   设置字号大小
     * @param textColorRes 设置颜色 {@link R.color.white}
     * @param showBold     是否显示粗体
     */
    public static SpannableString getSizeColorText(Context context, String normalText, int textSizeId, int textColorRes,
                                                   boolean showBold) {
        // Unlike getSizeColorClickText there is no empty check before construction; the context
        // and empty checks only guard the styling.
        SpannableString sp = new SpannableString(normalText);
        if (context != null && !TextUtils.isEmpty(sp)) {
            AbsoluteSizeSpan agreenSpan = new AbsoluteSizeSpan(context.getResources()
                    .getDimensionPixelOffset(textSizeId));
            sp.setSpan(agreenSpan, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // textColorRes is a resource id resolved here, whereas getSizeSpanText takes a raw
            // colour value.
            int color = ContextCompat.getColor(context, textColorRes);
            ForegroundColorSpan fcs = new ForegroundColorSpan(color);
            sp.setSpan(fcs, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (showBold) {
                StyleSpan bs = new StyleSpan(Typeface.BOLD);
                sp.setSpan(bs, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return sp;
    }

    /**
     * 获取设置大小字段
     *
     * @param normalText 设置字段
     * @param textSizeId 设置字号大小
     * @param textColor  设置颜色
     */
    public static SpannableString getSizeSpanText(Context context, String normalText, int textSizeId, int textColor) {

        SpannableString sp = new SpannableString(normalText);
        if (context != null && !TextUtils.isEmpty(sp)) {
            AbsoluteSizeSpan agreenSpan = new AbsoluteSizeSpan(context.getResources()
                    .getDimensionPixelOffset(textSizeId));
            sp.setSpan(agreenSpan, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // textColor is applied as-is, as a raw colour value.
            ForegroundColorSpan fcs = new ForegroundColorSpan(textColor);
            sp.setSpan(fcs, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    public static SpannableString getSuperAdminImageSpan(Context context) {
        return CustomImageSpan.getSuperAdminImageSpan(context);
    }

    public static SpannableString getVipImageSpan(Context context, int imageId) {
        return CustomImageSpan.getImageSpan(context, imageId);
    }

    public static SpannableString getVipImageSpan(Context context, int imageId, boolean showSpace) {
        return CustomImageSpan.getImageSpan(context, imageId, showSpace);
    }

    public static String replaceUnicode(String unicode) {
        if (!TextUtils.isEmpty(unicode)) {
            // Removes every U+202A, the left-to-right embedding control. Null or empty input is
            // returned unchanged.
            unicode = unicode.replaceAll("\u202A", "");
        }

        return unicode;
    }

    public static void setDrawableBound(int heightDp, Drawable d) {
        if (d != null) {
            int height = heightDp;
            // Height is heightDp used directly as pixels, and width scales by the same factor. For
            // example, an intrinsic 24x12 drawable with heightDp 18 gives scale 1.5 and bounds of
            // 36x18. A null drawable is ignored.
            float scale = (float) heightDp / d.getIntrinsicHeight();
            int width = (int) (scale * d.getIntrinsicWidth());
            d.setBounds(0, 0, width, height);
        }
    }

    public static ImageSpan createImageSpan(Drawable d, int alignment) {
        // Every image span built here is a CustomImageSpan with an empty string and the
        // application context.
        return new CustomImageSpan(d, BaseApp.getInstance(), "", alignment);
    }

    public static SpannableString getImageSpan(int sourceResId, int heightDp, int verticalAlignment) {
        // Zero or negative ids return an empty string without touching resources.
        if (sourceResId <= 0) {
            return new SpannableString("");
        }

        SpannableString sp = null;
        Drawable d = ContextCompat.getDrawable(BaseApp.getInstance(), sourceResId);
        // When no drawable is found, sp stays null and an empty string is returned.
        if (d != null) {
            //动态设置图片宽高
            sp = new SpannableString("img ");
            int height = heightDp;
            // Same scaling as setDrawableBound; verticalAlignment is passed straight to
            // CustomImageSpan.
            float scale = (float) heightDp / d.getIntrinsicHeight();
            int width = (int) (scale * d.getIntrinsicWidth());
            d.setBounds(0, 0, width, height);
            CustomImageSpan imageSpan = new CustomImageSpan(d, BaseApp.getInstance(), "", verticalAlignment);
            sp.setSpan(imageSpan, 0, sp.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (sp == null) {
            return new SpannableString("");
        }
        return sp;
    }

    /**
     * 获取可点击字段
     */
    public static SpannableString getColorAndClickSpanText(Context context,
                                                           String normalText, int clickColor, final View.OnClickListener clickfunc
            , final Object clickTag, boolean showLine) {
        SpannableString sp = new SpannableString(normalText + "");
        // With a null context the text is returned without the click span. normalText + "" turns
        // null into the text null.
        if (context != null) {
            ClickSpan linkClickSpan = new ClickSpan(context, clickColor, clickfunc) {
                @Override
                public void onClick(View widget) {
                    widget.setTag(clickTag);
                    super.onClick(widget);
                }
            };
            linkClickSpan.setShowUnderLine(showLine);
            sp.setSpan(linkClickSpan, 0, sp.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    public static SpannableString getImageSpan(int sourceResId, int heightDp) {
        // 0 is DynamicDrawableSpan.ALIGN_BOTTOM, so these images sit on the line's bottom rather
        // than its baseline.
        return getImageSpan(sourceResId, heightDp, 0);
    }

}
