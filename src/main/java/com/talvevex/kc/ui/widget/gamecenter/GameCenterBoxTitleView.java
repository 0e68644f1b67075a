/*
 * A header view that inflates a title area, gold and bean counters and a help button. setData
 * sends box details to the inner title view and the user's amounts to the counters. Box clicks
 * from the title view and taps on the help button are passed to one optional listener; with no
 * listener set, they are ignored.
 */
package com.talvevex.kc.ui.widget.gamecenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ayome.sg.R;
import com.talvevex.kc.bean.BoxUserStatusBean;
import com.talvevex.kc.bean.TreasureBoxInfoBean;
import com.talvevex.kc.bean.UserInfoBean;
import com.talvevex.kc.ui.widget.GameCenterNumView;
import com.talvevex.kc.ui.widget.GameCenterTitleView;
import com.xiaofeng.xchat_framework.utils.NumberUtils;

public class GameCenterBoxTitleView extends ConstraintLayout implements View.OnClickListener, GameCenterTitleView.OnBoxClickListener {

    protected Context context;

    private GameCenterTitleView titleView;
    private GameCenterNumView goldView;
    private GameCenterNumView beanView;

    private ImageView helpButton;

    /**
     * Only these attribute-taking constructors exist, so creating the view in code needs an
     * AttributeSet argument, which may be null.
     */
    public GameCenterBoxTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GameCenterBoxTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void bindUserInfo(UserInfoBean userInfo) {
        // A null user leaves the counters showing their previous values.
        if (userInfo == null) {
            return;
        }

        setAmounts(userInfo.getGold(), userInfo.getTbNum());
    }

    public void setData(TreasureBoxInfoBean bean) {
        if (bean == null) {
            return;
        }
        // The title view may hold null if the inflated layout lacks that id.
        if (titleView != null) {
            titleView.setData(bean.getBoxDetail());
        }
        bindUserInfo(bean.getUser());
    }

    protected void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_game_center_box_title_view, this);

        helpButton = findViewById(R.id.imgv_help);
        helpButton.setOnClickListener(this);

        titleView = findViewById(R.id.gvtv_game);
        titleView.setGameCenterListener(this);

        goldView = findViewById(R.id.cnv_gold);
        beanView = findViewById(R.id.cnv_bean);

        // Both counters show "0" until setData or setAmounts provides real values.
        goldView.setNum("0");
        beanView.setNum("0");
    }
    @Override
    public void onBoxClick(BoxUserStatusBean bean) {
        if (listener!=null)
            listener.onBoxItemClick(bean);
    }

    @Override
    public void onClick(View v) {
        // The id check keeps this handler limited to the help button, although it is the only view
        // registered here.
        if (v.getId() == R.id.imgv_help) {
            if (null != listener) {
                listener.onHelpClick(v);
            }
        }
    }

    /**
     * Amounts are shown with digit grouping; each counter is skipped if it is missing.
     */
    public void setAmounts(long gold, long bean) {
        if (goldView != null) {
            goldView.setNum(NumberUtils.formatWithGrouping(gold));
        }
        if (beanView != null) {
            beanView.setNum(NumberUtils.formatWithGrouping(bean));
        }
    }

    public interface GameCenterBoxTitleListener {
        void onBoxItemClick(BoxUserStatusBean bean);
        void onHelpClick(View v);
    }

    /**
     * Holds one listener; setting a new one replaces the old, and null turns the callbacks off.
     */
    private GameCenterBoxTitleListener listener;


    public void setGameCenterBoxTitleListener(GameCenterBoxTitleListener l) {
        this.listener = l;
    }
}
