/*
 * Custom card that lists a user's dress items in a five-column grid, with a title and with a more
 * button and an all button that both open the dress page. Attributes supply a frame background,
 * the integer dressType and an initial title. dressType 1 picks one gradient pair for the empty
 * placeholder and any other value picks the other. setDressData stores the user id that every
 * click path reads, builds the adapter, grid and item spacing on its first call and only swaps
 * data afterwards. It then toggles between the grid and the empty placeholder.
 */
package com.talvevex.kc.ui.me.user.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.view.ShapeTextView;
import com.talvevex.kc.adapter.UserInfoDressAdapter;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.erban.R;
import com.xiaofeng.xchat_core.user.bean.UserInfoSyviNexBean;
import com.xiaofeng.xchat_framework.utils.DensityUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

public class UserInfoDressView extends ConstraintLayout implements View.OnClickListener {
    protected Context context;
    private long userId;
    private TextView titleView;
    private String title;
    private ImageView moreButton;
    private FrameLayout frameLayout;
    private ShapeTextView emptyView;
    private FrameLayout allButton;
    private RecyclerView recyclerView;
    private Drawable background;
    /**
     * Defaults to 0 when the attribute is absent, and is passed unchanged to
     * PageNavigator.openUserDress.
     */
    private int dressType; // 装扮类型

    private UserInfoDressAdapter adapter;
    private List<UserInfoSyviNexBean> dressList; // 装扮数据列表

    public UserInfoDressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initView(context);
    }

    public UserInfoDressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initView(context);
    }

    // 读取自定义属性
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.user_info_dress);
        background = typedArray.getDrawable(R.styleable.user_info_dress_background); // 背景
        dressType = typedArray.getInt(R.styleable.user_info_dress_dressType, 0); // 装扮类型
        title = typedArray.getString(R.styleable.user_info_dress_title); // 标题
        typedArray.recycle();
    }

    // 初始化视图
    @SuppressLint("ClickableViewAccessibility")
    protected void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(com.ayome.sg.R.layout.view_user_info_dress, this);
        titleView = (TextView) findViewById(com.ayome.sg.R.id.tv_title); // 标题
        moreButton = (ImageView) findViewById(com.ayome.sg.R.id.imgv_more); // 更多按钮
        frameLayout = (FrameLayout) findViewById(com.ayome.sg.R.id.llyt_frame); // 框架布局
        emptyView = (ShapeTextView) findViewById(com.ayome.sg.R.id.tv_empty); // 空视图
        allButton = (FrameLayout) findViewById(com.ayome.sg.R.id.fl_all); // 全部按钮
        recyclerView = (RecyclerView) findViewById(com.ayome.sg.R.id.rv_dress); // 装扮列表
        // The view's own background is always the fixed item drawable; the attribute background
        // goes onto the inner frame instead.
        setBackground(ContextCompat.getDrawable(this.context, com.ayome.sg.R.drawable.bg_room_setting_item)); // 背景

        // 设置背景
        if (background != null) {
            frameLayout.setBackground(background);
        }
        moreButton.setOnClickListener(this);
        allButton.setOnClickListener(this);
        // The attribute title may be null, and setDressData overwrites it.
        titleView.setText(title);

        // 初始化空视图颜色
        int startColor, endColor;
        // For example, dressType 1 uses the ce5f7ff/ceddcff pair, while 0 or 2 uses
        // ce9ffe5/cdcf9ff.
        if (dressType != 1) {
            startColor = context.getColor(com.ayome.sg.R.color.ce9ffe5);
            endColor = context.getColor(com.ayome.sg.R.color.cdcf9ff);
        } else {
            startColor = context.getColor(com.ayome.sg.R.color.ce5f7ff);
            endColor = context.getColor(com.ayome.sg.R.color.ceddcff);
        }
        // The placeholder's gradient has corners of 8dp, converted to pixels.
        emptyView.getShapeDrawableBuilder()
                .setSolidGradientColors(startColor, endColor)
                .setRadius(DensityUtil.dip2px(context, 8.0f))
                .intoBackground(); // 设置空视图背景
    }

    @Override
    public void onClick(View view) {
        // 更多按钮与全部按钮点击事件
        if (view.getId() != com.ayome.sg.R.id.imgv_more && view.getId() != com.ayome.sg.R.id.fl_all) {
            return;
        }
        // userId stays 0 until setDressData has run.
        PageNavigator.openUserDress(context, dressType, userId);
    }

    // 设置装扮数据
    public void setDressData(CharSequence title, List<UserInfoSyviNexBean> data, long userId) {
        this.dressList = data;
        this.userId = userId;

        // 更新标题
        if (titleView != null) {
            titleView.setText(title);
        }

        // 初始化或更新适配器
        if (adapter == null) {
            // When data is not reported non-empty, the adapter starts with a fresh empty list.
            adapter = new UserInfoDressAdapter(EmptyUtils.isNotEmpty(data) ? data : new ArrayList<>());
            adapter.setOnItemClickListener((adapter, view, position) -> {
                // Reads context, dressType and userId from the outer instance at tap time, so a
                // later setDressData with another userId takes effect without rebuilding the
                // listener.
                PageNavigator.openUserDress(UserInfoDressView.this.context, dressType, UserInfoDressView.this.userId);
            });
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int position = parent.getChildAdapterPosition(view);
                    // itemCount holds the last index: with 7 items it is 6, so positions 0 to 5
                    // get a 6dp bottom gap and the last item gets none.
                    int itemCount = (parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount()) - 1;
                    if (position != itemCount) {
                        outRect.bottom = DensityUtil.dip2px(UserInfoDressView.this.context, 6.0f);
                    }
                }
            });
            recyclerView.setAdapter(adapter); // 设置适配器
        } else {
            // Later calls hand the list to the adapter directly, without the empty-list
            // substitution used on the first call.
            adapter.setNewData(dressList); // 更新数据
        }

        // 根据数据是否为空更新视图
        if (EmptyUtils.isNotEmpty(data)) {
            frameLayout.setVisibility(VISIBLE);
            // The background is reapplied because an earlier empty call may have cleared it.
            if (background != null) {
                frameLayout.setBackground(background);
            }
            recyclerView.setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);
            allButton.setVisibility(VISIBLE);
        } else {
            // In the empty state the frame stays visible but loses its background, so only the
            // placeholder shows, and the all button is hidden.
            frameLayout.setVisibility(VISIBLE);
            frameLayout.setBackground(null);
            recyclerView.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
            allButton.setVisibility(GONE);
        }
    }
}
