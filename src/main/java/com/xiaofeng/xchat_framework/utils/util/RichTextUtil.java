/*
 * Builds a styled SpannableStringBuilder from a list of maps, one per piece of text, each holding
 * its text under "string" plus optional style keys. createSpanItem makes the common
 * text-plus-color map. buildRichText appends each piece and applies spans over that piece's own
 * range, and ClickAction is the callback that a "click" entry carries.
 */
package com.xiaofeng.xchat_framework.utils.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;

import java.util.HashMap;
import java.util.List;

public class RichTextUtil {

    public static HashMap<String, Object> createSpanItem(String text, int color) {
        HashMap<String, Object> item = new HashMap<>();
        item.put("string", text);
        item.put("color", color);
        return item;
    }

    public static SpannableStringBuilder buildRichText(List<HashMap<String, Object>> entries) {
        SpannableStringBuilder builder = new SpannableStringBuilder("");
        // Start offset of the current piece in the builder. It advances by each text's length so
        // spans cover only that piece, e.g. "ab" then "cde" get spans 0-2 and 2-5.
        int index = 0;
        for (int i = 0; i < entries.size(); i++) {
            HashMap<String, Object> entry = entries.get(i);
            try {
                String text = (String) entry.get("string");
                builder.append(text);
                int length = text.length();

                if (entry.containsKey("color")) {
                    // Values must be boxed as the casts expect: Integer for color and size, Float
                    // for relativesize. A Double in any of these throws and ends the build.
                    int color = (int) entry.get("color");
                    builder.setSpan(new ForegroundColorSpan(color), index, index + length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (entry.containsKey("size")) {
                    int size = (int) entry.get("size");
                    builder.setSpan(new AbsoluteSizeSpan(size), index, index + length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (entry.containsKey("relativesize")) {
                    float factor = (float) entry.get("relativesize");
                    builder.setSpan(new RelativeSizeSpan(factor), index, index + length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // Only the presence of the key matters; its value is ignored.
                if (entry.containsKey("delete")) {
                    builder.setSpan(new StrikethroughSpan(), index, index + length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // Opaque white stands for "no color given". An uncolored clickable piece, and one
                // colored exactly 0xFFFFFFFF, both keep the default link color from
                // super.updateDrawState.
                final int color = entry.containsKey("color") ? (int) entry.get("color") : 0xFFFFFFFF;

                if (entry.containsKey("click")) {
                    final ClickAction clickAction = (ClickAction) entry.get("click");
                    builder.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            if (color != 0xFFFFFFFF) {
                                ds.setColor(color);
                            }
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View view) {
                            if (clickAction != null) {
                                clickAction.execute();
                            }
                        }
                    }, index, index + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                index += length;
            } catch (Exception e) {
                e.printStackTrace();
                builder = null;
                break;
            }
        }
        return builder;
    }

    public static abstract class ClickAction {
        public abstract void execute();
    }
}
