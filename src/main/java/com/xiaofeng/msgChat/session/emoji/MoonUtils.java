package com.xiaofeng.msgChat.session.emoji;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Shows a message's text with its face expressions. The app has no face set of its own (faces are
 * sent as room emotions, not inline codes), so the text is shown as it is.
 */
public final class MoonUtils {

    private MoonUtils() {
    }

    /**
     * Sets value on textView (a TextView or an EditText). align is the ImageSpan alignment faces
     * would take.
     */
    public static void identifyFaceExpression(Context context, View textView, String value, int align) {
        if (!(textView instanceof TextView)) {
            return;
        }
        SpannableString text = new SpannableString(value == null ? "" : value);
        if (textView instanceof EditText) {
            EditText editText = (EditText) textView;
            editText.setText(text);
            editText.setSelection(text.length());
        } else {
            ((TextView) textView).setText(text);
        }
    }
}
