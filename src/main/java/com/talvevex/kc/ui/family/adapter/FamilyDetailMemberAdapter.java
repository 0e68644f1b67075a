/*
 * Binds family members into avatar cells whose layout the caller chooses, and renders a null entry
 * as an empty slot with a default image. Every avatar view that gets bound is remembered in a
 * list. The two public methods then pause or restart the headwear animations of all those views at
 * once.
 */
package com.talvevex.kc.ui.family.adapter;

import android.view.View;
import android.widget.ImageView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.ui.family.bean.FamilyMemberBean;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.dynamic.SVGAKVEntity;

import java.util.ArrayList;
import java.util.List;

public class FamilyDetailMemberAdapter extends BaseQuickAdapter<FamilyMemberBean, BaseViewHolder> {

    /**
     * Fixed at construction; when false, bound avatars get no click listener from this adapter.
     */
    private boolean clickable;

    /**
     * Avatar views collected during binding; each view is added once, and no code here removes
     * entries.
     */
    private final List<UserHeadView> memberHeadViews = new ArrayList<>();

    public FamilyDetailMemberAdapter(int layoutResId, boolean clickable) {
        super(layoutResId);
        this.clickable = clickable;
    }


    @Override
    protected void convert(BaseViewHolder helper, FamilyMemberBean item) {
        UserHeadView headView = helper.getView(R.id.uhv_member);
        ImageView ivDefault = helper.getView(R.id.iv_default);
        if (item == null) {
            headView.setVisibility(View.GONE);
            ivDefault.setVisibility(View.VISIBLE);
            // Clearing the listener keeps a recycled view from still opening the profile of the
            // member it showed before.
            headView.setOnClickListener(null);
        } else {
            headView.setVisibility(View.VISIBLE);
            ivDefault.setVisibility(View.GONE);
            SVGAKVEntity svgakvEntity = new SVGAKVEntity(item.getHeadwearId(), item.getErbanNo(), item.getNick(),
                    item.getNobleId(), item.getUserLevel(), item.getCharmLevel(), item.getCpAvatar(),
                    item.getCpNick(), item.getCpLevel(), item.getAvatar());

            headView.setHeadWear(item.getHeadwearId(), item.getAvatar(), svgakvEntity);

            if (clickable) {
                // Opens the member's profile with 10005 as the source argument.
                headView.setOnClickListener(view -> PageNavigator.openUserInfoWithSource(mContext, item.getUid(),10005));
            }

            // 收集动画View
            if (!memberHeadViews.contains(headView)) {
                memberHeadViews.add(headView);
            }
        }
    }

    /**
     * 暂停头像动画
     */
    public void pauseHeadAnimations() {
        // Acts on every collected view, including views no longer attached to a visible row.
        for (UserHeadView headView : memberHeadViews) {
            headView.stopAnimation();
        }
    }

    /**
     * 恢复头像动画
     */
    public void resumeHeadAnimations() {
        for (UserHeadView headView : memberHeadViews) {
            headView.showAnimation();
        }
    }
}
