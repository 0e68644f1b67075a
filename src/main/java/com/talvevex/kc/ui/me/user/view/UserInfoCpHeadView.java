/*
 * Custom ConstraintLayout that shows one user avatar or, in pair mode, two avatars joined by a CP
 * icon. Sizes come from the CpHead styleable attributes, which are read before inflation so that
 * initView can apply them to the inflated children. updateCpInfo fills the avatars and switches
 * the view's width between selectedWidth (pair mode) and headWidth (single mode). It also stores
 * the values that onClick uses later: tapping the first avatar opens a photo browser on the stored
 * string, and tapping the second reports the stored partner id to the registered listener.
 */
package com.talvevex.kc.ui.me.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvevex.kc.ui.me.user.activity.BrowsePhotoActivity;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.xiaofeng.erban.R;
import com.xiaofeng.xchat_core.dynamic.SVGAKVEntity;

public class UserInfoCpHeadView extends ConstraintLayout implements View.OnClickListener {
    protected Context context;
    private UserHeadView headView1; // 用户头像1
    private UserHeadView headView2; // 用户头像2
    private ImageView cpImageView; // CP图标
    private int headWidth, headHeight; // 头像宽高
    private int cpImageWidth, cpImageHeight; // CP图标宽高
    private int selectedWidth; // 选中时的宽度
    private String avatarUrl; // 用户1头像URL
    private long cpUserId; // CP用户ID

    private CpHeadClickListener clickListener; // 点击事件监听器

    /**
     * This constructor also calls updateSize on both avatars after inflation; the three-argument
     * constructor does not.
     */
    public UserInfoCpHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // readAttributes must run before initView, because the size checks in initView read the
        // fields it fills.
        readAttributes(context, attrs);
        initView(context);
        headView1.updateSize(headWidth, headHeight); // 设置头像尺寸
        headView2.updateSize(headWidth, headHeight);
    }

    public UserInfoCpHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initView(context);
    }

    // 读取自定义属性
    private void readAttributes(Context context, AttributeSet attrs) {
        // A zero dimension later means "keep the layout's own size", since initView skips any
        // override whose width or height is zero.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CpHead);
        // A missing attribute yields 0.
        headWidth = typedArray.getDimensionPixelOffset(R.styleable.CpHead_headWidth, 0);
        headHeight = typedArray.getDimensionPixelOffset(R.styleable.CpHead_headHeight, 0);
        cpImageWidth = typedArray.getDimensionPixelOffset(R.styleable.CpHead_cpImageWidth, 0);
        cpImageHeight = typedArray.getDimensionPixelOffset(R.styleable.CpHead_cpImageHeight, 0);
        selectedWidth = typedArray.getDimensionPixelOffset(R.styleable.CpHead_selectedWidth, 0);
        // The TypedArray is recycled once all five ints are copied into fields, so nothing refers
        // to it afterwards.
        typedArray.recycle();
    }

    // 初始化视图
    protected void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(com.ayome.sg.R.layout.view_user_info_cp_head, this);
        headView1 = (UserHeadView) findViewById(com.ayome.sg.R.id.uv_head1);
        headView2 = (UserHeadView) findViewById(com.ayome.sg.R.id.uv_head2);
        cpImageView = (ImageView) findViewById(com.ayome.sg.R.id.imgv_cp);

        // 设置头像布局参数
        if (headWidth != 0 && headHeight != 0) {
            ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) headView1.getLayoutParams();
            if (layoutParams1 != null) {
                layoutParams1.width = headWidth;
                layoutParams1.height = headHeight;
                headView1.setLayoutParams(layoutParams1);
            }
            ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) headView2.getLayoutParams();
            if (layoutParams2 != null) {
                layoutParams2.width = headWidth;
                layoutParams2.height = headHeight;
                headView2.setLayoutParams(layoutParams2);
            }
        }

        // 设置CP图标布局参数
        if (cpImageWidth != 0 && cpImageHeight != 0) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cpImageView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = cpImageWidth;
                layoutParams.height = cpImageHeight;
                cpImageView.setLayoutParams(layoutParams);
            }
        }
        // Both avatars share one listener, and onClick tells them apart by view id.
        headView1.setOnClickListener(this);
        headView2.setOnClickListener(this);
    }

    // 更新CP信息
    public void updateCpInfo(boolean isCp, String nick, String avatar, long uid, String cpAvatar, long cpUid, long cpUserId, SVGAKVEntity headWear, SVGAKVEntity cpHeadWear) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            // With isCp true and selectedWidth 120px the view becomes 120px wide; with isCp false
            // it takes headWidth.
            layoutParams.width = isCp ? selectedWidth : headWidth;
            setLayoutParams(layoutParams);
        }
        // When avatar is null or empty, the nick string is stored instead; this stored value is
        // what a tap on the first avatar opens.
        this.avatarUrl = TextUtils.isEmpty(avatar) ? nick : avatar;
        headView2.setVisibility(isCp ? VISIBLE : GONE); // 控制第二个头像的显示
        cpImageView.setVisibility(isCp ? VISIBLE : GONE); // 控制CP图标的显示
        headView1.setHeadWear(uid, nick, headWear); // 设置第一个头像
        // In single mode cpUserId keeps its previous value, but the second avatar is GONE and
        // cannot be tapped.
        if (isCp) {
            headView2.setHeadWear(cpUid, cpAvatar, cpHeadWear); // 设置第二个头像
            this.cpUserId = cpUserId; // 设置CP用户ID
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.ayome.sg.R.id.uv_head1) {
            // Before any updateCpInfo call avatarUrl is null, so the tap is ignored.
            if (!TextUtils.isEmpty(avatarUrl)) {
                BrowsePhotoActivity.start(getContext(), 0L, 0, null, avatarUrl); // 点击头像1，打开图片浏览
            }
        } else if (view.getId() == com.ayome.sg.R.id.uv_head2) {
            // Without a listener, taps on the second avatar do nothing.
            if (clickListener != null) {
                clickListener.onHeadClick(cpUserId); // 点击头像2，触发监听器
            }
        }
    }

    public void setListener(CpHeadClickListener listener) {
        this.clickListener = listener; // 设置点击事件监听器
    }

    // 点击事件监听器接口
    public interface CpHeadClickListener {
        /**
         * Receives the cpUserId stored by the last pair-mode updateCpInfo call, not the cpUid used
         * for the head wear.
         */
        void onHeadClick(long CpUserId);
    }
}
