/*
 * A flow layout of user badges. It inflates view_user_badge, which holds fixed views for cp, user
 * level, star level, VIP, family badge and family level, plus ViewStub slots for image badges and
 * for tab views that show an image or an SVGA. How many slots are inflated is read from XML
 * attributes once, at construction; later calls only fill or hide views that already exist. Each
 * setData variant first resets every view to hidden, then shows the ones its UserTagBean supplies.
 * In a recycled list, onViewRecycled stops running SVGA animations and onViewAttachedToWindow
 * applies the tab list again.
 */
package com.xiaofeng.xchat_core.widget.badge;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.opensource.svgaplayer.SVGAImageView;
import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.bean.CoreChatRoomMessage;
import com.xiaofeng.xchat_core.resources.ResourceManager;
import com.xiaofeng.xchat_core.richtext.utils.ImageHelper;
import com.xiaofeng.xchat_core.utils.SpannableUtils;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_core.widget.MarqueeTextView;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.ScreenUtils;
import com.xiaofeng.xchat_framework.view.FlowLayout;

import java.util.List;

public class UserTagView extends FlowLayout {
    /**
     * Default tab size in px, which UserTagItemBean.parseWh uses when a size string yields no
     * usable size.
     */
    public static final int TAB_DEFAULT_WIDTH = AppUtil.dpToPx(83);//默认宽度
    public static final int TAB_DEFAULT_HEIGHT = AppUtil.dpToPx(18);//默认高度

    private static final int OTHER_MAX_COUNT = 3;
    /**
     * Static, and overwritten from R.integer.tab_max_num by every two-argument construction, so
     * all instances share the last value read.
     */
    private static int TAG_MAX_COUNT = 15;

    private ImageView ivVip;
    private UserCpBadgeView cpBadgeView;
    private TextView tvUserLevel;
    private TextView tvStarLevel;
    private MarqueeTextView tvFamilyBadge;
    private TextView tvFamilyLevel;
    private ImageView[] imgvBadge;
    protected Context mContext;

    /**
     * Stub ids and the ids of their inflated views pair up by index: stub vsId[i] yields the view
     * imageId[i], and vsTagId[i] yields svgaTagId[i] in the same way.
     */
    private int[] vsId = {R.id.vs_badge1,
            R.id.vs_badge2, R.id.vs_badge3};
    private int[] imageId = {R.id.imgv_badge1,
            R.id.imgv_badge2, R.id.imgv_badge3};

    private int[] vsTagId = {R.id.vs_tag1,
            R.id.vs_tag2, R.id.vs_tag3, R.id.vs_tag4, R.id.vs_tag5,
            R.id.vs_tag6, R.id.vs_tag7, R.id.vs_tag8, R.id.vs_tag9, R.id.vs_tag10,
            R.id.vs_tag11, R.id.vs_tag12, R.id.vs_tag13, R.id.vs_tag14, R.id.vs_tag15};
    private int[] svgaTagId = {R.id.svga_tag1,
            R.id.svga_tag2, R.id.svga_tag3, R.id.svga_tag4, R.id.svga_tag5,
            R.id.svga_tag6, R.id.svga_tag7, R.id.svga_tag8, R.id.svga_tag9, R.id.svga_tag10,
            R.id.svga_tag11, R.id.svga_tag12, R.id.svga_tag13, R.id.svga_tag14, R.id.svga_tag15};
    private SVGAImageView[] svgaTag;//动态标签
    /**
     * Slot counts come from XML. They stay 0 with the one-argument constructor, because it never
     * calls initAttrs.
     */
    private int mInflateOtherCount;
    private int mInflateCpCount;
    /**
     * A value of 2 centers the flow horizontally; any other value keeps the layout's default
     * gravity.
     */
    private int mGravity;

