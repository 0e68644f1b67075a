/*
 * Shows a bottom list of game categories and forwards a chosen game to an outside listener.
 * initContentLayout inflates the layout and finds the list. initView caps the list height at two
 * thirds of the screen and builds the adapter. The adapter calls back onGameSelect, which forwards
 * the choice and dismisses. createAdapter picks one of two VersionsCore menus depending on the
 * current room.
 */
package com.talvevex.kc.room.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.talvevex.kc.adapter.GameMenuDialogAdapter;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.GameMenuBean;
import com.xiaofeng.xchat_core.user.bean.GameMenuCategory;
import com.xiaofeng.xchat_framework.common.BaseBottomDialogFragment;
import com.xiaofeng.xchat_framework.utils.ScreenUtils;

import java.util.List;

public class GameMenuDialog extends BaseBottomDialogFragment implements GameMenuDialogAdapter.OnGameSelectListener {
    public static GameMenuDialog newInstance() {
        GameMenuDialog dialog = new GameMenuDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    private RecyclerView listView;
    protected GameMenuDialogAdapter menuAdapter;
    /**
     * Set through setMenuListener. Without it, selections are ignored and the dialog stays open.
     */
    private GameMenuDialogAdapter.OnGameSelectListener menuListener;

    private void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivityExp());
        listView.setLayoutManager(layoutManager);
        menuAdapter = createAdapter();
        listView.setAdapter(menuAdapter);
    }

    @Override
    public void onGameSelect(GameMenuBean selected) {
        // Both the listener and the selection must be non-null. The listener runs before dismiss.
        if (menuListener != null) {
            if (selected != null) {
                menuListener.onGameSelect(selected);
                dismiss();
            }
        }
    }

    @Override
    protected void onArgumentsReceived(Bundle args) {
        super.onArgumentsReceived(args);
    }

    public void setMenuListener(GameMenuDialogAdapter.OnGameSelectListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    protected void initContentLayout(LinearLayout contentLayout) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View customView = inflater.inflate(R.layout.dialog_game_menu, null);
        contentLayout.addView(customView);
        listView = customView.findViewById(R.id.rv_game_list);
    }

    @Override
    protected float getDimAmount() {
        return 0.4f;
    }

    @Override
    public void initView() {
        super.initView();
        if (listView != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) listView.getLayoutParams();
            // The integer math divides first: a 2340 px screen gives 2340 / 3 * 2 = 1560 px. The
            // cast expects the list's parent in dialog_game_menu to be a ConstraintLayout.
            layoutParams.matchConstraintMaxHeight = ScreenUtils.getScreenHeightPx(getActivityExp()) / 3 * 2;
            listView.setLayoutParams(layoutParams);
        }
        setupList();
    }

    /**
     * Protected, so a subclass may supply another adapter. This dialog is passed as the adapter's
     * selection listener.
     */
    protected GameMenuDialogAdapter createAdapter() {
        String hiddenGameRoomUid = CoreImplManager.getCore(VersionsCore.class).getHiddenGameRoomUid();
        List<GameMenuCategory> menuList;
        CoreRoomInfo roomInfo = AvRoomDataManager.get().getRoomInfo();
        // This is a substring test on the hidden uid string. When the current room's uid text
        // occurs in it, getGameNormalMenu is used; otherwise getGameMenu is used. No room info or
        // no hidden uid also leads to getGameMenu.
        if (hiddenGameRoomUid != null && roomInfo != null && hiddenGameRoomUid.contains(String.valueOf(roomInfo.getUid()))) {
            menuList = CoreImplManager.getCore(VersionsCore.class).getGameNormalMenu();
        } else {
            menuList = CoreImplManager.getCore(VersionsCore.class).getGameMenu();
        }
        return new GameMenuDialogAdapter(getActivityExp(), menuList, this);
    }
}
