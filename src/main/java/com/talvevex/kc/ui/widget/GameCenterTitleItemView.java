/*
 * Shows one reward box in the game-center header: a box icon chosen from the box's status and its
 * point count as formatted text. The parent header passes a BoxUserStatusBean to setData. When the
 * box is clicked, the parent reads the same bean back through getBoxItemBean, so the last bean
 * stored is the one a click reports.
 */
package com.talvevex.kc.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ayome.sg.R;
import com.talvevex.kc.bean.BoxUserStatusBean;
import com.xiaofeng.xchat_framework.utils.NumberUtils;

public class GameCenterTitleItemView extends ConstraintLayout {

    protected Context context;

    private ImageView iconView;
    private ImageView goldIconView;
    private TextView goldText;
    private BoxUserStatusBean boxItem;

    public GameCenterTitleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initView(context);
    }

    public GameCenterTitleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initView(context);
    }

    /**
     * Maps status to a drawable. 2 and 3 get their own icons. Every other value, including 0, 1
     * and negatives, falls back to the first box icon.
     */
    private int getBoxIconRes(int status) {
        if (status == 2) {
            return R.drawable.ic_game_center_box_2;
        } else if (status == 3) {
            return R.drawable.ic_game_center_box_3;
        } else {
            return R.drawable.ic_game_center_box_1;
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.xiaofeng.erban.R.styleable.game_center_item_view);
        typedArray.recycle();
    }

    public BoxUserStatusBean getBoxItemBean() {
        return boxItem;
    }

    /**
     * Inflates the layout into this view and caches its child views. setData and setGold depend on
     * these lookups, and both constructors run them.
     */
    protected void initView(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.view_game_center_title_item, this);
        iconView = (ImageView) findViewById(R.id.imgv_icon);
        goldIconView = (ImageView) findViewById(R.id.imgv_gold);
        goldText = (TextView) findViewById(R.id.tv_gold);
    }

    public void setData(BoxUserStatusBean item) {
        // The bean is stored before the null check. So setData(null) makes getBoxItemBean return
        // null, while the icon and text keep their previous values.
        boxItem = item;
        if (item == null) {
            return;
        }

        long point = item.getPoint();
        goldText.setText(NumberUtils.formatCount(point));

        int status = item.getStatus();
        // The status icon is applied as the view's background, not as its image source.
        iconView.setBackgroundResource(getBoxIconRes(status));
    }

    /**
     * 设置金币数
     */
    public void setGold(String content) {
        if (goldText != null) {
            goldText.setText(content);
        }
    }
}
