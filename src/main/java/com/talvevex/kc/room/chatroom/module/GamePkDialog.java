/*
 * Builds the content of the game PK picker bottom sheet, a five-column grid of games whose ids
 * come from the game PK configuration. onBind wires the close icon, a lifecycle callback that
 * clears the check mark on dismiss, and an item-click listener. Those listeners reach back into
 * selectedIndex and gameList on this object, which act as the shared selection state.
 */
package com.talvevex.kc.room.chatroom.module;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.talvevex.kc.adapter.GamePkSelectAapter;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.GameMenuBean;
import com.xiaofeng.xchat_core.user.bean.GamePkConf;

import java.util.ArrayList;
import java.util.List;

class GamePkDialog extends OnBindView<CustomDialog> {
    public GamePkSelectAapter gamePkAdapter;
    final RoomMenu roomMenu;
    /**
     * -1 means no game has been picked yet, and every listener treats a negative value as no
     * selection.
     */
    public int selectedIndex = -1;
    public List<GameMenuBean> gameList = new ArrayList();

    GamePkDialog(RoomMenu roomMenu, int resId) {
        super(resId);
        this.roomMenu = roomMenu;
    }

    @Override
    public void onBind(CustomDialog dialog, View v) {
        dialog.setDialogLifecycleCallback(new GamePkDismissListener(this));
        v.findViewById(R.id.iv_game_pk_select_pop_close).setOnClickListener(new GamePkCloseListener(this, dialog));
        RecyclerView recycler = (RecyclerView) v.findViewById(R.id.rv_game_pk_select_pop);
        // The item animator is removed so that notifyItemChanged on a check toggle redraws the row
        // in place instead of cross-fading it.
        recycler.setItemAnimator(null);
        recycler.setLayoutManager(new GridLayoutManager(this.roomMenu.getContext(), 5));
        GamePkConf gamePkConf = CoreImplManager.getCore(VersionsCore.class).getGamePkConf();
        // With no configuration the grid gets no adapter and gamePkAdapter stays null, which
        // GamePkDismissListener checks for before redrawing.
        if (gamePkConf != null) {
            GameMenuBean gameMenuBean;
            if (gamePkConf.getGameIds() != null) {
                for (int i = 0; i < gamePkConf.getGameIds().size(); i++) {
                    gameMenuBean = CoreImplManager.getCore(VersionsCore.class).getGameBean(gamePkConf.getGameIds().get(i));
                    // An id that getGameBean cannot resolve is dropped, so a position in gameList
                    // need not match the same position in getGameIds.
                    if (gameMenuBean != null) {
                        this.gameList.add(gameMenuBean);
                    }
                }
            }
            this.gamePkAdapter = new GamePkSelectAapter(this.gameList);
            this.gamePkAdapter.setOnItemClickListener(new GamePkItemClickListener(this, dialog));
            recycler.setAdapter(this.gamePkAdapter);
        }
    }
}
