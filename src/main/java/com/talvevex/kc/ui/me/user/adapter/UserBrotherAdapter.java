/*
 * Binds each BrotherUsersHomePageInfoBean to one item_user_profile_brother row of a
 * BaseQuickAdapter list. A null item keeps the row's space but hides its content. A bean whose
 * brother uid is 0 is drawn as an empty slot: level 0, no name, "0 day" and the default avatar.
 * Any other bean fills the level, nickname, day count, bordered avatar and experience progress
 * from its own fields.
 */
package com.talvevex.kc.ui.me.user.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.user.bean.BrotherUsersHomePageInfoBean;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;

import app.util.ResourceUtils2;

public class UserBrotherAdapter extends BaseQuickAdapter<BrotherUsersHomePageInfoBean, BaseViewHolder> {
	public UserBrotherAdapter() {
		super(R.layout.item_user_profile_brother);
	}

	@Override
	protected void convert(BaseViewHolder helper, BrotherUsersHomePageInfoBean bean) {
		// A null bean uses INVISIBLE rather than GONE, so the row keeps its size; the other
		// branches set VISIBLE again, because a recycled holder may have been hidden.
		if (bean != null) {
			View contentView = helper.getView(R.id.cl_content);
			contentView.setVisibility(View.VISIBLE);

			// Every widget is reset here, because a recycled holder may still show a previous
			// brother's data.
			if (bean.getBrotherUid() == 0) {
				helper.setText(R.id.tv_level, StringFormatUtil.format(ResourceUtils2.getString(R.string.gift_bottom_level), 0))
						.setText(R.id.tv_name, "")
						.setText(R.id.tv_day, "0 " + mContext.getString(R.string.user_info_day));
				ProgressBar pbExp = helper.getView(R.id.pb_exp);
				pbExp.setProgress(0);
				ImageView ivAvatar = helper.getView(R.id.iv_avatar);
				ivAvatar.setImageResource(R.drawable.ic_brother_default_avatar);
			} else {
				// Days above 1 take the plural string; 0 and 1 take the singular.
				int brotherDays = bean.getBrotherDays();
				helper.setText(R.id.tv_level, StringFormatUtil.format(ResourceUtils2.getString(R.string.gift_bottom_level), bean.getBrotherLevel()))
						.setText(R.id.tv_name, bean.getBrotherNickName())
						.setText(R.id.tv_day, brotherDays + " " + mContext.getString(brotherDays > 1 ? R.string.user_info_days : R.string.user_info_day));

				ImageView ivAvatar = helper.getView(R.id.iv_avatar);
				ImageLoader2.applyBorderAndLoad(ivAvatar, bean.getBrotherAvatar(),
						AppUtil.dpToPx(2f), R.color.white, R.drawable.ic_brother_default_avatar);
				// For example, needMin 100, needMax 300 and nextLevelNeedExp 50 give total 200 and
				// progress (200 - 50) * 100 / 200 = 75. The 100L multiplies in long so large
				// values don't overflow int, and a zero range shows a full bar.
				int totalExp = bean.getNeedMax() - bean.getNeedMin();
				int progress = totalExp == 0 ? 100 : (int) ((totalExp - bean.getNextLevelNeedExp()) * 100L / totalExp);
				ProgressBar pbExp = helper.getView(R.id.pb_exp);
				pbExp.setProgress(progress);
			}
		} else {
			View contentView = helper.getView(R.id.cl_content);
			contentView.setVisibility(View.INVISIBLE);
		}
	}
}
