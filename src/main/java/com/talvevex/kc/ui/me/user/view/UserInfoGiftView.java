/*
 * Card that shows a user's gift wall in a four-column grid, or an empty image when there are no
 * gifts. readAttributes obtains the setting_item styleable and recycles it without reading any
 * value. setGiftData sets the title and creates the adapter and grid on its first call, replacing
 * only the data on later calls. It then switches between the grid and the empty image, and offers
 * the more button only on the current user's own profile, where it opens the gift page for the
 * stored user id.
 */
package com.talvevex.kc.ui.me.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvevex.kc.adapter.UserInfoGiftItemAdapter;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.erban.R;
import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.xchat_core.user.bean.GiftWallInfo;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

public class UserInfoGiftView extends ConstraintLayout implements View.OnClickListener {
    protected Context context;
    private long userId;
    private TextView titleView; // 标题视图
    private ImageView moreButton; // 更多按钮
    private RecyclerView giftRecycler; // 礼物列表
    private ImageView emptyView; // 空视图
    private UserInfoGiftItemAdapter giftAdapter;

    public UserInfoGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initView(context);
    }

    public UserInfoGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initView(context);
    }

    // 读取自定义属性（目前没有需要读取的自定义属性）
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.setting_item);
        typedArray.recycle();
    }

    // 初始化视图
    protected void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(com.ayome.sg.R.layout.view_user_info_gift, this);
        titleView = (TextView) findViewById(com.ayome.sg.R.id.tv_title); // 标题
        giftRecycler = (RecyclerView) findViewById(com.ayome.sg.R.id.gv_gift); // 礼物列表
        emptyView = (ImageView) findViewById(com.ayome.sg.R.id.imgv_empty); // 空视图
        moreButton = (ImageView) findViewById(com.ayome.sg.R.id.imgv_more); // 更多按钮
        // The view's background is set to the fixed item drawable for every instance.
        setBackground(ContextCompat.getDrawable(this.context, com.ayome.sg.R.drawable.bg_room_setting_item)); // 背景
    }

    // 设置礼物数据
    public void setGiftData(CharSequence title, List<GiftWallInfo> data, long userId) {
        // 更新标题
        if (titleView != null) {
            titleView.setText(title);
        }

        // 初始化或更新适配器
        this.userId = userId;
        // Later calls keep the adapter and layout manager and only pass the new list on.
        if (giftAdapter == null) {
            // When data is not reported non-empty, the adapter starts with a fresh empty list.
            giftAdapter = new UserInfoGiftItemAdapter(context, EmptyUtils.isNotEmpty(data) ? data : new ArrayList<>());
            giftRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4)); // 设置布局管理器
            giftRecycler.setAdapter(giftAdapter);
        } else {
            giftAdapter.setNewData(data); // 更新数据
        }

        // 根据数据是否为空更新视图
        if (EmptyUtils.isNotEmpty(data)) {
            giftRecycler.setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);
        } else {
            giftRecycler.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
        }

        // 根据用户ID设置更多按钮的可见性和点击事件
        if (!("" + this.userId).equals(CommonKt.getMyUid())) {
            moreButton.setVisibility(GONE);
        } else {
            moreButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // 处理点击事件
        if (view.getId() == com.ayome.sg.R.id.imgv_more) {
            // Uses the userId stored by the most recent setGiftData call.
            PageNavigator.openUserGift(context, userId);
        }
    }
}
