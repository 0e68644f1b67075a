/*
 * An EditText whose text is always regrouped into digits separated by commas: a TextWatcher passes
 * each change through group() and writes the result back. Paste is refused in
 * onTextContextMenuItem, and long press and text selection are turned off in init(). mFormatting
 * keeps the watcher from reacting to its own rewrite.
 */
package com.xiaofeng.msgChat.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An amount field: digits only, shown with thousands separators ("1,234,567") as they are typed,
 * and nothing can be pasted into it. Read the number with the commas taken out.
 */
public class NoPasteThousandEditText extends AppCompatEditText {

    /**
     * True only while the watcher is replacing the text itself; that replace fires
     * afterTextChanged again, and the flag makes that nested call return at once.
     */
    private boolean mFormatting;

    public NoPasteThousandEditText(Context context) {
        super(context);
        init();
    }

    public NoPasteThousandEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoPasteThousandEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Shows the number keyboard; the commas in the text come only from group().
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setLongClickable(false);
        setTextIsSelectable(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mFormatting) {
                    return;
                }
                // Commas are removed before regrouping, so old separators don't count: typing 5
                // after "1,234" gives "1,2345", which becomes "12345" and then "12,345".
                String digits = s.toString().replace(",", "");
                String formatted = group(digits);
                // When the text is already grouped, it is left as it is and no replace happens.
                if (!formatted.equals(s.toString())) {
                    mFormatting = true;
                    s.replace(0, s.length(), formatted);
                    mFormatting = false;
                }
            }
        });
    }

    /**
     * digits with a comma before every third digit from the right: "1234567" gives "1,234,567".
     */
    static String group(String digits) {
        StringBuilder sb = new StringBuilder();
        int n = digits.length();
        for (int i = 0; i < n; i++) {
            char c = digits.charAt(i);
            // Every non-digit is dropped, so group() also accepts raw text; an empty or digit-free
            // string gives "".
            if (c < '0' || c > '9') {
                continue;
            }
            sb.append(c);
        }
        String clean = sb.toString();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < clean.length(); i++) {
            // A comma goes before digit i when the digits still to come, counting i, number a
            // multiple of three: for "1234567" (length 7), i=1 leaves 6 and i=4 leaves 3, giving
            // "1,234,567". Leading zeros stay: "0012" gives "0,012".
            if (i > 0 && (clean.length() - i) % 3 == 0) {
                out.append(',');
            }
            out.append(clean.charAt(i));
        }
        return out.toString();
    }

    /**
     * Nothing is pasted (or cut into).
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        // Both paste ids return false without calling super, so nothing is inserted; every other
        // menu id gets the default handling.
        if (id == android.R.id.paste || id == android.R.id.pasteAsPlainText) {
            return false;
        }
        return super.onTextContextMenuItem(id);
    }
}
