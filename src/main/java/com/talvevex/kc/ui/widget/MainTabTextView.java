/*
 * Bottom-tab label that puts an icon above its text and swaps both icon and text color between two
 * states. Colors, icon resources and text come from XML attributes, with home tab icons and
 * #333333 as the defaults, and construction applies the unselected state. setSelectedState
 * switches both, while setIcon can also be called directly with any drawable resource.
 */
package com.talvevex.kc.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.xiaofeng.erban.R;

/**
 * 描述: 首页底部 TextView
 */

public class MainTabTextView extends AppCompatTextView {

    private Context context;

    //正常文字颜色
    private int normalTextColor;
    //选中文字颜色
    private int selectedTextColor;
    //默认文字颜色
    private static final int defaultTextColor = Color.parseColor("#333333");

    private int normalIconRes; //正常icon
    private int selectedIconRes; //选中后icon

    private String text;

    public MainTabTextView(Context context) {
        this(context, null);
    }

    public MainTabTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs, defStyleAttr);

    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Must be set before setSelectedState runs below, because setIcon loads its drawable
        // through this context.
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MainTab);
        normalIconRes = typedArray.getResourceId(R.styleable.MainTab_normalIconRes,
                com.ayome.sg.R.drawable.sy_ic_main_view_tab_home);
        selectedIconRes = typedArray.getResourceId(R.styleable.MainTab_selectedIconRes,
                com.ayome.sg.R.drawable.sy_ic_main_view_tab_home_pressed);
        normalTextColor = typedArray.getColor(R.styleable.MainTab_normalTextColor,defaultTextColor);
        selectedTextColor = typedArray.getColor(R.styleable.MainTab_selectedTextColor,defaultTextColor);
        // Null when the attribute is absent; TextView shows null text as empty.
        text = typedArray.getString(R.styleable.MainTab_text);
        typedArray.recycle();

        setSelectedState(false); //默认为未选中
        setText(text);

    }


    /**
     * The same flag picks both the color and the icon, so they always change together.
     */
    public void setSelectedState(boolean isSelected) {
        //设置颜色 状态
        setTextColor(isSelected? selectedTextColor :normalTextColor);
        setIcon(isSelected ? selectedIconRes : normalIconRes);
    }

    public void setIcon(int iconRes) {
        // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set
        // first from its minimum width and intrinsic height, and the icon goes in the top slot.
        Drawable drawable = ContextCompat.getDrawable(context,iconRes);
        //初始化 drawable 的大小
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getIntrinsicHeight());
        //四个位置依次为 左上右下，不需要的位置传null
        setCompoundDrawables(null, drawable, null, null);


    }
}
