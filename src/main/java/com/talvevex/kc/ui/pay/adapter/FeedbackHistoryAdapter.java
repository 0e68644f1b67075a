/*
 * Binds one row per past feedback ticket, showing its number, a type badge, a new marker, the
 * content text and the creation day.
 */
package com.talvevex.kc.ui.pay.adapter;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaofeng.xchat_core.bean.FeedbackHistoryBean;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;

import java.util.Date;
import java.util.List;

public class FeedbackHistoryAdapter extends BaseQuickAdapter<FeedbackHistoryBean, BaseViewHolder> {

    public FeedbackHistoryAdapter(int layoutResId, List<FeedbackHistoryBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedbackHistoryBean item) {
        // The ticket id is inserted into the inbox_feedback_history_order string through
        // StringFormatUtil.format.
        helper.setText(R.id.tv_item_feedback_history_order, StringFormatUtil.format(mContext.getString(R.string.inbox_feedback_history_order), item.getId()));
        // Types 1 to 4 each set a matching background and label: report user, recharge problem,
        // app complaints and other. Any other value sets neither.
        if (item.getType() == 1) {
            helper.setBackgroundRes(R.id.tv_item_feedback_history_type, R.drawable.bg_inbox_feedback_history_report_user);
            helper.setText(R.id.tv_item_feedback_history_type, R.string.inbox_feedback_report_user);
        } else if (item.getType() == 2) {
            helper.setBackgroundRes(R.id.tv_item_feedback_history_type, R.drawable.bg_inbox_feedback_history_recharge_problem);
            helper.setText(R.id.tv_item_feedback_history_type, R.string.inbox_feedback_recharge_problem);
        } else if (item.getType() == 3) {
            helper.setBackgroundRes(R.id.tv_item_feedback_history_type, R.drawable.bg_inbox_feedback_history_app_complains);
            helper.setText(R.id.tv_item_feedback_history_type, R.string.inbox_feedback_app_complains);
        } else if (item.getType() == 4) {
            helper.setBackgroundRes(R.id.tv_item_feedback_history_type, R.drawable.bg_inbox_feedback_history_other);
            helper.setText(R.id.tv_item_feedback_history_type, R.string.inbox_feedback_other);
        }
        // The marker is visible only when isNew equals 1, and gone otherwise.
        helper.setGone(R.id.fl_item_feedback_history_new, item.getIsNew() == 1);
        helper.setText(R.id.tv_item_feedback_history_content, item.getContent());
        // ctime is read as epoch milliseconds and formatted with the yyyy-MM-dd pattern, so the
        // time of day is dropped.
        helper.setText(R.id.tv_item_feedback_history_date, StringFormatUtil.formatDate(new Date(item.getCtime()), "yyyy-MM-dd"));
    }
}
