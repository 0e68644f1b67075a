/*
 * Binds single games into the cells of a category grid. Each cell shows the game's icon, its name
 * and an optional hanging decoration. Cell taps are reported through the item-child click listener
 * that the outer menu adapter sets.
 */
package com.talvevex.kc.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.user.bean.GameMenuBean;

import app.config.AppEnvironment;

import app.proxy.DebugHandlerProxy;

import java.util.List;

public class GameMenuDialogSubAdapter extends BaseQuickAdapter<GameMenuBean, BaseViewHolder> {
    private Context context;

    public GameMenuDialogSubAdapter(Context context, List<GameMenuBean> data) {
        super(R.layout.item_dialog_game_menu_sub, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GameMenuBean item) {
        if (item == null || context == null || helper == null) return;
        // The default game head drawable is passed along with the icon URL.
        ImageLoader2.loadUrlSimple(context,item.getGameIconUrl(), helper.getView(R.id.imgv_head),R.drawable.ic_game_head_default);
        // When a test app is installed and the test-5 debug switch is on, the name is prefixed
        // with the game id; for example, id 12 and name Chess show as 12-Chess.
        if(AppEnvironment.isTestAppInstalled()&& DebugHandlerProxy.getInstance().isSwitchTest5()){
            helper.setText(R.id.tv_game_name,item.getGameId()+"-"+item.getGameName());
        }else{
            helper.setText(R.id.tv_game_name,item.getGameName());
        }
        helper.addOnClickListener(R.id.cl_game_item);
        ImageView imgv_hang = helper.getView(R.id.imgv_hang);
        // The hanging decoration is loaded with a placeholder argument of 0.
        ImageLoader2.loadObjectWithPlaceholder(imgv_hang,item.getHangingUrl(),0);
    }
}
