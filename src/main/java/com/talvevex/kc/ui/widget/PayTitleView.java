/*
 * Shows a two-tab header, gold and diamond, and highlights one tab at a time. initView inflates
 * the layout, sets both labels and selects gold. Tapping a tab only reports 0 (gold) or 1
 * (diamond) to the OnPayTypeListener, so the highlight changes only when a caller then calls
 * setSelect. Selecting a tab marks both frames' selected state, gives the chosen label its icon
 * and a dark text colour, and removes the icon from the other label.
 */
package com.talvevex.kc.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.ayome.sg.R;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;

/**
 * 充值金币模块顶部的金币、钻石视图
 *
 */
public class PayTitleView extends ConstraintLayout implements View.OnClickListener {

    private FrameLayout goldFrame;
    private TextView goldText;
    private FrameLayout diamondFrame;
    private TextView diamondText;
    /**
     * Set in initView. When it is null, the select methods skip the icon and colour changes but
     * still clear the other label's icon.
     */
    protected Context context;
    private OnPayTypeListener listener;

    public PayTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle(context, attrs);
        initView(context);
    }

    public PayTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle(context, attrs);
        initView(context);
    }

    /**
     * Obtains the user_head styleable and recycles it without reading any value.
     */
    private void applyStyle(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.xiaofeng.erban.R.styleable.user_head);
        typedArray.recycle();
    }

    /**
     * 选择钻石
     */
    private void selectDiamond() {
        diamondFrame.setSelected(true);
        goldFrame.setSelected(false);
        if (context != null) {
            Drawable diamond = ContextCompat.getDrawable(context, R.drawable.ic_pay_diamond_title);
            // setCompoundDrawables draws nothing without bounds, so the icon is given its own
            // minimum width and height as bounds.
            diamond.setBounds(0, 0, diamond.getMinimumWidth(), diamond.getMinimumHeight());
            // When LocaleUtils.isLtr() is true the icon is placed on the left; otherwise it goes
            // on the right, so it leads the text in both reading directions.
            if (LocaleUtils.isLtr()) {
                diamondText.setCompoundDrawables(diamond, null, null, null);
            } else {
                diamondText.setCompoundDrawables(null, null, diamond, null);
            }
            diamondText.setTextColor(ContextCompat.getColor(context, R.color.c3f4247));
            goldText.setTextColor(ContextCompat.getColor(context, R.color.common_white_72));
        }
        // Runs even without a context, so the gold label never keeps its icon while diamond is
        // selected.
        goldText.setCompoundDrawables(null, null, null, null);
    }


    /**
     * 选择金币
     */
    private void selectGold() {
        goldFrame.setSelected(true);
        diamondFrame.setSelected(false);
        if (context != null) {
            Drawable gold = ContextCompat.getDrawable(context, R.drawable.ic_pay_gold);
            gold.setBounds(0, 0, gold.getMinimumWidth(), gold.getMinimumHeight());
            if (LocaleUtils.isLtr()) {
                goldText.setCompoundDrawables(gold, null, null, null);
            } else {
                goldText.setCompoundDrawables(null, null, gold, null);
            }
            goldText.setTextColor(ContextCompat.getColor(context, R.color.c3f4247));
            diamondText.setTextColor(ContextCompat.getColor(context, R.color.common_white_72));
        }
        diamondText.setCompoundDrawables(null, null, null, null);
    }

    protected void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_pay_title, this);

        goldFrame = findViewById(R.id.flyt_gold);
        goldText = findViewById(R.id.tv_gold);

        diamondFrame = findViewById(R.id.flyt_diamond);
        diamondText = findViewById(R.id.tv_diamond);

        goldText.setText(AppUtil.getAppString(R.string.pay_title_gold));
        diamondText.setText(AppUtil.getAppString(R.string.pay_title_diamond));
        // setSelect never calls the listener, so setting the initial gold selection here fires no
        // callback.
        setSelect(0);

        goldFrame.setOnClickListener(this);
        diamondFrame.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both frames share this handler, and the clicked view's id picks the type code passed to
        // onSelect.
        if (v.getId() == R.id.flyt_gold) { //金币
            if (listener != null) {
                listener.onSelect(0);
            }
        } else if (v.getId() == R.id.flyt_diamond) { //钻石
            if (listener != null) {
                listener.onSelect(1);
            }
        }
    }

    public void setListener(OnPayTypeListener listener) {
        this.listener = listener;
    }

    /**
     * 0-金币 1-钻石
     *
     * @param which 0-金币 1-钻石
     */
    public void setSelect(int which) {
        // Values outside 0 to 2 are ignored. A value of 1 selects diamond, and both 0 and 2 select
        // gold; for example, setSelect(2) highlights gold.
        if (which < 0 || which > 2) return;
        if (which == 1) {
            selectDiamond();
        } else {
            selectGold();
        }
    }

    /**
     * Receives 0 for gold or 1 for diamond when a tab is tapped.
     */
    public interface OnPayTypeListener {
        void onSelect(int type);
    }
}
