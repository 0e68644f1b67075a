/*
 * Shows up to seven achievement badge images for one user in a flowing row. Construction inflates
 * the layout, inflates each of the seven ViewStubs once, and keeps the resulting image views
 * hidden in ivAchievementTags. Each setData call first hides and clears every slot. It then walks
 * the bean's badge list, loads a remote badge image into the slot with the same index, and reveals
 * that slot. isShow becomes true once any slot has had a badge URL loaded into it.
 */
package com.xiaofeng.xchat_core.widget.badge;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.utils.ResourceUtils;
import com.xiaofeng.xchat_framework.base.GlideHelper;
import com.xiaofeng.xchat_framework.utils.AppEnvUtils;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.view.FlowLayout;

import java.util.List;

/**
 * 用户成就标签（徽章）
 *
 */

public class UserAchievementBadgeView extends FlowLayout {

    protected Context mContext;
    /**
     * Paired by index with ivTagId: the stub at position i inflates to the image view whose id
     * sits at position i of the other array.
     */
    private final int[] vsTagId = new int[]{
            R.id.vs_achievement_tag1,
            R.id.vs_achievement_tag2,
            R.id.vs_achievement_tag3,
            R.id.vs_achievement_tag4,
            R.id.vs_achievement_tag5,
            R.id.vs_achievement_tag6,
            R.id.vs_achievement_tag7};
    private final int[] ivTagId = new int[]{
            R.id.iv_achievement_tag1,
            R.id.iv_achievement_tag2,
            R.id.iv_achievement_tag3,
            R.id.iv_achievement_tag4,
            R.id.iv_achievement_tag5,
            R.id.iv_achievement_tag6,
            R.id.iv_achievement_tag7};


    private ImageView[] ivAchievementTags;
    private static final int TAG_MAX_COUNT= 7;
    private boolean isShow;
    private int mGravity;


    //获取tag的Stubid
    private int getTagStubId(int pos) {
        // Out-of-range positions map to 0, which is never a valid resource id. For example, pos 7
        // returns 0, and inflateTag then returns null for that slot.
        if (vsTagId != null && pos >= 0 && pos < vsTagId.length)
            return vsTagId[pos];
        return 0;
    }

    //获取tag的viewId
    private int getTagViewId(int pos) {
        if (ivTagId != null && pos >= 0 && pos < ivTagId.length)
            return ivTagId[pos];
        return 0;
    }

    /**
     * A ViewStub can be inflated only once, because inflating replaces the stub in the hierarchy
     * and findViewById(stubId) no longer finds it. For that reason this runs only during
     * construction.
     */
    private ImageView inflateTag(int pos) {
        int stubId = getTagStubId(pos);
        int viewId = getTagViewId(pos);

        if (stubId == 0 || viewId == 0)
            return null;

        ViewStub vs = findViewById(stubId);
        vs.inflate();

        ImageView iv = findViewById(viewId);

        // Slots start hidden, so nothing shows until setTabView assigns a badge to them.
        iv.setVisibility(View.GONE);

        return iv;
    }

    private void inflateTagView(int max) {
        if (max > 0 || max <= TAG_MAX_COUNT) {
            // The array is allocated only on the first call, and later calls fill the same array.
            if (ivAchievementTags == null) ivAchievementTags = new ImageView[max];

            for (int i = 0; i < max; i++) {
                ivAchievementTags[i] = inflateTag(i);
            }
        }

    }

    public UserAchievementBadgeView(Context context) {
        super(context);
        initView(context);
    }

    public UserAchievementBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_user_achievement_badge, this);
        inflateTagView(TAG_MAX_COUNT);
        initParams(LocaleUtils.isArabicLanguage(), true, AppUtil.dpToPx(2.0F), 0xFFFEFFFF, AppUtil.dpToPx(3.0F), Gravity.CENTER_VERTICAL);
        if (mGravity == 2) {
            setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    private void resetView() {

        // Clears the drawable as well as hiding each slot, so a reused view never shows a badge
        // left over from its previous data.
        if (ivAchievementTags != null && ivAchievementTags.length > 0) {

            for (int i = 0; i < ivAchievementTags.length; i++) {
                ImageView iv = ivAchievementTags[i];
                if (iv == null)
                    continue;

                iv.setImageDrawable(null);
                iv.setVisibility(View.GONE);
            }

        }

    }

    private void setTabView(List<UserTagItemBean> tabList) {
        if (!EmptyUtils.isNotEmpty(tabList))
            return;

        if (ivAchievementTags == null || ivAchievementTags.length <= 0)
            return;

        int count = tabList.size();
        // Slots map to list indexes one to one. An entry that is null or of another type leaves
        // its slot hidden instead of moving later badges forward. For types [8, 3, 8], slots 0 and
        // 2 show and slot 1 stays hidden. Entries past index 6 are dropped.
        for (int i = 0; i < count; i++) {
            if (i >= ivAchievementTags.length)
                break;
            UserTagItemBean bean = tabList.get(i);
            if (bean == null)
                continue;

            ImageView iv = ivAchievementTags[i];
            if (iv == null)
                continue;
            // 只显示成就徽章类型
            if (bean.getType() != 8)
                continue;
            try {
                String url = ResourceUtils.getBadgeUrl(bean.getBadgeId(),bean.getBadgeLevel());
                if (!TextUtils.isEmpty(url)) {
                    // In low-memory mode the image is requested as a bitmap. Otherwise the default
                    // request is used, with the memory cache bypassed.
                    if (AppEnvUtils.lowMemory) {
                        GlideHelper.with(getContext()).asBitmap().load(url).dontTransition().into(iv);
                    } else {
                        GlideHelper.with(getContext()).load(url).dontTransition().skipMemoryCache(true).into(iv);
                    }
                    // The slot is made visible as soon as the load is requested, not when the
                    // image arrives.
                    iv.setVisibility(View.VISIBLE);
                    isShow = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError oom) {
                oom.printStackTrace();
            }

        }
    }

    public boolean isShow() {
        return isShow;
    }

    public void setData(UserTagBean userTag) {

        // The reset runs before the empty check, so passing null or an empty bean still hides
        // every slot from the previous call.
        resetView();

        if (!EmptyUtils.isNotEmpty(userTag)) {
            return;
        }

        setTabView(userTag.getBadgeList());
    }
}
