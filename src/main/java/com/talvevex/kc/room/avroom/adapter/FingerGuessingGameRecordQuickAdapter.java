/*
 * Draws one finger-guessing record per row: circular avatar and gift images with their own
 * placeholders, the nickname, the subject, the creation time and a gift-name-times-count label.
 */
package com.talvevex.kc.room.avroom.adapter;

import android.widget.ImageView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.room.bean.CoreFingerGuessingGameRecordInfo;
import com.xiaofeng.xchat_framework.utils.util.DateFormatUtil;

public class FingerGuessingGameRecordQuickAdapter extends BaseQuickAdapter<CoreFingerGuessingGameRecordInfo, BaseViewHolder> {

    protected FingerGuessingGameRecordQuickAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoreFingerGuessingGameRecordInfo item) {
        ImageLoader2.loadCircleUrl(mContext, item.getAvatar(), (ImageView)helper.getView(R.id.iv_user_head), R.drawable.ic_default_empty_avatar);
        ImageLoader2.loadCircleUrl(mContext, item.getGiftUrl(), (ImageView)helper.getView(R.id.iv_gift), R.drawable.sy_ic_logo_default_img_circle);
        helper.setText(R.id.tv_name, item.getNick());
        // The creation time is rendered through DateFormatUtil with a fixed year-month-day and
        // 24-hour time pattern.
        helper.setText(R.id.tv_promotion_item_time, DateFormatUtil.format(item.getCreateTime(),"yyyy-MM-dd HH:mm:ss"));
        helper.setText(R.id.tv_desc, item.getSubject());
        // A gift named A with num 3 shows as "AX3".
        helper.setText(R.id.tv_gift_name_and_number, item.getGiftName() + "X" + item.getNum());
    }
}
