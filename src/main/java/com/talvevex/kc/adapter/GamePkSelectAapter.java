/*
 * Binds each game menu entry into one row showing its name and icon, with the entry's checked flag
 * deciding the text colour and the visibility of the v_item_game_pk_select view.
 */
package com.talvevex.kc.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.user.bean.GameMenuBean;

import java.util.List;

public class GamePkSelectAapter extends BaseQuickAdapter<GameMenuBean, BaseViewHolder> {

    public GamePkSelectAapter(List<GameMenuBean> list) {
        super(R.layout.item_game_pk_select, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GameMenuBean gameMenuBean) {
        // isChecked() is read twice and drives both the extra view and the colour: checked rows
        // use "#FF79FF87", unchecked rows "#FFEAEAEA".
        baseViewHolder.setText(R.id.tv_item_game_pk_select, gameMenuBean.getGameName())
                .setGone(R.id.v_item_game_pk_select, gameMenuBean.isChecked())
                .setTextColor(R.id.tv_item_game_pk_select, Color.parseColor(gameMenuBean.isChecked() ? "#FF79FF87" : "#FFEAEAEA"));


        // The icon is loaded with no placeholder, so the image view shows nothing until the URL
        // resolves.
        ImageLoader2.loadUrlNoPlaceholder(mContext, gameMenuBean.getGameIconUrl(),
                (ImageView) baseViewHolder.getView(R.id.iv_item_game_pk_select));
    }
}
