/*
 * Holds the data for one badge or tag that UserTagView shows: a type constant plus whichever of
 * level, resource, URL, size or cp and user details that type needs. Each constructor fills only
 * the fields for one kind of badge, so callers pick the overload that matches the type, and the
 * remaining fields keep their defaults. The cp/tab constructor turns a comma-separated size string
 * into pixel width and height, which UserTagView.setTabView later writes into the view's layout
 * params.
 */
package com.xiaofeng.xchat_core.widget.badge;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

/**
 * @describe:个人信息标签item子项
 */

@Keep
public class UserTagItemBean {
    //标签类型
    public final static int BADGE_TYPE_CP = 1;
    public final static int BADGE_TYPE_USER_LEVEL = 2;
    public final static int BADGE_TYPE_USER_STAR = 3;
    public final static int BADGE_TYPE_VIP = 4;
    /**
     * UserTagView.setView draws only CP, USER_LEVEL, USER_STAR, VIP, FAMILY and FAMILY_USER_LEVEL;
     * items of the other types get no branch there.
     */
    public final static int BADGE_TYPE_OTHER = 5;
    public final static int BADGE_TYPE_ADMIN = 6;
    public final static int BADGE_TYPE_TAG = 7;
    public final static int BADGE_TYPE_BADGE = 8;
    public final static int BADGE_TYPE_FAMILY = 9;
    public final static int BADGE_TYPE_FAMILY_USER_LEVEL = 10;
    /**
     * OTHER_TYPE_TAB_IMAGE and OTHER_TYPE_URL share the value 1, and OTHER_TYPE_TAB_SVGA and
     * OTHER_TYPE_RES share 2. So mResourceType is read as a tab kind by setTabView and as a
     * URL-or-resource kind by setOtherView, depending on which list holds the item.
     */
    public final static int OTHER_TYPE_TAB_IMAGE = 1;//图片标签
    public final static int OTHER_TYPE_TAB_SVGA = 2;//svga标签
    public final static int OTHER_TYPE_URL = 1, OTHER_TYPE_RES = 2;
    /**
     * 标签类型 cp、vip、等级、星级
     */
    private int mType;
    /**
     * 等级 根据type对应的等级
     */
    private int mLevel;
    /**
     * 资源类型
     */
    private int mResourceType;
    /**
     * 资源Url
     */
    private String mUrl;
    /**
     * CP标签
     */
    private String mTag;
    /**
     * 资源ResId
     */
    private int mResId;
    /**
     * 标签宽
     */
    private int mWidth;
    /**
     * 标签高
     */
    private int mHeight;
    private Drawable mDrawable;
    /**
     * Marked transient, so Java serialization skips it; it is filled only through setSVGADrawable.
     */
    private transient Drawable mSVGADrawable;
    /**
     * A value greater than zero is what hadCp reports as having a cp.
     */
    private long cpId;
    private String avatar;
    private String cp_avatar;
    private String nickName;
    private int cp_level;
    private long erban_no;
    private int experLevel;
    private int charmLevel;
    private int noble_id;
    private String cp_nick;
    private long badgeId;
    private int badgeLevel;
    /**
     * Set only by the (type, level, badge) constructor, and only when type is BADGE_TYPE_FAMILY.
     */
    private String familyBadge;
    private int familyLevel;
    private int familyUserLevel;

    /**
     * A long second argument selects this overload rather than the (int, int, int) resource
     * constructor.
     */
    public UserTagItemBean(int type, long badgeId, int badgeLevel) {
        mType = type;
        this.badgeId = badgeId;
        this.badgeLevel = badgeLevel;
    }

    /**
     * Stores level through the two-argument constructor, then keeps the string as the cp tag for
     * BADGE_TYPE_CP or as the family badge for BADGE_TYPE_FAMILY. For any other type the string is
     * dropped.
     */
    public UserTagItemBean(int type, int level, String badge) {
        this(type, level);
        if (type == BADGE_TYPE_CP) {
            mTag = badge;
        } else if (type == BADGE_TYPE_FAMILY) {
            this.familyBadge = badge;
        }
    }

    public UserTagItemBean(int type, int level) {
        mType = type;
        mLevel = level;
    }

    /**
     * With three int arguments this overload is chosen. The drawable is loaded at construction
     * from the application context, so resource must be a valid drawable id.
     */
    public UserTagItemBean(int type, int resource, int resType) {
        mType = type;
        mResourceType = resType;
        mResId = resource;
        mDrawable = ContextCompat.getDrawable(BaseApp.getInstance(), mResId);
    }

