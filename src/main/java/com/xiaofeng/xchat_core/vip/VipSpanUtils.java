/*
 * Builds a user name as a SpannableString, coloured either as a gradient across its visible
 * characters or in one solid colour, optionally bold and clickable. getVipNameClick2 splits the
 * name with getGraphemeRanges so an emoji or combined character gets one colour, maps each
 * cluster's position to t between 0 and 1, and interpolateColor blends the two neighbouring
 * colours for that t. Clicks only reach the span after enableClickableSpan has set the TextView's
 * movement method.
 */
package com.xiaofeng.xchat_core.vip;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VipSpanUtils {


    /**
     * Puts the tag on the clicked view before calling the listener, so the listener can read it
     * with getTag; any earlier tag on that view is replaced.
     */
    private static class VipClickableSpan extends ClickableSpan {
        private final View.OnClickListener listener;
        private final Object tag;

        VipClickableSpan(View.OnClickListener listener, Object tag) {
            this.listener = listener;
            this.tag = tag;
        }

        @Override
        public void onClick(@NonNull View widget) {
            widget.setTag(tag); // 传递tag
            if (listener != null) {
                listener.onClick(widget);
            }
        }

        /**
         * super is not called, so the link colour never replaces the colour spans; only the
         * underline is turned off.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // 也可以设置是否有下划线
            ds.setUnderlineText(false);
        }
    }


    public static void enableClickableSpan(TextView textView) {
        // Without LinkMovementMethod the TextView does not deliver touches to clickable spans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT); // 避免默认的高亮背景
    }


    /**
     * 以 graphemes（视觉字符）为单位生成渐变/单色 span，并支持可选粗体与点击。
     * 避免破坏 emoji/组合字符（ZWJ/肤色等）。
     */
    public static SpannableString getVipNameClick2(int[] colors,
                                                   String name,
                                                   boolean bold,
                                                   View.OnClickListener listener,
                                                   Object tag, int color) {


        // Null or empty names give an empty span with no styling.
        if (name == null || name.isEmpty()) return new SpannableString("");

        SpannableString span = new SpannableString(name);
        final int total = name.length();
        // A gradient needs at least two colours; otherwise the single colour argument is used.
        final boolean isGradient = colors != null && colors.length >= 2;

        // 先按视觉字符切分
        List<int[]> graphemeRanges = getGraphemeRanges(name);

        if (isGradient) {
            if (!graphemeRanges.isEmpty()) {
                // —— 逐“字符簇”渐变 ——
                int groups = graphemeRanges.size();
                for (int gi = 0; gi < groups; gi++) {
                    int[] r = graphemeRanges.get(gi);
                    // Five clusters give t = 0, 0.25, 0.5, 0.75 and 1; a single cluster uses the
                    // first colour.
                    float t = (groups == 1) ? 0f : (gi / (float) (groups - 1));
                    int clr = interpolateColor(colors, t);
                    span.setSpan(new ForegroundColorSpan(clr), r[0], r[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                // —— 兜底：按 UTF-16 char 渐变（极少数异常情况）——
                for (int i = 0; i < total; i++) {
                    float t = (total == 1) ? 0f : (i / (float) (total - 1));
                    int clr = interpolateColor(colors, t);
                    span.setSpan(new ForegroundColorSpan(clr), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (bold) {
                // —— VIP 粗体 ——
                span.setSpan(new StyleSpan(Typeface.BOLD), 0, total, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            // —— 单色模式：可选粗体 ——
            span.setSpan(new ForegroundColorSpan(color), 0, total, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (bold) {
                // —— VIP 粗体 ——
                span.setSpan(new StyleSpan(Typeface.BOLD), 0, total, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // —— 点击 ——
        if (listener != null) {
            // One click span covers the whole name, whichever colour mode was used.
            span.setSpan(new VipClickableSpan(listener, tag), 0, total, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        return span;
    }

    /**
     * 使用 BreakIterator 生成字符簇（grapheme）的起止区间 [start, end)
     */
    private static List<int[]> getGraphemeRanges(String text) {
        List<int[]> ranges = new ArrayList<>();
        if (text == null || text.isEmpty()) return ranges;

        // Cluster boundaries follow the default locale's character rules.
        BreakIterator it = BreakIterator.getCharacterInstance(Locale.getDefault());
        it.setText(text);
        int start = it.first();
        // Each pair of neighbouring boundaries gives one half-open range; empty ranges are
        // skipped.
        for (int end = it.next(); end != BreakIterator.DONE; start = end, end = it.next()) {
            if (end > start) {
                ranges.add(new int[]{start, end});
            }
        }
        return ranges;
    }


    /**
     * 在多个颜色之间按 t∈[0,1] 线性插值（包含 Alpha）
     */
    private static int interpolateColor(int[] colors, float t) {
        // Only reached with two or more colours from getVipNameClick2; a single colour returns at
        // once.
        if (colors.length == 1) return colors[0];

        // With three colours and t = 0.75, scaled is 1.5, so idx 1 and frac 0.5 give the midpoint
        // of colors[1] and colors[2]; t = 1 gives idx 2 and returns the last colour.
        float scaled = t * (colors.length - 1);
        int idx = (int) scaled;
        if (idx >= colors.length - 1) return colors[colors.length - 1];

        float frac = scaled - idx;
        int c0 = colors[idx];
        int c1 = colors[idx + 1];

        // Each channel, alpha included, is blended separately and truncated by the int cast.
        int a = (int) (Color.alpha(c0) + (Color.alpha(c1) - Color.alpha(c0)) * frac);
        int r = (int) (Color.red(c0) + (Color.red(c1) - Color.red(c0)) * frac);
        int g = (int) (Color.green(c0) + (Color.green(c1) - Color.green(c0)) * frac);
        int b = (int) (Color.blue(c0) + (Color.blue(c1) - Color.blue(c0)) * frac);

        return Color.argb(a, r, g, b);
    }
}
