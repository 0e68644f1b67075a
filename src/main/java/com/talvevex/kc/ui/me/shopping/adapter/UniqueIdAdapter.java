/*
 * Binds shop cards for unique ids. Type 0 is a modify-tool card, type 1 a user id and any other
 * type a room id, and each kind has its own fields and background. Only tool cards open a web page
 * when tapped.
 */
package com.talvevex.kc.ui.me.shopping.adapter;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.ui.web.WebViewActivity;
import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.xchat_core.user.bean.UniqueItem;
import com.xiaofeng.xchat_core.utils.H5UrlManager;
import com.xiaofeng.xchat_core.widget.NiceIdView;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;

public class UniqueIdAdapter extends BaseQuickAdapter<UniqueItem, BaseViewHolder> {

    public UniqueIdAdapter() {
        super(R.layout.item_shop_unique);
    }

    /**
     * Each branch sets the visibility of every view it uses, so a recycled holder never keeps
     * fields from a card of the other kind.
     */
    @Override
    public void convert(BaseViewHolder holder, UniqueItem item) {
        if (item.getType() == 0) {
            holder.setVisible(R.id.tvDays, false)
                    .setVisible(R.id.tvPrice, false)
                    .setVisible(R.id.niceIdView, false)
                    .setVisible(R.id.tvToolName, true)
                    .setVisible(R.id.ivToolBackground, true)
                    .setText(R.id.tvName, AppUtil.formatResString(R.string.free_modify, item.getTool().getNum()));
            // Label order depends on locale: with digitNum 6, Arabic shows the label, a space and
            // 6; English shows 6 followed directly by the label; other languages show 6, a space
            // and the label.
            if (LocaleUtils.isArabicLanguage()) {
                holder.setText(R.id.tvToolName, AppUtil.formatResString(R.string.digit_id) + " " + item.getTool().getDigitNum());
            } else if (LocaleUtils.isEnglish()) {
                holder.setText(R.id.tvToolName, item.getTool().getDigitNum() + AppUtil.formatResString(R.string.digit_id));
            } else {
                holder.setText(R.id.tvToolName, item.getTool().getDigitNum() + " " + AppUtil.formatResString(R.string.digit_id));
            }
            holder.getView(R.id.boxFrame).setBackgroundColor(mContext.getColor(R.color.cfffee9));
        } else {
            int num;
            // Type 1 takes the user id and any other nonzero type takes the room id; the boolean
            // passed to the id view says which one it is.
            if (item.getType() == 1) {
                num = item.getNumber().getUniqueUserId();
            } else {
                num = item.getNumber().getUniqueRoomId();
            }
            NiceIdView niceIdView =
                    (NiceIdView) holder.getView(R.id.niceIdView);
            niceIdView.setNum(num, item.getType() == 1);
            CommonKt.show(niceIdView);
            // The price text is the daily gold price, a slash and the days string; for example, 50
            // becomes 50/ followed by that string.
            holder.setVisible(R.id.tvDays, true)
                    .setVisible(R.id.tvPrice, true)
                    .setText(R.id.tvDays, item.getNumber().getRemainingUsefulTime())
                    .setVisible(R.id.tvPrice, true)
                    .setVisible(R.id.ivToolBackground, false)
                    .setVisible(R.id.ivToolBackground, false)
                    .setText(R.id.tvName, num + "")
                    .setText(R.id.tvPrice, item.getNumber().getDailyGoldPrice() + "/" + AppUtil.getAppString(R.string.days))
                    .setVisible(R.id.tvToolName, false);
            holder.getView(R.id.boxFrame).setBackgroundColor(mContext.getColor(R.color.ceafff3));
        }
        // Set on every bind so the listener uses the current item; only type 0 cards open the
        // unique-id page, and other cards ignore the tap.
        holder.getView(R.id.boxRoot).setOnClickListener(v -> {

            if (item.getType() == 0) {
                WebViewActivity.startWebView(mContext, H5UrlManager.INSTANCE.getStoreUniqueIdH5());
            }

        });

    }
}