    /**
     * URL-based item: no drawable is prepared here, and the view loads the URL when it binds.
     */
    public UserTagItemBean(int type, String url, int resType) {
        mType = type;
        mUrl = url;
        mResourceType = resType;
    }

    public UserTagItemBean(int type, long cpId, String url, boolean isSvga, String wh, String nickName, String avatar, String cp_avatar, int cp_level, long erban_no, int experLevel, int charmLevel, int noble_id, String cp_nick) {
        mType = type;
        this.cpId = cpId;
        mUrl = url;
        // Only the image or SVGA kind is set here, so the value handed to parseWh from this
        // constructor is always one of those two.
        mResourceType = isSvga ? OTHER_TYPE_TAB_SVGA : OTHER_TYPE_TAB_IMAGE;
        parseWh(mResourceType, wh);
        this.avatar = avatar;
        this.cp_avatar = cp_avatar;
        this.nickName = nickName;
        this.cp_level = cp_level;
        this.erban_no = erban_no;
        this.experLevel = experLevel;
        this.charmLevel = charmLevel;
        this.noble_id = noble_id;
        this.cp_nick = cp_nick;
    }

    /**
     * An image reads the first two comma-separated values and an SVGA the third and fourth. Each
     * value is halved with integer division and then converted from dp to px. For example,
     * "121,36" for an image gives dpToPx(60) by dpToPx(18). An empty string leaves both sizes at
     * 0.
     */
    private void parseWh(int resourceType, String size) {
        if (!TextUtils.isEmpty(size)) {
            String[] whsplit = size.split(",");
            if (EmptyUtils.isNotEmpty(whsplit)) {
                if (resourceType == OTHER_TYPE_TAB_IMAGE) {//图片
                    if (whsplit.length >= 2) {
                        mWidth = AppUtil.dpToPx(AppUtil.parseIntSafe(whsplit[0]) / 2);
                        mHeight = AppUtil.dpToPx(AppUtil.parseIntSafe(whsplit[1]) / 2);
                    }
                } else if (resourceType == OTHER_TYPE_TAB_SVGA) {//svga
                    if (whsplit.length >= 4) {
                        mWidth = AppUtil.dpToPx(AppUtil.parseIntSafe(whsplit[2]) / 2);
                        mHeight = AppUtil.dpToPx(AppUtil.parseIntSafe(whsplit[3]) / 2);
                    }
                } else {
                    mWidth = UserTagView.TAB_DEFAULT_WIDTH;
                    mHeight = UserTagView.TAB_DEFAULT_HEIGHT;
                }
                // Runs after whichever branch was taken, so too few parts or two zero values both
                // fall back to the default tab size. A single zero side on its own is kept.
                if(mWidth == 0 && mHeight == 0) {
                    mWidth = UserTagView.TAB_DEFAULT_WIDTH;
                    mHeight = UserTagView.TAB_DEFAULT_HEIGHT;
                }
            }
        }
    }

    /**
     * A cpId of 0 or below counts as no cp.
     */
    public boolean hadCp() {
        return cpId > 0;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCp_nick() {
        return cp_nick;
    }

    public void setCp_nick(String cp_nick) {
        this.cp_nick = cp_nick;
    }

    public String getCp_avatar() {
        return cp_avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public int getCp_level() {
        return cp_level;
    }

    public long getErban_no() {
        return erban_no;
    }

    public int getExperLevel() {
        return experLevel;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public int getNoble_id() {
        return noble_id;
    }

    public int getType() {
        return mType;
    }

    public int getLevel() {
        return mLevel;
    }

    public String getCpTag() {
        return mTag;
    }

    public int getResourceType() {
        return mResourceType;
    }

    public String getUrl() {
        return mUrl;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    public Drawable getSVGADrawable() {
        return mSVGADrawable;
    }

    public void setSVGADrawable(Drawable SVGADrawable) {
        mSVGADrawable = SVGADrawable;
    }

    public void setDrawable(Drawable drawable) {
        mDrawable = drawable;
    }

    public void setResourceType(int resourceType) {
        mResourceType = resourceType;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public long getBadgeId() {
        return badgeId;
    }

    public int getBadgeLevel() {
        return badgeLevel;
    }

    public void setBadgeId(long badgeId) {
        this.badgeId = badgeId;
    }

    public void setBadgeLevel(int badgeLevel) {
        this.badgeLevel = badgeLevel;
    }

    public String getFamilyBadge() {
        return familyBadge;
    }
}
