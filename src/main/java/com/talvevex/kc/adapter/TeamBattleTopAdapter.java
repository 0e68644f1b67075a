/*
 * Shows up to three top-ranked avatars. The empty-top drawable serves as the placeholder, and each
 * cell gets a rank frame from its position. Positions 0, 1 and 2 get the rank 1, 2 and 3
 * backgrounds; later positions keep whatever background the view already has.
 */
package com.talvevex.kc.adapter;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.im.custom.bean.CoreTeamBattleMsgAttachment;

import java.util.List;

public class TeamBattleTopAdapter extends BaseQuickAdapter<CoreTeamBattleMsgAttachment.TopThreeBean, BaseViewHolder> {


    public TeamBattleTopAdapter(List<CoreTeamBattleMsgAttachment.TopThreeBean> topThreeBeans) {
        super(R.layout.item_team_battle_top, topThreeBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoreTeamBattleMsgAttachment.TopThreeBean item) {
        // The empty-top drawable stands in while the avatar loads or when it cannot be shown.
        ImageLoader2.loadUrlSimple(mContext, item.getAvatar(), helper.getView(R.id.imgv_head),
                R.drawable.ic_team_battle_top_empty);
        if (helper.getLayoutPosition() == 0) {
            helper.setBackgroundRes(R.id.iv_layout_team_battle_top_bg, R.drawable.ic_team_battle_rank1);
        } else if (helper.getLayoutPosition() == 1) {
            helper.setBackgroundRes(R.id.iv_layout_team_battle_top_bg, R.drawable.ic_team_battle_rank2);
        } else if (helper.getLayoutPosition() == 2) {
            helper.setBackgroundRes(R.id.iv_layout_team_battle_top_bg, R.drawable.ic_team_battle_rank3);
        }
    }
}
