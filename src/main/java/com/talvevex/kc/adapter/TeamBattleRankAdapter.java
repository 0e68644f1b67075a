/*
 * Binds team-battle ranking beans, choosing one of two layouts from each bean's item type. Each
 * row gets a rank marker from its list position. The first three rows show badge images and later
 * rows show a number. The row also shows head wear, a rainbow nickname, a formatted score and a
 * team icon next to the score. The team icon is red or blue from battleType, and it sits on the
 * left for type 0 and on the right for type 1.
 */
package com.talvevex.kc.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.xchat_core.im.custom.bean.CoreTeamBattleRankAttachment;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_core.widget.RainbowTextView;

import java.util.List;

public class TeamBattleRankAdapter extends BaseMultiItemQuickAdapter<CoreTeamBattleRankAttachment.RankBean, BaseViewHolder> {

    /**
     * 1: red side, 2: blue side
     */
    private int battleType;

    public TeamBattleRankAdapter(List<CoreTeamBattleRankAttachment.RankBean> data, int battleType) {
        super(data);
        this.battleType = battleType;
        // BaseMultiItemQuickAdapter takes each bean's item type to pick the layout: type 0 uses
        // the receive layout, type 1 the sent layout.
        addItemType(0, R.layout.item_team_battle_receive_gift);
        addItemType(1, R.layout.item_team_battle_sent_gift);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoreTeamBattleRankAttachment.RankBean bean) {
        // The rank comes from layout position, not from the bean, so the data must arrive already
        // sorted by rank.
        int position = helper.getLayoutPosition();
        switch (position) {
            case 0:
                // Text is cleared because the badge image carries the rank.
                helper.setText(R.id.tv_item_team_battle_rank, "");
                helper.setBackgroundRes(R.id.tv_item_team_battle_rank, R.drawable.ic_team_battle_rank_no1);
                break;
            case 1:
                helper.setText(R.id.tv_item_team_battle_rank, "");
                helper.setBackgroundRes(R.id.tv_item_team_battle_rank, R.drawable.ic_team_battle_rank_no2);
                break;
            case 2:
                helper.setText(R.id.tv_item_team_battle_rank, "");
                helper.setBackgroundRes(R.id.tv_item_team_battle_rank, R.drawable.ic_team_battle_rank_no3);
                break;
            default:
                // Background 0 removes any badge left on a recycled view; position 3 then shows
                // the text "4".
                helper.setBackgroundRes(R.id.tv_item_team_battle_rank, 0);
                helper.setText(R.id.tv_item_team_battle_rank, position + 1 + "");
                break;
        }
        UserHeadView headView = helper.getView(R.id.uhv_item_team_battle_rank);
        headView.setHeadWear(bean.getHeadwear_id(), bean.getAvatar(), bean.getSvgakvEntity());


        RainbowTextView tvRainbow = helper.getView(R.id.tv_item_team_battle_rank_nick);

        tvRainbow.setNickAuto(bean.getColorNameId(), bean.getNick(),
                VipManagerV2.getInstance().getVipName("", bean.getNick(), bean.getNoble_id(), R.color.white));

        helper.setText(R.id.tv_item_team_battle_rank_score, CommonKt.formatNumber(bean.getScore()));

        TextView tvRankScore = helper.getView(R.id.tv_item_team_battle_rank_score);

        if (battleType == 1) {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_team_battle_red);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvRankScore.setCompoundDrawables(drawable, null, null, null);
            // Type 0 rows put the icon on the left of the score, type 1 rows on the right.
            if (getItemViewType(position) == 0) {
                tvRankScore.setCompoundDrawables(drawable, null, null, null);
            } else if (getItemViewType(position) == 1) {
                tvRankScore.setCompoundDrawables(null, null, drawable, null);
            }

        } else if (battleType == 2) {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_team_battle_blue);
            // Same bounds rule as for the red icon.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            if (getItemViewType(position) == 0) {
                tvRankScore.setCompoundDrawables(drawable, null, null, null);
            } else if (getItemViewType(position) == 1) {
                tvRankScore.setCompoundDrawables(null, null, drawable, null);
            }
        }

    }
}
