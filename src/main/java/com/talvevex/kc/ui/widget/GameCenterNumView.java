package com.talvevex.kc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Counter of the game center header (gold or beans): shows the amount it is given, already
 * formatted.
 */
public class GameCenterNumView extends AppCompatTextView {

    public GameCenterNumView(Context context) {
        super(context);
    }

    public GameCenterNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameCenterNumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNum(String num) {
        setText(num);
    }
}
