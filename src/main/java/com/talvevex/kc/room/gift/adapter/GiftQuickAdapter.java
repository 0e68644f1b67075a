/*
 * Binds gifts into the gift panel grid. convert sets the name, prefixed with the gift id when
 * isTestAppInstalled() returns true, then branches on whether the gift is custom. Custom gifts get
 * a larger image, an image chosen from the gift core's full data for the active level, a streak
 * label and owner-based colouring. Normal gifts get a square image and white text. Shared steps
 * then set the backpack count, the price, the selection frame and an optional corner mark. Binding
 * a custom gift also writes the resolved level back into the item through setGiftLevel.
 */
package com.talvevex.kc.room.gift.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.gift.CoreGiftInfo;
import com.xiaofeng.xchat_core.gift.GiftLevelList;
import com.xiaofeng.xchat_core.gift.ICoreGiftCore;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.widget.MarqueeCompatTextView;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;

import app.config.AppEnvironment;

import app.util.ResourceUtils2;

import java.util.List;

public class GiftQuickAdapter extends BaseQuickAdapter<CoreGiftInfo, BaseViewHolder> {
    /**
     * 全部选中标志
     */
    private boolean allSelected;

    public GiftQuickAdapter(List<CoreGiftInfo> data) {
        super(R.layout.list_kk_item_gift, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoreGiftInfo coreGiftInfo) {
        MarqueeCompatTextView tvGiftName = helper.getView(R.id.gift_name);
        tvGiftName.setText(((AppEnvironment.isTestAppInstalled()) ? coreGiftInfo.getGiftId() + "-" : "")+coreGiftInfo.getGiftName());
        // The name scrolls as a marquee only while this gift is selected.
        tvGiftName.setMarquee(coreGiftInfo.isSelected());
        ImageView giftImage = helper.getView(R.id.gift_image);
        // Both branches below change this params object, and it is assigned back once after them
        // so the new size takes effect.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) giftImage.getLayoutParams();
        if (coreGiftInfo.isCustomGift()) {
            layoutParams.height = AppUtil.dpToPx(52.0F);
            layoutParams.width = AppUtil.dpToPx(64.0F);
            helper.setText(R.id.tv_list_item_gift_custom_week, StringFormatUtil.formatString(ResourceUtils2.getString(R.string.gift_bottom_custom_week), coreGiftInfo.getContinuousNum()));
            CoreGiftInfo cacheGift = CoreImplManager.getCore(ICoreGiftCore.class).findGiftInfoById(coreGiftInfo.getGiftId());
            // 此处需要强制取全量数据中的默认档位设置礼物数据，更新此档位被选中的礼物图片
            int giftLevelInt = coreGiftInfo.getSelectGiftLevel() == 0 ? cacheGift.getGiftLevel() : coreGiftInfo.getSelectGiftLevel();
            // A selected level of 0 means none has been chosen. For example, with a selected level
            // of 0 and a cached default level of 3, the list for level 3 is looked up.
            GiftLevelList giftLevelList = CoreImplManager.getCore(ICoreGiftCore.class).getCustomGiftLevelListByLevel(cacheGift, giftLevelInt);
            // When no level list matches, the gift's own URL is shown and the item's level is left
            // unchanged.
            if (giftLevelList == null) {
                ImageLoader2.loadUrlSimple(mContext, coreGiftInfo.getGiftUrl(), giftImage, R.drawable.ic_gift_placeholder);
            }else {
                coreGiftInfo.setGiftLevel(giftLevelInt);
                ImageLoader2.loadUrlSimple(mContext, giftLevelList.getPicUrl(), giftImage, R.drawable.ic_gift_placeholder);
            }
            UserInfo userInfo = CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo();
            // Ownership is checked by matching erbanNo, and the logged-in user's own gift takes
            // precedence over an on-mic owner. Both cases show the highlight background; anyone
            // else's gift hides it.
            if (userInfo != null && userInfo.getErbanNo() == coreGiftInfo.getErbanNo()) {
                // 自己的礼物是青色文字+底色渐变青蓝背景
                helper.setBackgroundRes(R.id.iv_item_kk_item_gift_custom_self_bg, R.drawable.bg_custom_gift_self);
                helper.setGone(R.id.iv_item_kk_item_gift_custom_self_bg, true);
                helper.setTextColor(R.id.gift_name, Color.parseColor("#FF29D2CB"));
            } else if (AvRoomDataManager.get().isOnMic(coreGiftInfo.getErbanNo())) {
                helper.setBackgroundRes(R.id.iv_item_kk_item_gift_custom_self_bg, R.drawable.bg_custom_gift_on_mic);
                helper.setGone(R.id.iv_item_kk_item_gift_custom_self_bg, true);
                helper.setTextColor(R.id.gift_name, Color.parseColor("#FFFFDD2C"));
            } else {
                // 其他人的礼物是白色文字+无背景
                helper.setGone(R.id.iv_item_kk_item_gift_custom_self_bg, false);
                helper.setTextColor(R.id.gift_name, Color.parseColor("#FFFFFFFF"));
            }
        } else {
            // Normal gifts also reset the owner background and text colour, since a recycled view
            // may have shown a custom gift before.
            layoutParams.height = AppUtil.dpToPx(48.0F);
            layoutParams.width = AppUtil.dpToPx(48.0F);
            ImageLoader2.loadUrlSimple(mContext, coreGiftInfo.getGiftUrl(), giftImage, R.drawable.ic_gift_placeholder);
            helper.setGone(R.id.iv_item_kk_item_gift_custom_self_bg, false);
            helper.setTextColor(R.id.gift_name, Color.parseColor("#FFFFFFFF"));
        }
        giftImage.setLayoutParams(layoutParams);

        // The streak label shows only for custom gifts with a continuous count above 1, so a count
        // of 1 hides it.
        helper.setGone(R.id.tv_list_item_gift_custom_week, coreGiftInfo.isCustomGift() && coreGiftInfo.getContinuousNum() > 1);
        helper.setGone(R.id.tv_list_item_gift_count, coreGiftInfo.isBackpackGift());

        // Counts above 999 are capped in the label: 1000 shows "999+" and 999 shows "999". The
        // label itself is visible only for backpack gifts.
        helper.setText(R.id.tv_list_item_gift_count, (coreGiftInfo.getCountNum() > 999 ? "999+" : (coreGiftInfo.getCountNum() + "")));

        helper.setText(R.id.gift_gold, coreGiftInfo.getGoldPrice() + "");

        RelativeLayout selectedLayout = helper.getView(R.id.gift_image_selected);
        if (coreGiftInfo.isSelected()) {
            selectedLayout.setBackgroundResource(R.drawable.shape_r8_s1_fe4d8f);
        } else {
            // A resource of 0 clears the frame so recycled views do not keep the selected border.
            selectedLayout.setBackgroundResource(0);
        }

        ImageView giftRepeatMark = helper.getView(R.id.iv_list_item_gift_mark);
        // A null or empty subscript URL hides the mark; otherwise the mark is shown and loaded
        // without a placeholder.
        if (TextUtils.isEmpty(coreGiftInfo.getSubscriptUrl())) {
            giftRepeatMark.setVisibility(View.GONE);
        } else {
            giftRepeatMark.setVisibility(View.VISIBLE);
            ImageLoader2.loadUrlNoPlaceholder(mContext, coreGiftInfo.getSubscriptUrl(), giftRepeatMark);
        }
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
    }

}