    public UserTagView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * initAttrs must run before initView, because initView inflates as many stubs as the counts
     * that initAttrs reads.
     */
    public UserTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context != null) {
            Resources resources = context.getResources();
            TAG_MAX_COUNT = resources.getInteger(R.integer.tab_max_num);
        }
        initAttrs(context, attrs);
        initView(context);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BadgeView);
        mInflateOtherCount = typedArray.getInt(R.styleable.BadgeView_inflate_count, 0);
        mInflateCpCount = typedArray.getInt(R.styleable.BadgeView_inflate_cp_count, 0);
        mGravity = typedArray.getInt(R.styleable.BadgeView_badge_gravity, 0);
        typedArray.recycle();
    }

    /**
     * Returns 0 for an index outside the table, which inflate treats as having no slot.
     */
    private int getImageViewId(int index) {
        if (imageId != null && index >= 0 && index < imageId.length) {
            return imageId[index];
        }
        return 0;
    }

    private int getViewStubId(int index) {
        if (vsId != null && index >= 0 && index < vsId.length) {
            return vsId[index];
        }
        return 0;
    }

    private int getTagViewId(int index) {
        if (svgaTagId != null && index >= 0 && index < svgaTagId.length) {
            return svgaTagId[index];
        }
        return 0;
    }

    private int getTagStubId(int index) {
        if (vsTagId != null && index >= 0 && index < vsTagId.length) {
            return vsTagId[index];
        }
        return 0;
    }

    /**
     * Inflates the stub for one slot and returns its image view hidden, or returns null when the
     * index has no id pair. For example, inflate_count 5 against three stubs leaves slots 3 and 4
     * null, and setOtherView skips those.
     */
    private ImageView inflate(int index) {
        int viewStubId = getViewStubId(index);
        int imageViewId = getImageViewId(index);
        ImageView viewImg = null;
        if (viewStubId != 0 && imageViewId != 0) {
            ViewStub viewStub = findViewById(viewStubId);
            viewStub.inflate();
            viewImg = findViewById(imageViewId);
            viewImg.setVisibility(GONE);
        }
        return viewImg;
    }

    private SVGAImageView inflateTag(int index) {
        int viewStubId = getTagStubId(index);
        int viewTagId = getTagViewId(index);
        SVGAImageView imageView = null;
        if (viewStubId != 0 && viewTagId != 0) {
            ViewStub viewStub = findViewById(viewStubId);
            viewStub.inflate();
            imageView = findViewById(viewTagId);
            imageView.setVisibility(GONE);
        }
        return imageView;
    }

    /**
     * 根据标签数量初始化控件
     *
     * @param count
     */
    private void inflateOtherView(int count) {
        //Tab也根据Count判断初始化
        if (count <= 0 && count > OTHER_MAX_COUNT) return;
        // The array length follows count even when some slots come back null. With count 0 the
        // array is empty, and setOtherView then returns at once.
        if (imgvBadge == null) imgvBadge = new ImageView[count];
        for (int i = 0; i < count; i++) {
            ImageView imageView = inflate(i);
            imgvBadge[i] = imageView;
        }
    }

    private void inflateTagView(int count) {
        if (count <= 0 && count > TAG_MAX_COUNT) return;
        // Uses the same scheme for the tab slots: a slot's index in svgaTag is the position of the
        // item it shows in the tab list.
        if (svgaTag == null) svgaTag = new SVGAImageView[count];
        for (int i = 0; i < count; i++) {
            SVGAImageView imageView = inflateTag(i);
            svgaTag[i] = imageView;
        }
    }

    private void initView(Context context) {
        mContext = context;
        // Passing this view as the root attaches the layout's children to it and returns it, so
        // the lookups below search this layout.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_user_badge, this);
        cpBadgeView = rootView.findViewById(R.id.cp_badge);
        tvUserLevel = rootView.findViewById(R.id.tv_user_level);
        tvStarLevel = rootView.findViewById(R.id.tv_star_level);
        ivVip = rootView.findViewById(R.id.iv_vip);
        tvFamilyBadge = rootView.findViewById(R.id.tv_family_Badge);
        tvFamilyLevel = rootView.findViewById(R.id.tv_family_level);
        Typeface typeface = ResourcesCompat.getFont(context, R.font.sf_ui_display_bold);
        tvFamilyBadge.setTypeface(typeface);
        // The stubs are found in the tree just inflated, so slot inflation has to follow the
        // layout inflation.
        inflateOtherView(mInflateOtherCount);
        inflateTagView(mInflateCpCount);
        initParams(LocaleUtils.isArabicLanguage(), true, AppUtil.dpToPx(2), 0xFFFEFFFF, AppUtil.dpToPx(3), 16);
        if (mGravity == 2) {
            setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * Clears the content of every fixed view and every inflated slot and hides it, so data from an
     * earlier bind never shows through. SVGA animations are not stopped here.
     */
    private void resetView() {
        cpBadgeView.setContent(0, "");
        cpBadgeView.setVisibility(GONE);
        tvUserLevel.setText("");
        tvUserLevel.setVisibility(GONE);
        tvStarLevel.setText("");
        tvStarLevel.setVisibility(GONE);
        ivVip.setVisibility(GONE);
        tvFamilyBadge.setContent("");
        tvFamilyBadge.setVisibility(GONE);
        tvFamilyLevel.setText("");
        tvFamilyLevel.setVisibility(GONE);

        if (imgvBadge != null && imgvBadge.length > 0) {
            for (int i = 0; i < imgvBadge.length; i++) {
                ImageView imageView = imgvBadge[i];
                if (imageView != null) {
                    imageView.setImageDrawable(null);
                    imgvBadge[i].setVisibility(GONE);
                }
            }
        }
        if (svgaTag != null && svgaTag.length > 0) {
            for (int i = 0; i < svgaTag.length; i++) {
                ImageView imageView = svgaTag[i];
                if (imageView != null) {
                    imageView.setImageDrawable(null);
                    svgaTag[i].setVisibility(GONE);
                }
            }
        }
    }

    /**
     * 列表中需要，防止item复用时，状态遗留
     * 满足list控件回收缓存调用机制
     */
    public void onViewRecycled() {
        //满足Svga复用策略
        if (svgaTag != null && svgaTag.length > 0) {
            // Only visible SVGA views are stopped and hidden. The tab data is not kept, so
            // onViewAttachedToWindow must be given it again to show the tabs.
            for (SVGAImageView svgaImageView : svgaTag) {
                if (svgaImageView != null && svgaImageView.getVisibility() == VISIBLE) {
                    svgaImageView.stopAnimation();
                    svgaImageView.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Applies only the tab list again; the other badges stay as the last bind left them.
     */
    public void onViewAttachedToWindow(CoreChatRoomMessage chatRoomMessage) {
        if (chatRoomMessage == null
                || chatRoomMessage.getUserBadgeBean() == null) return;
        setTabView(chatRoomMessage.getUserBadgeBean().getTabList());
    }

    public void onViewAttachedToWindow(UserTagBean userTagBean) {
        if (userTagBean == null) return;
        setTabView(userTagBean.getTabList());
    }

    /**
     * 根据用户的Cp、等级信息、以及VIP信息进行标签资源的加载
     *
     * @param userTagBean
     */
    public void setData(UserTagBean userTagBean) {
        // The reset comes first because setView, setOtherView and setTabView only make views
        // visible and never hide them.
        resetView();
        if (EmptyUtils.isNotEmpty(userTagBean)) {
            setView(userTagBean.getCpInfo());
            setView(userTagBean.getLevelInfo());
            setView(userTagBean.getStarInfo());
            setView(userTagBean.getVipInfo());
            setView(userTagBean.getFamilyInfo());
            setView(userTagBean.getFamilyUser());
            setOtherView(userTagBean.getOtherInfoList());
            setTabView(userTagBean.getTabList());
        }
    }

    /**
     * Runs the same steps as setData except the tab list, so the tab slots stay hidden after the
     * reset.
     */
    public void setData4CalculateRank(UserTagBean userTagBean) {
        resetView();
        if (EmptyUtils.isNotEmpty(userTagBean)) {
            setView(userTagBean.getCpInfo());
            setView(userTagBean.getLevelInfo());
            setView(userTagBean.getStarInfo());
            setView(userTagBean.getVipInfo());
            setView(userTagBean.getFamilyInfo());
            setView(userTagBean.getFamilyUser());
            setOtherView(userTagBean.getOtherInfoList());
        }
    }

    /**
     * Runs the same steps as setData.
     */
    public void setData4RoomFriend(UserTagBean userTagBean) {
        resetView();
        if (EmptyUtils.isNotEmpty(userTagBean)) {
            setView(userTagBean.getCpInfo());
            setView(userTagBean.getLevelInfo());
            setView(userTagBean.getStarInfo());
            setView(userTagBean.getVipInfo());
            setView(userTagBean.getFamilyInfo());
            setView(userTagBean.getFamilyUser());
            setOtherView(userTagBean.getOtherInfoList());
            setTabView(userTagBean.getTabList());
        }
    }

    /**
     * 设置家族徽章
     *
     * @param familyLevel
     * @param familyBadge
     */
    public void setFamilyBadgeData(int familyLevel, String familyBadge) {
        // Wraps a single family item, so after resetView hides everything else only the family
        // badge is shown.
        UserTagBean userTagBean = new UserTagBean.Builder()
                .setFamilyInfo(new UserTagItemBean(UserTagItemBean.BADGE_TYPE_FAMILY, familyLevel, familyBadge))
                .build();
        resetView();
        if (EmptyUtils.isNotEmpty(userTagBean)) {
            setView(userTagBean.getFamilyInfo());
        }
    }

    /**
     * Routes the item to its fixed view by type. A type with no branch here, such as
     * BADGE_TYPE_OTHER, is ignored, and a null item leaves its view hidden.
     */
    private void setView(UserTagItemBean item) {
        if (item == null) return;
        if (item.getType() == UserTagItemBean.BADGE_TYPE_CP) {
            cpBadgeView.setContent(item.getLevel(), item.getCpTag());
            cpBadgeView.setVisibility(VISIBLE);
        } else if (item.getType() == UserTagItemBean.BADGE_TYPE_USER_LEVEL) {
            tvUserLevel.setText(SpannableUtils.getLevelImageSpanNoSpace(1, BaseApp.getInstance(), item.getLevel()));
            tvUserLevel.setVisibility(VISIBLE);
        } else if (item.getType() == UserTagItemBean.BADGE_TYPE_USER_STAR) {
            tvStarLevel.setText(SpannableUtils.getLevelImageSpanNoSpace(2, BaseApp.getInstance(), item.getLevel()));
            tvStarLevel.setVisibility(VISIBLE);
        } else if (item.getType() == UserTagItemBean.BADGE_TYPE_VIP) {
            // A level of 0 or below leaves the VIP icon hidden.
            if (item.getLevel() > 0) {
                // The load is skipped when ImageHelper reports the view's context destroyed, but
                // the icon is still made visible.
                if (!ImageHelper.isDestroy(ivVip != null ? ivVip.getContext() : null)) {
                    Glide.with(ivVip)
                            .load(VipManagerV2.getInstance().getVipDrawableId(item.getLevel()))
                            .into(ivVip);
                }
                ivVip.setVisibility(VISIBLE);
            }
        } else if (item.getType() == UserTagItemBean.BADGE_TYPE_FAMILY) {
            tvFamilyBadge.setContent(item.getFamilyBadge());
            tvFamilyBadge.setBackgroundResource(BadgeUtils.getFamilyBadgeDrawable(item.getLevel()));
            tvFamilyBadge.setVisibility(VISIBLE);
        } else if (item.getType() == UserTagItemBean.BADGE_TYPE_FAMILY_USER_LEVEL) {
            // Shows the level as plain text (for example, 7 becomes "7") over a background chosen
            // from the same level.
            tvFamilyLevel.setText(item.getLevel() + "");
            tvFamilyLevel.setBackgroundResource(BadgeUtils.getFamilyUserLevelBadgeDrawable(item.getLevel()));
            tvFamilyLevel.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置其他标签
     *
     * @param list
     */
    private void setOtherView(List<UserTagItemBean> list) {
        // Item i goes into slot i, and items past the last inflated slot are dropped: five items
        // with three slots show the first three. A null item or a null slot is skipped and stays
        // hidden.
        if (!EmptyUtils.isNotEmpty(list)) return;
        int size = list.size();
        if (imgvBadge == null || imgvBadge.length <= 0) return;
        for (int i = 0; i < size; i++) {
            if (i >= imgvBadge.length) return;
            UserTagItemBean item = list.get(i);
            if (item == null) continue;
            int resType = item.getResourceType();
            final ImageView imageView = imgvBadge[i];
            if (imageView == null) continue;
            // Resource type 1 loads the URL into a 100×18 dp target, and type 2 shows the drawable
            // that the item's constructor prepared.
            if (resType == UserTagItemBean.OTHER_TYPE_URL) {
                ImageHelper.loadImage1(mContext, item.getUrl(), imageView, 0, ScreenUtils.dpToPx(100.0F), ScreenUtils.dpToPx(18.0F));
            } else if (resType == UserTagItemBean.OTHER_TYPE_RES) {
                imageView.setImageDrawable(item.getDrawable());
            }
            // Made visible for any resource type, including one that neither branch handled.
            imageView.setVisibility(VISIBLE);
        }
    }


    /**
     * 设置图片、svga标签
     *
     * @param list
     */
    private void setTabView(List<UserTagItemBean> list) {
        // Maps list positions to tab slots the same way setOtherView does. Each slot is resized to
        // the item's parsed width and height before its content loads, so an item whose size
        // string was empty is sized 0 by 0.
        if (!EmptyUtils.isNotEmpty(list)) return;
        int size = list.size();
        if (svgaTag == null || svgaTag.length <= 0) return;
        ViewGroup.LayoutParams layoutParams;
        for (int i = 0; i < size; i++) {
            if (i >= svgaTag.length) return;
            UserTagItemBean item = list.get(i);
            if (item == null) continue;
            int resType = item.getResourceType();
            final SVGAImageView imageView = svgaTag[i];
            if (imageView == null) continue;
            if (resType == UserTagItemBean.OTHER_TYPE_TAB_IMAGE) {
                //宽、高动态赋值
                layoutParams = imageView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = item.getWidth();
                    layoutParams.height = item.getHeight();
                    imageView.setLayoutParams(layoutParams);
                }
                ImageHelper.loadImage1(mContext, item.getUrl(), imageView, 0, ScreenUtils.dpToPx(100.0F), ScreenUtils.dpToPx(18.0F));
            } else if (resType == UserTagItemBean.OTHER_TYPE_TAB_SVGA) {
                //宽高动态赋值
                layoutParams = imageView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = item.getWidth();
                    layoutParams.height = item.getHeight();
                    imageView.setLayoutParams(layoutParams);
                }
                // Loading and playing the SVGA are handed to ResourceManager, which receives the
                // item and the target view.
                ResourceManager.getInstance().playTagSvga(mContext, item, imageView);
            }
            // The slot is shown last, after it has been sized and its content load has started.
            imageView.setVisibility(VISIBLE);
        }
    }
}
