/*
 * A TextWatcher base that caps an EditText at maxLength plus getExtraLength characters. Each
 * change is first forwarded to onInputChanged. If the text then exceeds the cap, it is cut back to
 * its leading characters and onLengthChanged is called with the base maxLength. When the change
 * that overflowed inserted exactly two characters containing an emoji match, the cut keeps one
 * character fewer.
 */
package com.talvevex.kc.room.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 带 Emoji 监听的长度限制
 *
 */
public abstract class EmojiLengthLimitWatcher implements TextWatcher {

    private final EditText editText;
    private int maxLength;

    private CharSequence lastText;
    private int lastStart;
    private int lastCount;
    private int lastAfter;

    public EmojiLengthLimitWatcher(EditText editText, int maxLength) {
        this.editText = editText;
        this.maxLength = maxLength;
    }

    // 构造 Emoji 的正则表达式
    private boolean containsEmoji(CharSequence charSequence) {
        // The pattern is compiled on every call, and one match anywhere in the input counts.
        String patternStr = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]|[\ud83e\udd00-\ud83e\udfff]";
        Pattern pattern = Pattern.compile(patternStr, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(charSequence);
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    /**
     * 需要额外加的长度
     */
    protected int getExtraLength() {
        return 0;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lastText = s;
        lastStart = start;
        lastCount = count;
        lastAfter = after;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            onInputChanged(s, start, before, count);
            // This local shadows the field and is the cap actually enforced.
            int maxLength = this.maxLength + getExtraLength();
            if (editText != null && s != null) {
                // Truncation keeps the first characters of the whole text, not of the insertion.
                // With a cap of 10, pasting 5 characters into the middle of 8 keeps positions 0 to
                // 9, so the old tail is what gets lost.
                if (s.length() > maxLength) {
                    // count is the number of characters just inserted. With a cap of 10, appending
                    // a two-character emoji to 10 characters gives 12, and the text is cut to 9.
                    if (count == 2) {
                        CharSequence charSequence = s.subSequence(start, count + start);
                        if (containsEmoji(charSequence)) {
                            // If this watcher is attached to editText, setText fires it again. The
                            // shorter text then passes the length check, and only onInputChanged
                            // runs in that nested call.
                            editText.setText(s.subSequence(0, maxLength - 1));
                            editText.setSelection(maxLength - 1);
                        } else {
                            editText.setText(s.subSequence(0, maxLength));
                            editText.setSelection(maxLength);
                        }
                    } else {
                        editText.setText(s.subSequence(0, maxLength));
                        editText.setSelection(maxLength);
                    }
                    // Receives the base maxLength, not the widened cap.
                    onLengthChanged(this.maxLength);
                    return;
                }
            }
        } catch (Exception e) {
            // Any exception, including one thrown by onInputChanged, is printed and the current
            // edit stays as typed.
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public abstract void onLengthChanged(int length);

    public abstract void onInputChanged(CharSequence text, int start, int before, int count);
}
