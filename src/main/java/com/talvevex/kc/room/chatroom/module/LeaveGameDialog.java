/*
 * Binds the leave-game dialog layout. Leaving calls RoomGame.closeGame, minimizing calls
 * minimizeGame, and cancel only dismisses; each action runs before the dialog is dismissed.
 */
package com.talvevex.kc.room.chatroom.module;

import android.view.View;

import com.ayome.sg.R;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;

class LeaveGameDialog extends OnBindView<CustomDialog> {

    final RoomGame roomGame;

    LeaveGameDialog(RoomGame roomGame, int cusLayoutId) {
        super(cusLayoutId);
        this.roomGame = roomGame;
    }

    @Override
    public void onBind(CustomDialog baseDialog, View view) {
        View tvMinimize = view.findViewById(R.id.tv_dialog_value_game_operation_minimize);
        // A roomId of -1 offers no minimize option, so only leave and cancel remain.
        if (roomGame.roomId == -1) {
            tvMinimize.setVisibility(View.GONE);
        } else {
            tvMinimize.setVisibility(View.VISIBLE);
        }
        // One listener serves all three buttons and picks the action from the clicked view's id.
        View.OnClickListener clickListener = v -> {
            switch (v.getId()) {
                case R.id.tv_dialog_value_game_operation_leave:
                    roomGame.closeGame();
                    baseDialog.dismiss();
                    break;
                case R.id.tv_dialog_value_game_operation_minimize:
                    roomGame.minimizeGame();
                    baseDialog.dismiss();
                    break;
                case R.id.tv_dialog_value_game_operation_cancel:
                    baseDialog.dismiss();
                    break;
                default:
            }
        };
        view.findViewById(R.id.tv_dialog_value_game_operation_leave).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_dialog_value_game_operation_minimize).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_dialog_value_game_operation_cancel).setOnClickListener(clickListener);
    }
}
