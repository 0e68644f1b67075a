/*
 * Lists a user's dress items. Type 2 entries are headwear looked up by ID in the headwear config,
 * and every other type is treated as a car shown from its image URL and name. currentUser supplies
 * the animation entity applied to headwear previews.
 */
package com.talvevex.kc.ui.home.adpater;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.xiaofeng.xchat_core.resources.HeadWearConfigManager;
import com.xiaofeng.xchat_core.user.bean.HeadWearBean;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.user.bean.UserInfoSyviNexBean;
import com.xiaofeng.xchat_core.widget.MarqueeTextView;

import java.util.List;

public class UserInfoDressDetailsAdapter extends BaseQuickAdapter<UserInfoSyviNexBean, BaseViewHolder> {

    private UserInfo currentUser;


    public UserInfoDressDetailsAdapter(List<UserInfoSyviNexBean> list) {
        super(R.layout.item_user_info_dress_show, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoSyviNexBean item) {
        if (item == null || mContext == null)
            return;

        UserHeadView icon = helper.getView(R.id.uhv);
        MarqueeTextView tv_name = helper.getView(R.id.tv_name);
        if (item.getType() == 2) {
            HeadWearBean headWear = HeadWearConfigManager.getInstance().getHeadWearBean(item.getHeadWearID());
            // When the ID has no config entry, neither the icon nor the name is rebound for this
            // row.
            if (headWear != null) {
                icon.applyHead(headWear.getHeadwearId(), "",
                        currentUser != null ? currentUser.getSvgakvEntity() : null,
                        true, false);
                tv_name.setContent(headWear.getHeadwearName());
            }
        } else {
            // Any running animation is stopped before the car image loads into the same head view.
            icon.hideAnimation();
            icon.loadHeadWear(item.getCarUrl(), false);
            tv_name.setContent(item.getCarName());
        }
    }

    /**
     * Should be set before rows bind. Rows already on screen keep their old entity until they are
     * rebound.
     */
    public void setCurrentUser(UserInfo uinfo) {
        this.currentUser = uinfo;
    }

}
