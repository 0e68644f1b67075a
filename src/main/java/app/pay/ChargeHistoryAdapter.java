/*
 * Renders each charge-history record as one styled line in a list row. The line holds the
 * nickname, a tip string, the gold amount and a gold label, joined by spaces. Records with no nick
 * or no gold amount are skipped.
 */
package app.pay;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import app.adapter.MultiItemAdapter;
import app.adapter.ViewHolder;
import app.util.ResourceUtils2;

import com.ayome.sg.R;
import com.xiaofeng.xchat_core.pay.bean.PayChargeMsgListBean;
import com.xiaofeng.xchat_core.utils.SpannableUtils;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.ColorResUtils;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;

import spans.SpannableBuilder;

import java.util.List;

/**
 * 充值消息
 */
public class ChargeHistoryAdapter extends MultiItemAdapter<PayChargeMsgListBean> {

    private Context context2;

    public ChargeHistoryAdapter(Context context, List<PayChargeMsgListBean> datas) {
        super(context, R.layout.item_charge_history, datas);
        context2 = context;
    }

    @Override
    protected void convert(ViewHolder holder, PayChargeMsgListBean data, int position) {
        // Returning early clears nothing, so a recycled row keeps the text it showed for an
        // earlier record.
        if (data == null || TextUtils.isEmpty(data.getNick()) || TextUtils.isEmpty(data.getGoldNum()))
            return;
        TextView tvContent = (TextView) holder.getView(R.id.tv_content);
        LocaleUtils.setViewTextDirectionRtl(tvContent);

        // Segments are joined with single spaces after the language prefix. For example, nick
        // "Ann" and amount "100" give prefix + "Ann <tip> 100 <gold label>". The first two color
        // calls use c333333 and the last two use ce77838.
        CharSequence spannable = SpannableBuilder.create(SpannableUtils.getLanguageUnicode() + data.getNick())
                .setTextSize(AppUtil.dpToPx(13.0F))
                .setForegroundColor(ColorResUtils.getColor(R.color.c333333))
                .append(" ")
                .append(ResourceUtils2.getString(R.string.pay_history_charge_tip))
                .setForegroundColor(ColorResUtils.getColor(R.color.c333333))
                .append(" ")
                .append(data.getGoldNum())
                .setForegroundColor(ColorResUtils.getColor(R.color.ce77838))
                .append(" ")
                .append(ResourceUtils2.getString(R.string.pay_history_charge_gold))
                .setForegroundColor(ColorResUtils.getColor(R.color.ce77838))
                .build();

        tvContent.setText(spannable);
    }
}
