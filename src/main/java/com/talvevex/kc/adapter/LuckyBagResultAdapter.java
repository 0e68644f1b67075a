/*
 * Binds lucky bag result rows, each showing a user's nick and a number, with background and name
 * colour chosen by the style fixed at construction (2 for one look, anything else for the other).
 */
package com.talvevex.kc.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.bean.ScoreUserBean;

import java.util.List;

public class LuckyBagResultAdapter extends BaseQuickAdapter<ScoreUserBean, BaseViewHolder> {

    private int style;

    public LuckyBagResultAdapter(List<ScoreUserBean> list, int style) {
        super(R.layout.item_lucky_bag_result, list);
        this.style = style;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ScoreUserBean scoreUserBean) {
        // Rows are skipped when there is no context, because the name colour lookup below needs
        // it.
        if (scoreUserBean == null || mContext == null) {
            return;
        }
        View v = baseViewHolder.itemView;
        if (v != null) {
            // Style 2 uses the super background on the whole row; any other value uses the normal
            // one.
            v.setBackgroundResource(style == 2 ?
                    R.drawable.bg_lucky_bag_result_super_result :
                    R.drawable.bg_lucky_bag_result_normal_result);
        }
        TextView name = baseViewHolder.getView(R.id.tv_result_name);
        name.setTextColor(ContextCompat.getColor(mContext, style
                == 2 ? R.color.cffffede3 : R.color.cfff1e3ff));
        name.setText(scoreUserBean.getNick());
        // The gold field is filled from getLevel(), converted to text.
        baseViewHolder.setText(R.id.tv_result_gold, String.valueOf(scoreUserBean.getLevel()));
    }
}
