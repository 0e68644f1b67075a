/*
 * Draws each time option as a chip whose background, tick icon and text colour all follow the
 * bean's checked flag. Checked chips get the checked background, a visible tick and dark text;
 * unchecked chips get the other background and light text.
 */
package com.talvevex.kc.room.avroom.adapter;

import android.graphics.Color;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaofeng.xchat_core.user.bean.TimeConfBean;

import java.util.List;

/**
 * 开播-计算倒计时
 */
public class CalculateTimeAdapter extends BaseQuickAdapter<TimeConfBean, BaseViewHolder> {
    public CalculateTimeAdapter(List<TimeConfBean> data) {
        super(R.layout.item_calculate_time, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TimeConfBean item) {
        // All three properties are set in both states, so a recycled chip never keeps the look of
        // its previous item.
        helper.setBackgroundRes(R.id.tv_item_calculate_time,
                item.isChecked() ? R.drawable.bg_item_calculate_checked : R.drawable.bg_item_calculate_unchecked);
        helper.setVisible(R.id.iv_item_calculate_time, item.isChecked());
        helper.setText(R.id.tv_item_calculate_time, item.getContent());
        helper.setTextColor(R.id.tv_item_calculate_time, Color.parseColor(item.isChecked() ? "#FF542E00" : "#FFD98B6A"));
    }
}
