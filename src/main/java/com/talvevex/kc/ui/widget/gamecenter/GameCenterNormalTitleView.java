/*
 * A header view showing the current user's avatar, bold nickname, and gold and bean counts.
 * initView inflates the layout, finds the child views and starts both counters at "0". setInfo
 * then fills everything from one user record and does nothing when given null, so the previous
 * display stays.
 */
package com.talvevex.kc.ui.widget.gamecenter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ayome.sg.R;
import com.talvevex.kc.bean.UserInfoBean;
import com.talvevex.kc.ui.widget.GameCenterNumView;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_core.widget.MarqueeTextView;
import com.xiaofeng.xchat_core.widget.UserHeaderLayout;
import com.xiaofeng.xchat_framework.utils.NumberUtils;

public class GameCenterNormalTitleView extends ConstraintLayout {

    protected Context context;

    private MarqueeTextView nameView;
    private UserHeaderLayout headView;

    private GameCenterNumView goldView;
    private GameCenterNumView beanView;


    public GameCenterNormalTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GameCenterNormalTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public void setInfo(UserInfoBean info) {
        if (info != null) {
            headView.loadImage(info.getAvatar());
            try {
                // Any exception while building the styled VIP name falls back to the plain
                // nickname, so a failure in name styling still leaves a name shown.
                nameView.setNickAuto(info.getColorNameId(), VipManagerV2.getInstance().getVipName(info.getNick(), info.getNobleId(), R.color.c17161c));
            } catch (Exception ex) {
                nameView.setContent(info.getNick());
            }
            // The bold typeface is set after either path, so the plain fallback name is also bold.
            nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // Counts use digit grouping, the same as the box title view.
            goldView.setNum(NumberUtils.formatWithGrouping(info.getGold()));
            beanView.setNum(NumberUtils.formatWithGrouping(info.getTbNum()));
        }
    }

    protected void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is attached to this view as its parent, so the findViewById lookups that
        // follow search the inflated children.
        inflater.inflate(R.layout.view_game_center_normal_title_view, this);
        nameView = findViewById(R.id.tv_name);
        headView = findViewById(R.id.uhl_head);

        goldView = findViewById(R.id.cnv_normal_gold);
        beanView = findViewById(R.id.cnv_normal_bean);

        goldView.setNum("0");
        beanView.setNum("0");
    }
}
