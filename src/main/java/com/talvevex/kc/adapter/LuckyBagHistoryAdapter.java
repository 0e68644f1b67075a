/*
 * Binds lucky bag history records into one row layout, using two values fixed at construction. The
 * style value chooses between two sets of colours and backgrounds (2 for one set, anything else
 * for the other). The type value chooses which three label/value pairs to show: type 2 shows gold
 * obtained, sender id and room id, while type 1 shows total gold given, number of winners and gold
 * returned.
 */
package com.talvevex.kc.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.bean.BlessingBagBean;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.util.DateFormatUtil;

import java.util.List;

public class LuckyBagHistoryAdapter extends BaseQuickAdapter<BlessingBagBean, BaseViewHolder> {

    /**
     * Both are set once in the constructor and read for every row, so a different mode needs a new
     * adapter.
     */
    private int type, style;

    public LuckyBagHistoryAdapter(List<BlessingBagBean> list, int type, int style) {
        super(R.layout.item_lucky_bag_history, list);
        this.type = type;
        this.style = style;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BlessingBagBean blessingBagBean) {
        if (blessingBagBean == null) {
            return;
        }
        TextView date = baseViewHolder.getView(R.id.tv_date);
        // Style 2 selects the "super" colour and date background; any other style uses the normal
        // ones.
        date.setTextColor(ContextCompat.getColor(mContext, style == 2 ? R.color.cffffe9c8 : R.color.cb5efddff));
        date.setBackgroundResource(style == 2 ?
                R.drawable.bg_lucky_bag_history_date_super :
                R.drawable.bg_lucky_bag_history_date_normal);
        baseViewHolder.getView(R.id.v_background).setBackgroundResource(style == 2 ?
                R.drawable.bg_item_lucky_bag_history_super :
                R.drawable.bg_item_lucky_bag_history_normal);
        // The separator colour is set only when a context is present.
        if (mContext != null)
            baseViewHolder.getView(R.id.v_sep).setBackgroundColor(
                    ContextCompat.getColor(mContext, style == 2 ? R.color.c56fffae0 : R.color.common_white_30));
        // The creation time goes through DateFormatUtil.formatDate before display.
        date.setText(DateFormatUtil.formatDate(blessingBagBean.getCreateTime()));

        baseViewHolder.setText(R.id.tv_id, String.valueOf(blessingBagBean.getId()));
        // Both type branches fill the same six views with different labels and values; a type
        // other than 1 or 2 leaves them as the layout or a recycled row had them.
        if (type == 2) {
            baseViewHolder.setText(R.id.tv_obtain_tip, AppUtil.getAppString(R.string.room_lucky_bag_history_obtained));
            baseViewHolder.setText(R.id.tv_sid_tip, AppUtil.getAppString(R.string.room_lucky_bag_history_sender_id));
            baseViewHolder.setText(R.id.tv_rid_tip, AppUtil.getAppString(R.string.room_lucky_bag_history_room_id));
            baseViewHolder.setText(R.id.tv_obtain, blessingBagBean.getGold());
            baseViewHolder.setText(R.id.tv_sid, String.valueOf(blessingBagBean.getUserId()));
            baseViewHolder.setText(R.id.tv_rid, String.valueOf(blessingBagBean.getRoomId()));
        } else if (type == 1) {
            baseViewHolder.setText(R.id.tv_obtain_tip, AppUtil.getAppString(R.string.room_lucky_bag_history_given));
            baseViewHolder.setText(R.id.tv_sid_tip, AppUtil.getAppString(R.string.room_lucky_bag_history_winner_num));
            baseViewHolder.setText(R.id.tv_obtain, blessingBagBean.getTotalGold());
            baseViewHolder.setText(R.id.tv_rid_tip, AppUtil.getAppString(R.string.room_lucky_bag_history_gold_return));
            baseViewHolder.setText(R.id.tv_sid, String.valueOf(blessingBagBean.getReceiveNumber()));
            // A returned amount of 0 is shown as "-", so 0 becomes "-" and 150 becomes "150".
            baseViewHolder.setText(R.id.tv_rid, blessingBagBean.getBackGold() == 0 ? "-" : String.valueOf(blessingBagBean.getBackGold()));
        }
    }
}
