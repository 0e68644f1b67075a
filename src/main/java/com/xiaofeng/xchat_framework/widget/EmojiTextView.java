/*
 * A text view that falls back to a fixed message when drawing fails. onDraw catches any Exception
 * from the normal draw and replaces the text with textOnDrawError, which setmTextOnDrawError or
 * the three-argument constructor supplies.
 */
package com.xiaofeng.xchat_framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.xiaofeng.xchat_framework.R;

public class EmojiTextView extends AppCompatTextView {
    private String textOnDrawError;

    public EmojiTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            // Only the three-argument constructor fills textOnDrawError. With the other
            // constructors it stays null until setmTextOnDrawError is called, so this call then
            // passes null.
            setText(textOnDrawError);
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if(text != null){
            super.setText(new SpannableString(text), type);
        }
        super.setText(text, type);
    }

    public void setmTextOnDrawError(String textOnDrawError) {
        this.textOnDrawError = textOnDrawError;
    }


    public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textOnDrawError=context.getString(R.string.not_support_text_dipdlay);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
