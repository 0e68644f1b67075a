/*
 * Wraps a main tab icon and a count badge in one inflated layout. Selection and refresh calls pass
 * through to the inner MainTabItemView, while setNumber drives the badge's text and visibility.
 */
package com.talvevex.kc.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ayome.sg.R;

/**
 * 描述:带数字提示的 tab
 */

public class MainRedPointTabLayout extends ConstraintLayout {

    private MainTabItemView tabItem;//tab图标
    private TextView numberView;    //数字显示

    public MainRedPointTabLayout(Context context) {
        this(context, null);
    }

    public MainRedPointTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainRedPointTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.main_kk_tab_red_poin_layout,this);

        tabItem = (MainTabItemView) findViewById(R.id.main_tab_msg);
        numberView = (TextView) findViewById(R.id.msg_number);

    }

    /**
     * Null-checked here, while setRedPointSelected relies on the layout always providing the tab
     * item.
     */
    public void refresh(){
        if (tabItem!=null){
            tabItem.refresh();
        }
    }

    public void setRedPointSelected(boolean selected){
        tabItem.setTabSelected(selected);
    }

    /**
     * 设置提示数字
     * @param num 小于等于0不显示
     */
    @SuppressLint("SetTextI18n")
    public void setNumber(int num) {
        // Text is set even when hidden: 0 or -3 hide the badge, 42 shows "42", and 150 shows
        // "99+".
        numberView.setVisibility(num <= 0 ? GONE : VISIBLE);
        if (num > 99) {
            numberView.setText("99+");
        } else {
            numberView.setText(String.valueOf(num));
        }
    }


}
