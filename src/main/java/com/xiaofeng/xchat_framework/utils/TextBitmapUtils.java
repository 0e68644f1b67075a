/*
 * Turns strings into bitmaps by building an off-screen TextView or GradientTextView, styling it,
 * measuring and laying it out by hand, and capturing it with ImageUtils.view2Bitmap. The views are
 * never attached to a window, so every text method must call measure and then layout before
 * capture, or the view has no size to draw into. createTextBitmap, createTruncatedTextBitmap and
 * createStyledTextBitmapNoMargin all funnel into createStyledTextBitmap and differ only in the
 * truncation flags they pass. The two parse methods read a "#"-separated style string and use the
 * locale to decide whether to render at all. Downsampled JPEG re-encoding, drawable conversion,
 * mirroring and solid colour bitmaps round out the helpers.
 */
package com.xiaofeng.xchat_framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import com.blankj.utilcode.util.ImageUtils;
import com.flyjingfish.gradienttextviewlib.GradientTextView;
import com.xiaofeng.xchat_framework.appllication.BaseApp;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TextBitmapUtils {

    /**
     * Overwrites the source file in place with a quality-100 JPEG of the downsampled decode. The
     * same File is returned even when decoding yields null (file left untouched) or the write
     * throws (the error is only printed).
     */
    public static File compressToJpeg(String fileName) {
        Bitmap bmp = decodeScaledBitmap(fileName);
        File file = new File(fileName);
        if (bmp != null && file.exists()) {
            try {
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));

                bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Decodes in two passes: the first reads only the dimensions, the second decodes pixels at a
     * reduced sample size.
     */
    private static Bitmap decodeScaledBitmap(String fileName) {
        final int targetWidth = 480;
        final int targetHeight = 800;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile allocates no pixels and returns null; it only
        // fills outWidth and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, options);
        // Must be cleared again, or the second decodeFile would also return no bitmap.
        options.inJustDecodeBounds = false;

        // Held as floats so the division below is done in floating point and then truncated toward
        // zero, e.g. 1000 / 480 = 2.08 gives 2.
        float outWidth = options.outWidth;
        float outHeight = options.outHeight;
        int inSampleSize = 1;

        // Samples by the longer side against 480x800. For example, 1920x1080 gives 1920 / 480 = 4,
        // and 1080x2400 gives 2400 / 800 = 3. Square images take the first branch and sample by
        // width.
        if (outWidth >= outHeight && outWidth > targetWidth) {
            inSampleSize = (int) (outWidth / targetWidth);
        } else if (outWidth < outHeight && outHeight > targetHeight) {
            inSampleSize = (int) (outHeight / targetHeight);
        }

        if (inSampleSize <= 0) { inSampleSize = 1; }

        // Android's decoder applies power-of-two sample sizes, so a computed 3 behaves like 2 and
        // the result can be larger than 480x800.
        options.inSampleSize = inSampleSize;
        options.inPreferredConfig = Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;

        return BitmapFactory.decodeFile(fileName, options);
    }

    /**
     * Scaling x by -1 mirrors the pixels; createBitmap with a matrix places the transformed result
     * back at the origin. A new bitmap is returned, and the source is left for the caller to
     * manage.
     */
    public static Bitmap flipHorizontal(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

    /**
     * Builds a single-line label of the form text + spacer + suffix that is shortened to fit
     * viewWidth. It returns null for null or empty text. Shortening happens in two stages: first
     * by character count, then by measured pixel width.
     */
    public static Bitmap createEllipsizedTextBitmap(String text, String suffix, int viewWidth, int viewheight, String colorCode, int shadowColor, int textSize,
                                                    int gravity, boolean flipHorizontalForArabic, int maxTextLength) {
        if (TextUtils.isEmpty(text)) { return null; }

        String ellipsis = ".. ";
        String spacer = " ";

        // If the view height is greater than 50px we'll use height instead
        int viewHeight = 50;
        // The view is always rendered at least 50px tall and then cropped back to viewheight
        // around the vertical centre. For example, viewheight 30 renders at 50 and crops from y =
        // (50 - 30) / 2 = 10, while viewheight 80 renders at 80 and crops from 0.
        if (viewHeight < viewheight) { viewHeight = viewheight; }

        // With the defaults, resStrLength is 15 - 6 = 9. The Arabic values give 18 - 9 = 9, and
        // the maxTextLength 7 case subtracts 4 from both, so the difference stays 9 in every
        // branch.
        int shortLength = 15;
        int defMaxLength = 6;
        if (LocaleUtils.isArabic()) {
            shortLength = 18;
            defMaxLength = 9;
        }

        if (maxTextLength == 7) {
            shortLength -= 4;
            defMaxLength -= 4;
        }

        int resStrLength = shortLength - defMaxLength;

        if (text.length() > shortLength) { spacer = ellipsis; }

        // Keeps shortLength + 1 characters. For example, a 20-character text under the defaults
        // becomes its first 16 characters followed by ".. " and the suffix.
        String subStr = (text.length() > shortLength) ? text.substring(0, shortLength + 1) : text;
        text = subStr + spacer + suffix;

        TextView textView = new TextView(BaseApp.getInstance().getApplicationContext());

        // Text direction depends on isArabicLanguage, while the length limits above depend on
        // isArabic; these are separate checks.
        if (LocaleUtils.isArabicLanguage()) {
            textView.setTextDirection(View.TEXT_DIRECTION_RTL);
        } else { textView.setTextDirection(View.TEXT_DIRECTION_LTR); }

        textView.setIncludeFontPadding(false);
        textView.setVisibility(View.VISIBLE);
        textView.setDrawingCacheEnabled(true);
        textView.setMaxLines(1);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        if (shadowColor != 0) {
            textView.setShadowLayer(2, 0.0f, 2.0f, shadowColor);
        }

        textView.setGravity(gravity);
        textView.setTextColor(Color.parseColor(colorCode));

        // The width is measured on the full composed string with the paint already sized by
        // setTextSize. The limit leaves 6dp of slack below viewWidth.
        float textWidth = textView.getPaint().measureText(text);
        float availableWidth = viewWidth - AppUtil.dpToPx(6);

        // Switches to the ellipsis when the text is too wide even if it was short in characters,
        // so every shortened attempt below ends with ".. " plus the suffix.
        if (textWidth > availableWidth) { spacer = ellipsis; }

        int limit = 1;

        try {
            // Each pass drops one more trailing character from subStr, rebuilds the string with
            // spacer and suffix, and remeasures. It stops at the first fit or once limit reaches
            // resStrLength or subStr's length, so at most 8 characters are removed. For example,
            // 16 kept characters can shrink to no fewer than 8. text keeps the last attempt even
            // if it is still too wide.
            while (textWidth > availableWidth) {
                if (limit >= subStr.length() || limit >= resStrLength) { break; }
                String newStr = subStr.substring(0, subStr.length() - limit) + spacer + suffix;
                textWidth = textView.getPaint().measureText(newStr);
                ++limit;
                text = newStr;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        textView.setText(text);

        // Based on gravity we can use custom ellipsize
        switch (gravity) {
            case Gravity.START:
            case Gravity.START | Gravity.CENTER:
                textView.setEllipsize(TextUtils.TruncateAt.END);
                break;
            case Gravity.END:
            case Gravity.END | Gravity.CENTER:
                textView.setEllipsize(TextUtils.TruncateAt.START);
                break;
            default:
                break;
        }

        // A positive viewWidth fixes the width, while zero or less lets the view choose. The crop
        // below still uses viewWidth as its width, so it needs viewWidth > 0.
        int measureSpecWidth = viewWidth > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED;
        int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(viewWidth, 0), measureSpecWidth);
        // Height is always exact at the padded viewHeight, which is never below 50.
        int heightSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);
        textView.measure(widthSpec, heightSpec);
        textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
        textView.buildDrawingCache();

        Bitmap bitmap = null;
        // The flip happens before the crop. Because the crop only offsets vertically over the full
        // width, mirroring first gives the same pixels as mirroring after.
        if (flipHorizontalForArabic && LocaleUtils.isArabicLanguage()) {
            bitmap = ImageUtils.view2Bitmap(textView);
            bitmap = flipHorizontal(bitmap);
        } else { bitmap = ImageUtils.view2Bitmap(textView); }

        // Cuts the centred viewheight-tall band out of the padded render, then recycles the padded
        // bitmap so only the cropped one remains.
        Bitmap finalBitmap = Bitmap.createBitmap(bitmap, 0, (viewHeight - viewheight) / 2, viewWidth, viewheight);
        bitmap.recycle();

        return finalBitmap;
    }

    /**
     * Renders without forced truncation. The margin flag passed on is true, but it only matters
     * when truncation is forced.
     */
    public static Bitmap createTextBitmap(String text, int viewWidth, int viewheight, String colorCode, int textSize, int gravity,
                                          int shadowColor, int strokeWidth, int strokeColor, int gradientStartColor, int gradientEndColor,
                                          int maxLines, boolean drawBoldText, boolean drawItalicText, Typeface typeface,
                                          boolean flipHorizontalForArabic) {
        return createTruncatedTextBitmap(text, viewWidth, viewheight, colorCode, textSize, gravity, shadowColor, strokeWidth, strokeColor,
                gradientStartColor, gradientEndColor, maxLines, drawBoldText, drawItalicText, typeface, flipHorizontalForArabic, false);
    }

    /**
     * Passes true for the margin flag, so any forced truncation keeps 12dp clear of viewWidth.
     */
    public static Bitmap createTruncatedTextBitmap(String text, int viewWidth, int viewheight, String colorCode, int textSize, int gravity,
                                                   int shadowColor, int strokeWidth, int strokeColor, int gradientStartColor, int gradientEndColor,
                                                   int maxLines, boolean drawBoldText, boolean drawItalicText, Typeface typeface,
                                                   boolean flipHorizontalForArabic, boolean forceTruncatedTextBitmap) {
        return createStyledTextBitmap(text, viewWidth, viewheight, colorCode, textSize, gravity, shadowColor, strokeWidth, strokeColor,
                gradientStartColor, gradientEndColor, maxLines, drawBoldText, drawItalicText, typeface, flipHorizontalForArabic,
                forceTruncatedTextBitmap, true);
    }

    /**
     * Builds a GradientTextView with stroke, typeface, size, colour and direction, optionally
     * trims the text to fit, and lays it out at the requested size. It then adds shadow and
     * gradient and captures it, mirroring the result when flipHorizontalForArabic is set and the
     * language check passes.
     */
    public static Bitmap createStyledTextBitmap(String text, int viewWidth, int viewheight, String colorCode, int textSize, int gravity,
                                                int shadowColor, int strokeWidth, int strokeColor, int gradientStartColor, int gradientEndColor,
                                                int maxLines, boolean drawBoldText, boolean drawItalicText, Typeface typeface,
                                                boolean flipHorizontalForArabic, boolean forceTruncatedTextBitmap, boolean useTruncateTextBitmap) {

        GradientTextView gradientTextView = new GradientTextView(BaseApp.getInstance().getApplicationContext());
        gradientTextView.setStrokeTextColor(strokeColor);
        gradientTextView.setStrokeWidth(strokeWidth);

        if (LocaleUtils.isArabicLanguage()) {
            gradientTextView.setTextDirection(View.TEXT_DIRECTION_RTL);
        } else { gradientTextView.setTextDirection(View.TEXT_DIRECTION_LTR); }

        // drawBoldText selects bold, and bold italic when drawItalicText is also set. A
        // non-null typeface below replaces either.
        if (drawBoldText && drawItalicText) {
            gradientTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
        } else if (drawBoldText) {
            gradientTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        if (typeface != null) {
            gradientTextView.setTypeface(typeface);
        }

        gradientTextView.setIncludeFontPadding(false);
        gradientTextView.setVisibility(View.VISIBLE);
        gradientTextView.setDrawingCacheEnabled(true);

        // A value of 1 or less leaves the TextView's default line limit in place instead of
        // forcing a single line.
        if (maxLines > 1) {
            gradientTextView.setMaxLines(maxLines);
        }

        gradientTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        gradientTextView.setGravity(gravity);
        gradientTextView.setTextColor(Color.parseColor(colorCode));

        String displayText = text;

        if (forceTruncatedTextBitmap) {
            float calculatedTextWidth = gradientTextView.getPaint().measureText(displayText);

            // The margin is 0 when called through createStyledTextBitmapNoMargin and 12dp through
            // createTruncatedTextBitmap. For example, at a density of 2, viewWidth 300 leaves 300
            // - 24 = 276px for the text.
            int FIXED_WIDTH_MARGIN = 0;
            if (useTruncateTextBitmap) {
                FIXED_WIDTH_MARGIN = AppUtil.dpToPx(12);
            }
            // Drop trailing characters until the text fits; fall back to the full text on failure
            try {
                int counter = 1;
                // Each pass cuts one more character from the end of the original text, appends
                // "..", and remeasures. If the counter passes the text length, substring throws;
                // the catch below then restores the untrimmed text.
                while (calculatedTextWidth > viewWidth - FIXED_WIDTH_MARGIN) {
                    displayText = text.substring(0, text.length() - counter).concat("..");
                    calculatedTextWidth = gradientTextView.getPaint().measureText(displayText);
                    counter++;
                }
            } catch (Exception e) {
                e.printStackTrace();
                displayText = text;
            }
        }

        gradientTextView.setText(displayText, TextView.BufferType.SPANNABLE);

        /*
            Based on gravity we can use custom ellipsize
         */
        switch (gravity) {
            case Gravity.START:
            case Gravity.START | Gravity.CENTER:
                // start, start | center
                gradientTextView.setEllipsize(TextUtils.TruncateAt.END);
                break;
            case Gravity.END:
            case Gravity.END | Gravity.CENTER:
                // end, end | center
                gradientTextView.setEllipsize(TextUtils.TruncateAt.START);
                break;
            default:
                break;
        }

        // Each dimension is exact when positive and left to the view when zero or negative, so
        // width and height can be fixed independently.
        int measureSpecWidth = viewWidth > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED;
        int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(viewWidth, 0), measureSpecWidth);
        int measureSpecHeight = viewheight > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED;
        int heightSpec = MeasureSpec.makeMeasureSpec(Math.max(viewheight, 0), measureSpecHeight);

        gradientTextView.measure(widthSpec, heightSpec);
        gradientTextView.layout(0, 0, gradientTextView.getMeasuredWidth(), gradientTextView.getMeasuredHeight());

        // The shadow is applied after layout, so it does not change the measured size.
        if (shadowColor != 0) {
            gradientTextView.setShadowLayer(1, 0.0f, 3.0f, shadowColor);
        }

        // A value of 0 is fully transparent black. If only one colour is set, the gradient fades
        // between that colour and transparent.
        if (gradientStartColor != 0x00 || gradientEndColor != 0x00) {
            // The gradient runs vertically from the top to the measured height, so it must come
            // after measure. CLAMP repeats the end colours beyond that range, and the shader
            // overrides the plain text colour when drawing.
            LinearGradient linearGradient = new LinearGradient(0, 0, 0, gradientTextView.getMeasuredHeight(), gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP);

            gradientTextView.getPaint().setShader(linearGradient);
            gradientTextView.invalidate();
        }

        gradientTextView.buildDrawingCache();

        Bitmap bitmap = ImageUtils.view2Bitmap(gradientTextView);
        if (flipHorizontalForArabic && (LocaleUtils.isArabicLanguage())) {
            bitmap = flipHorizontal(bitmap);
        }

        return bitmap;
    }

    /*
        >Styled Text Bitmap without the truncation margin
     */
    public static Bitmap createStyledTextBitmapNoMargin(String text, int width, int height, String color, int textSize,
                                                        int gravity, int shadowColor, int strokeWidth, int strokeColor,
                                                        int startGradient, int endGradient, int lines, boolean bold, boolean italic,
                                                        Typeface typeface, boolean arabicMirroring, boolean truncate) {
        // Forwards to createStyledTextBitmap with the margin flag false, so forced truncation fits
        // the text against the full width.
        return createStyledTextBitmap(text, width, height, color, textSize, gravity, shadowColor, strokeWidth, strokeColor,
                startGradient, endGradient, lines, bold, italic, typeface, arabicMirroring, truncate, false);
    }


    /*
        >Color Bitmap
     */
    public static Bitmap createColorBitmap(int width, int height, int color) {
        // Every pixel of a new ARGB_8888 bitmap is filled with the given colour.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /*
        >Text Bitmap with Bold Typeface
     */
    public static Bitmap createBoldTextBitmap(String cs, int width, int height, int textSize, int textColor, int gravity) {
        // Bold text always shrinks to width minus 12dp before layout. Unlike the other helpers, it
        // takes the colour as an int, not a colour string.
        TextView textView = new TextView(BaseApp.getInstance().getApplicationContext());
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        if (LocaleUtils.isArabicLanguage()) {
            textView.setTextDirection(View.TEXT_DIRECTION_RTL);
        } else { textView.setTextDirection(View.TEXT_DIRECTION_LTR); }

        textView.setIncludeFontPadding(false);
        textView.setVisibility(View.VISIBLE);
        textView.setDrawingCacheEnabled(true);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(textColor);
        textView.setGravity(gravity);

        float textWidth = textView.getPaint().measureText(cs);

        String text = cs;
        String originalText = cs;

        try {
            int FIXED_WIDTH_MARGIN = AppUtil.dpToPx(12);
            int counter = 1;

            // Drops one more trailing character per pass and appends "..". When width is too small
            // for even "..", the counter runs past the text length, substring throws, and the full
            // text is used instead.
            while (textWidth > width - FIXED_WIDTH_MARGIN) {
                text = originalText.substring(0, originalText.length() - counter).concat("..");
                textWidth = textView.getPaint().measureText(text);
                counter++;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            text = originalText;
        }

        textView.setText(text);

        // Only exact START or END set an ellipsize. The CENTER gravity passed by
        // createParsedTextBitmap sets none.
        switch (gravity) {
            case Gravity.START:
                textView.setEllipsize(TextUtils.TruncateAt.END);
                break;
            case Gravity.END:
                textView.setEllipsize(TextUtils.TruncateAt.START);
                break;
        }

        // A positive width or height is fixed; otherwise the view sizes itself along that axis.
        int measureSpecWidth = width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED;
        int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(width, 0), measureSpecWidth);
        int measureSpecHeight = height > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED;
        int heightSpec = MeasureSpec.makeMeasureSpec(Math.max(height, 0), measureSpecHeight);

        textView.measure(widthSpec, heightSpec);
        textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());

        textView.buildDrawingCache();

        return ImageUtils.view2Bitmap(textView);
    }

    /*
        >Text Bitmap with Fixed Size
     */
    public static Bitmap createTextBitmapFixedSize(CharSequence cs, boolean isBold, int textSize,
                                                   String colorCode, int gravity, int w, int h) {
        // The output is exactly w by h. Capture errors return a 1x1 RGB_565 bitmap instead of
        // propagating.
        TextView textView = new TextView(BaseApp.getInstance().getApplicationContext());
        if (isBold) { textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));}

        if (LocaleUtils.isArabicLanguage()) {
            textView.setTextDirection(View.TEXT_DIRECTION_RTL);
        } else { textView.setTextDirection(View.TEXT_DIRECTION_LTR); }

        textView.setIncludeFontPadding(false);
        textView.setVisibility(View.VISIBLE);
        textView.setDrawingCacheEnabled(true);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(Color.parseColor(colorCode));
        textView.setGravity(gravity);

        CharSequence text = " ";
        // Null or empty input is replaced by a single space, so the view always has a line of text
        // to lay out.
        if (TextUtils.isEmpty(cs)) { text = " "; } else { text = cs; }

        switch (gravity) {
            case Gravity.START:
                textView.setEllipsize(TextUtils.TruncateAt.END);
                break;
            case Gravity.END:
                textView.setEllipsize(TextUtils.TruncateAt.START);
                break;
        }

        textView.setText(text);

        // Both specs are EXACTLY, so w and h are used as given and the text is not measured for
        // fit.
        textView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));

        textView.layout(0, 0, w, h);
        textView.buildDrawingCache();

        try {
            return ImageUtils.view2Bitmap(textView);
        } catch (Exception ex) {
            ex.printStackTrace();
            return Bitmap.createBitmap(1, 1, Config.RGB_565);
        }
    }

    /*
        >Text Bitmap with Wrap Content
     */
    public static Bitmap createTextBitmapWrapContent(CharSequence cs, boolean bold, int textSize,
                                                     int textColor, int gravity) {
        // Both specs are UNSPECIFIED, so the bitmap is sized to the text itself with no width
        // limit. Empty input becomes a single space, and failures return a 1x1 RGB_565 bitmap.
        TextView textView = new TextView(BaseApp.getInstance().getApplicationContext());
        if (bold) { textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); }

        if (LocaleUtils.isArabicLanguage()) {
            textView.setTextDirection(View.TEXT_DIRECTION_RTL);
        } else { textView.setTextDirection(View.TEXT_DIRECTION_LTR); }

        textView.setIncludeFontPadding(false);
        textView.setVisibility(View.VISIBLE);
        textView.setDrawingCacheEnabled(true);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(textColor);
        textView.setGravity(gravity);

        CharSequence text = " ";
        if (TextUtils.isEmpty(cs)) { text = " "; } else { text = cs; }

        switch (gravity) {
            case Gravity.START:
                textView.setEllipsize(TextUtils.TruncateAt.END);
                break;
            case Gravity.END:
                textView.setEllipsize(TextUtils.TruncateAt.START);
                break;
        }

        textView.setText(text);

        textView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
        textView.buildDrawingCache();

        try {
            return ImageUtils.view2Bitmap(textView);
        } catch (Exception ex) {
            ex.printStackTrace();
            return Bitmap.createBitmap(1, 1, Config.RGB_565);
        }
    }

    /*
        >Drawable to Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The drawable is rendered at its intrinsic size, so it needs a positive intrinsic width
        // and height for createBitmap to succeed.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        // Opaque drawables use RGB_565, which has no alpha channel and uses half the memory. All
        // others keep alpha with ARGB_8888.
        Config config = (drawable.getOpacity() != PixelFormat.OPAQUE) ? Config.ARGB_8888 : Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);

        Canvas canvas = new Canvas(bitmap);
        // setBounds is required because a Drawable draws only into its bounds.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /*
        >Language Color Bitmap
     */
    public static Bitmap createLanguageColorBitmap(String data, boolean numberBoard) {
        // Returns a 1x1 bitmap of the colour in the second "#" field, chosen by language tags
        // found anywhere in data. For example, "lang_en#FF0000" splits into "lang_en" and "FF0000"
        // and yields "#FF0000". Turkish is checked first, then Arabic, then English. A missing
        // colour field or a bad colour string is caught and yields null.
        try {
            String[] colorReturn = data.split("#");
            String colorCode = "#" + colorReturn[1];

            boolean arabicLanguage = (data.contains("lang_ar") && LocaleUtils.isArabic()) ? true : false;
            boolean turkishLanguage = (data.contains("lang_tr") && LocaleUtils.isTurkish()) ? true : false;
            // The English tag does not depend on the locale, except that a number board then also
            // requires an English locale.
            boolean englishLanguage = data.contains("lang_en") ? true : false;

            if (turkishLanguage) {
                return createColorBitmap(1, 1, Color.parseColor(colorCode));
            } else if (arabicLanguage) {
                return createColorBitmap(1, 1, Color.parseColor(colorCode));
            } else if (englishLanguage) {
                if (numberBoard && !LocaleUtils.isEnglish()) {
                    return null;
                } else {
                    return createColorBitmap(1, 1, Color.parseColor(colorCode));
                }
            }

            return null;

        } catch (Exception ex) {
            ex.printStackTrace();

            return null;
        }
    }

    /*
        >Text Bitmap from a "#"-separated style string
     */
    public static Bitmap createParsedTextBitmap(String data, String correspondingNumber, boolean numberBoard) {
        // Reads fields 1 to 4 as colour, font size, width and height, plus an optional language in
        // field 5; field 0 is ignored. For example, "x#FFFFFF#24#200#60#en" gives white, 24px,
        // 200x60 and "en". Missing or non-numeric fields are caught and return null.
        try {
            String[] decodedParam = data.split("#");

            String color = "#" + decodedParam[1];
            int fontSize = Integer.parseInt(decodedParam[2]);
            int maxWidth = Integer.parseInt(decodedParam[3]);
            int maxHeight = Integer.parseInt(decodedParam[4]);
            String language = "";

            if (decodedParam.length > 5) {
                language = decodedParam[5];
            }

            // With no language field, the number is always rendered, centred and bold.
            if (TextUtils.isEmpty(language)) {
                return createBoldTextBitmap(correspondingNumber, maxWidth, maxHeight, fontSize, Color.parseColor(color),
                        Gravity.CENTER);
            } else {
                boolean ar = language.equals("ar");
                boolean tr = language.equals("tr");
                boolean en = language.equals("en");

                boolean arabic = (ar && LocaleUtils.isArabic()) ? true : false;
                boolean turkish = (tr && LocaleUtils.isTurkish()) ? true : false;
                boolean english = en ? true : false;

                // A language that is not en, or ar/tr without the matching locale, falls through
                // to the final return null.
                if (english) {
                    if (numberBoard && !LocaleUtils.isEnglish()) {
                        return null;
                    }
                    return createBoldTextBitmap(correspondingNumber, maxWidth, maxHeight, fontSize, Color.parseColor(color),
                            Gravity.CENTER);
                } else if (arabic || turkish) {
                    return createBoldTextBitmap(correspondingNumber, maxWidth, maxHeight, fontSize, Color.parseColor(color),
                            Gravity.CENTER);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

        return null;
    }

    /**
     * Draws the drawable mirrored into a new bitmap of its intrinsic size and wraps it as a
     * BitmapDrawable. It returns null when the drawable or context is null.
     */
    public static Drawable mirrorDrawable(Context context, Drawable drawable) {
        if (drawable == null) { return null; }
        if (context == null) { return null; }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Config.ARGB_8888);
        BitmapDrawable bitmapDrawable = null;
        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            Matrix matrix = new Matrix();
            // Scaling x by -1 alone would draw at negative x. Translating by the width maps x = 0
            // to x = width and x = width to 0, so the image lands inside the bitmap.
            matrix.setScale(-1.0f, 1.0f);
            matrix.postTranslate(bitmap.getWidth(), 0.0f);
            canvas.concat(matrix);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
        }
        return bitmapDrawable;
    }

}
