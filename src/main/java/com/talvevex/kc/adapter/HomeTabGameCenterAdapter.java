/*
 * Renders game center entries in two view types picked by each bean's getItemType(): type 0 is a
 * full tile with a background derived from the game id, an icon and a name, and type 1 shows only
 * the chat icon. The same type keys drive three places that must agree: the layouts registered in
 * the constructor, the switch in convert, and the span lookup installed when the adapter is
 * attached to a grid. That lookup lets type 1 entries span a wider cell than type 0 tiles.
 */
package com.talvevex.kc.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.user.bean.GameMenuBean;

import app.config.AppEnvironment;

import app.proxy.DebugHandlerProxy;

import java.util.List;

public class HomeTabGameCenterAdapter extends BaseMultiItemQuickAdapter<GameMenuBean, BaseViewHolder> {


    /**
     * mContext is assigned here from the caller rather than left to the base adapter, so convert
     * can use it for image loading.
     */
    public HomeTabGameCenterAdapter(Context mContext, List<GameMenuBean> datas) {
        super(datas);
        this.mContext = mContext;
        // Type 1 maps to the active layout and type 0 to the full layout; a new type needs a
        // layout here, a case in convert and a span size below.
        addItemType(1, R.layout.item_home_tab_game_active);
        addItemType(0, R.layout.item_home_tab_game_full);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GameMenuBean gameMenuBean) {
        if (gameMenuBean == null) {
            return;
        }
        switch (gameMenuBean.getItemType()) {
            case 0:
                // The game id modulo 5 picks one of five backgrounds: id 7 gives 2 (blue), id 10
                // gives 0 (red).
                baseViewHolder.setImageResource(R.id.imgv_background, getBgRes(gameMenuBean.getGameId() % 5));


                ImageLoader2.loadUrlSimple(mContext, gameMenuBean.getGameIconUrl(), baseViewHolder.getView(R.id.imgv_game), R.drawable.ic_game_head_default);

                // In a test install with the test switch on, the id is prefixed to the name, e.g.
                // "7-Chess"; otherwise only the name is shown.
                if (AppEnvironment.isTestAppInstalled() && DebugHandlerProxy.getInstance().isSwitchTest5()) {
                    baseViewHolder.setText(R.id.tv_name, gameMenuBean.getGameId() + "-" + gameMenuBean.getGameName());
                } else {
                    baseViewHolder.setText(R.id.tv_name, gameMenuBean.getGameName());
                }

                break;
            case 1:
                // Type 1 rows load only the chat icon with both size arguments 0 and set no
                // background or name.
                ImageLoader2.loadSizedUrl(mContext, gameMenuBean.getChatIconUrl(),
                        (ImageView) baseViewHolder.getView(R.id.imgv_game), 0, 0);
                break;
        }


    }

    /**
     * Maps a remainder to a background: 1 green, 2 blue, 3 yellow, 4 purple, and 0 or any other
     * value (such as a negative remainder) red.
     */
    private int getBgRes(int type) {

        if (type == 1) {
            return R.drawable.ic_game_item_bg_green;
        }

        if (type == 2) {
            return R.drawable.ic_game_item_bg_blue;
        }

        if (type == 3) {
            return R.drawable.ic_game_item_bg_yellow;
        }

        if (type == 4) {
            return R.drawable.ic_game_item_bg_purple;
        }
        return R.drawable.ic_game_item_bg_red;

    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets the span lookup; any other layout manager is left as it
        // is.
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Type 1 takes 3 spans and type 0 or any unknown type takes 1, so with a span
                    // count of 3 an active entry fills a whole line.
                    switch (getItemViewType(position)) {
                        case 1:
                            return 3;
                        case 0:
                        default:
                            return 1;
                    }
                }
            });
        }
    }
}
