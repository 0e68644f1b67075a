/*
 * Binds home game room entries into one row layout, showing the host avatar, a playing or waiting
 * status label, the game image, an optional country flag, a scrolling room title, a hot count and
 * the player slots. Only item type 0 is registered and handled. The status label needs the
 * adapter's context for colours, strings and its icon, while the game image is loaded through the
 * application instance.
 */
package com.talvevex.kc.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.ui.widget.HomeGameRoomUserView;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.home.CoreHomeGame;
import com.xiaofeng.xchat_core.widget.MarqueeTextViewV3;
import com.xiaofeng.xchat_core.widget.UserHeaderLayout;
import com.xiaofeng.xchat_framework.appllication.BaseApp;

import java.util.List;

public class HomeTabGameRoomAdapter extends BaseMultiItemQuickAdapter<CoreHomeGame, BaseViewHolder> {


    /**
     * Only type 0 has a layout; convert's switch also handles only type 0, so rows of any other
     * type are left unbound.
     */
    public HomeTabGameRoomAdapter(Context mContext, List<CoreHomeGame> datas) {
        super(datas);
        this.mContext = mContext;
        addItemType(0, R.layout.item_home_tab_room_normal);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CoreHomeGame game) {
        if (game == null) {
            return;
        }
        switch (game.getItemType()) {
            case 0:
                UserHeaderLayout head = baseViewHolder.getView(R.id.uhl_head);
                head.loadImage(game.getAvatar());

                TextView status = baseViewHolder.getView(R.id.tv_status);
                // Without a context the status view is not touched at all.
                if (mContext != null) {
                    // Status 1 shows the playing text in one colour with no icon; any other value
                    // shows the waiting text with a leading icon. The playing branch clears
                    // compound drawables so a recycled row does not keep the waiting icon.
                    if (game.getGameStatus() == 1) {
                        status.setTextColor(ContextCompat.getColor(mContext, R.color.cffffea30));
                        status.setCompoundDrawables(null, null, null, null);
                        status.setText(mContext.getString(R.string.home_game_room_playing));
                    } else {
                        status.setTextColor(ContextCompat.getColor(mContext, R.color.cff55fe70));
                        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.bg_home_tab_game_room_playing);
                        // setCompoundDrawables draws a drawable only within bounds already set on
                        // it, so the bounds are set to its minimum size first.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        status.setCompoundDrawables(drawable, null, null, null);
                        status.setText(mContext.getString(R.string.home_game_room_waiting));
                    }
                }


                // The game image is loaded through BaseApp's instance instead of mContext, so it
                // does not depend on the adapter's context being set.
                ImageLoader2.loadUrlNoPlaceholder(BaseApp.getInstance(), game.getMiddleHanging(), baseViewHolder.getView(R.id.imgv_game));
                // TextUtils.isEmpty treats null and "" alike, so a missing country icon hides the
                // flag view, and visibility is set in both branches to reset recycled rows.
                if (!TextUtils.isEmpty(game.getCountryIcon())) {
                    ImageLoader2.loadObjectWithPlaceholder((ImageView) baseViewHolder.getView(R.id.imgv_country),
                            game.getCountryIcon(), R.drawable.ic_conntry_default);
                    baseViewHolder.setVisible(R.id.imgv_country, true);
                } else {
                    baseViewHolder.setVisible(R.id.imgv_country, false);
                }
                MarqueeTextViewV3 mtv = baseViewHolder.getView(R.id.mtv_room_name);
                mtv.setContent(game.getTitle());
                // String.valueOf turns the number into text; an int passed straight to setText
                // would pick the resource-id overload.
                baseViewHolder.setText(R.id.tv_room_hot, String.valueOf(game.getHot()));

                HomeGameRoomUserView homeGameRoomUserView = baseViewHolder.getView(R.id.user_head);
                // The slot view gets the maximum count together with the current player list.
                homeGameRoomUserView.setPlayers(game.getMaxPlayerCount(), game.getPlayerList());
                break;
        }
    }
}
