/*
 * A two-tab header that switches between a game-center tab and a game-room tab. Each tab is a
 * container holding a text and a top-rounded image. setSelect gives the chosen tab a dark text
 * color, the selected image state and a 56dp-tall container, and the other tab a light color, the
 * unselected state and 46dp. Tapping a container only reports its index to the listener: 0 for
 * game center, 1 for game room. The highlight moves only when setSelect is called. initView
 * selects the game-center tab first.
 */
package com.talvevex.kc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.ayome.sg.R;
import com.xiaofeng.xchat_framework.utils.AppUtil;

public class HomeGameTitleView  extends ConstraintLayout implements View.OnClickListener {

    protected Context context;

    private FrameLayout gameCenterContainer;
    private FrameLayout gameRoomContainer;
    private TextView gameCenterText;
    private TextView gameRoomText;
    private TopRoundImageView gameCenterImage;
    private TopRoundImageView gameRoomImage;
    private OnTabSelectListener listener;

    public HomeGameTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeGameTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public interface OnTabSelectListener {
        void onTabSelected(int index);
    }

    /**
     * Heights are reassigned through setLayoutParams so the new values cause a fresh layout pass.
     */
    private void selectGameCenter() {
        gameCenterImage.setSelected(true);
        gameRoomImage.setSelected(false);
        if (context != null) {
            gameCenterText.setTextColor(ContextCompat.getColor(context, R.color.c262626));
            gameRoomText.setTextColor(ContextCompat.getColor(context, R.color.cb8b8b8));
        }
        // 设置标题按钮高度
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) gameCenterContainer.getLayoutParams();
        if (params != null) {
            params.height = AppUtil.dpToPx(56.0F);
            gameCenterContainer.setLayoutParams(params);
        }
        params = (ConstraintLayout.LayoutParams) gameRoomContainer.getLayoutParams();
        if (params != null) {
            params.height = AppUtil.dpToPx(46.0F);
            gameRoomContainer.setLayoutParams(params);
        }
    }

    private void selectGameRoom() {
        gameRoomImage.setSelected(true);
        gameCenterImage.setSelected(false);
        if (context != null) {
            gameCenterText.setTextColor(ContextCompat.getColor(context, R.color.cb8b8b8));
            gameRoomText.setTextColor(ContextCompat.getColor(context, R.color.c262626));
        }
        // 设置标题按钮高度
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) gameCenterContainer.getLayoutParams();
        if (params != null) {
            params.height = AppUtil.dpToPx(46.0F);
            gameCenterContainer.setLayoutParams(params);
        }
        params = (ConstraintLayout.LayoutParams) gameRoomContainer.getLayoutParams();
        if (params != null) {
            params.height = AppUtil.dpToPx(56.0F);
            gameRoomContainer.setLayoutParams(params);
        }
    }

    protected void initView(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.view_home_game_title, this);
        gameCenterContainer = (FrameLayout) findViewById(R.id.flyt_game_center);
        gameCenterText = (TextView) findViewById(R.id.tv_game_center);
        gameRoomContainer = (FrameLayout) findViewById(R.id.flyt_game_room);
        gameRoomText = (TextView) findViewById(R.id.tv_game_room);
        gameCenterImage = (TopRoundImageView) findViewById(R.id.imgv_game_center);
        gameRoomImage = (TopRoundImageView) findViewById(R.id.imgv_game_room);
        gameCenterText.setText(AppUtil.getString(R.string.home_game_center));
        gameRoomText.setText(AppUtil.getString(R.string.home_game_room));
        setSelect(0);
        gameCenterContainer.setOnClickListener(this);
        gameRoomContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Compares view ids, so only the two containers registered in initView produce a callback.
        if (v.getId() == R.id.flyt_game_center) {
            if (listener != null) {
                listener.onTabSelected(0);
            }
        } else if (v.getId() == R.id.flyt_game_room) {
            if (listener != null) {
                listener.onTabSelected(1);
            }
        }
    }

    /**
     * 添加监听
     */
    public void setListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setSelect(int index) {
        // Values below 0 or above 2 are ignored. Index 2 passes the check but, like 0, selects the
        // game-center tab.
        if (index < 0 || index > 2) {
            return;
        }
        if (index == 1) {
            selectGameRoom();
        } else {
            selectGameCenter();
        }
    }
}
