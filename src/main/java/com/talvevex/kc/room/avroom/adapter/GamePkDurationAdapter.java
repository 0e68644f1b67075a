/*
 * Draws each PK duration option as a ShapeTextView chip. The checked flag chooses its tick
 * visibility, a gold gradient or a solid teal background, its text colour and its text stroke
 * colour.
 */
package com.talvevex.kc.room.avroom.adapter;

import android.graphics.Color;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.shape.view.ShapeTextView;
import com.xiaofeng.xchat_core.user.bean.TimeConfBean;

import java.util.List;

/**
 * 开播-pk时间配置
 */
public class GamePkDurationAdapter extends BaseQuickAdapter<TimeConfBean, BaseViewHolder> {
    public GamePkDurationAdapter(List<TimeConfBean> data) {
        super(R.layout.item_game_pk_time, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TimeConfBean item) {
        helper.setVisible(R.id.iv_item_game_pk_time, item.isChecked());
        helper.setText(R.id.tv_item_game_pk_time, item.getContent());
        ShapeTextView tv_item_game_pk_time = helper.getView(R.id.tv_item_game_pk_time);
        // Both branches rebuild the background, so a recycled chip does not keep the gradient or
        // solid fill of its previous item.
        if (item.isChecked())
            tv_item_game_pk_time.getShapeDrawableBuilder().setSolidGradientColors(Color.parseColor("#FFE0AC4A"),
                    Color.parseColor("#FFF6ED66")).intoBackground();
        else
            tv_item_game_pk_time.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FF104850")).intoBackground();
        tv_item_game_pk_time.setTextColor(Color.parseColor(item.isChecked() ? "#FF542E00" : "#FFA8FFFA"));
        // The stroke colour only takes effect after intoTextColor applies the builder.
        tv_item_game_pk_time.getTextColorBuilder().setTextStrokeColor(Color.parseColor(item.isChecked() ?
                "#FFFFEDBE" : "#FF3F9C91")).intoTextColor();
    }
}
