/*
 * Hosts a full-screen game page inside a RoomGame module, driven by a BaiShunGamePresenter. The
 * static start method checks that VersionsCore knows the game ID, then launches the activity with
 * the game and room IDs as extras. On every onResume the activity asks the presenter for the IDs
 * and, for a positive known game ID, opens the game through the module. The module reports back
 * through onGameClosed, onPageLoaded and onGameMenuAction. Back presses show a confirmation dialog
 * instead of leaving, and closing the game menu finishes the activity.
 */
package com.talvevex.kc.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ayome.sg.R;
import com.talvevex.kc.presenter.BaiShunGamePresenter;
import com.talvevex.kc.room.chatroom.module.RoomGame;
import com.xiaofeng.xchat_core.base.activity.BaseMultiPartMvpActivity;
import com.xiaofeng.xchat_core.base.presenter.BaseMultiPartMvpPresenter;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.GameMenuBean;
import com.xiaofeng.xchat_framework.common.BaseDialogFragment2;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import org.json.JSONObject;

import app.ui.dialog.CommonTipDialog;
import mvp.PresenterBinding;
import app.game.GameMenuActionView;

@PresenterBinding(BaiShunGamePresenter.class)
public class GameMvpActivity extends BaseMultiPartMvpActivity<GameMenuActionView, BaiShunGamePresenter>
        implements GameMenuActionView, RoomGame.GameStateListener {

    /**
     * Extra keys written by start. Any reader must use these exact strings as they stand.
     */
    public static final String PARAM_GAME_ID = "param_game_id";
    public static final String PARAM_GAME_ROOM_ID = "param_game_rooom_id";
    private ImageView gameIcon;
    private RelativeLayout gameContainer;
    private RoomGame gameModule;

    private void showLeaveDialog() {
        // Only a long click on the dialog triggers the presenter's scheduleRefresh; other
        // callbacks keep their default behavior.
        CommonTipDialog fragment = CommonTipDialog.newInstance(new BaseDialogFragment2.DialogCallbacks() {
            @Override
            public void onViewLongClicked(View view) {
                super.onViewLongClicked(view);
                getBaseMvpPresenter().scheduleRefresh();
            }
        });
        fragment.setContent(AppUtil.getAppString(R.string.room_game_leave_tip));
        AppUtil.showDialog(getSupportFragmentManager(), fragment, "NormalTipDialogFragment");
    }

    public static void start(Context context, int gameId, long gameRoomId) {
        // A null context or an unknown game ID ends with a toast and no launch.
        if (context == null) {
            AppUtil.showToastRes(R.string.common_param_error);
            return;
        }
        VersionsCore versionsCore = CoreImplManager.getCore(VersionsCore.class);
        GameMenuBean menuBean = versionsCore.getGameBean(gameId);
        if (menuBean == null) {
            AppUtil.showToastRes(R.string.game_not_open);
            return;
        }
        Intent intent = new Intent(context, GameMvpActivity.class);
        intent.putExtra(PARAM_GAME_ID, gameId);
        intent.putExtra(PARAM_GAME_ROOM_ID, gameRoomId);
        context.startActivity(intent);
    }

    @Override
    public void onGameClosed() {
        this.onGameMenuClosed();
    }

    @Override
    protected void initModules() {
        gameContainer = (RelativeLayout) findViewById(R.id.root);
        gameIcon = (ImageView) findViewById(R.id.imgv_game);

        // Attaches the module to the root container. gameModule stays null until initModules runs,
        // so later calls check it for null.
        gameModule = createModule(new RoomGame<>(this, this, (BaseMultiPartMvpPresenter) getBaseMvpPresenter(), gameContainer, 1));
        gameModule.setStatusBarColor(R.color.c8337ff);
        gameModule.setFullScreen(true);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_mvp);
        setSwipeBackEnable(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reopens the game each time the activity returns to the foreground.
        refreshGame();
    }

    private void refreshGame() {
        int gameId = getBaseMvpPresenter().getGameId();
        long gameRoomId = getBaseMvpPresenter().getGameRoomId();
        // A non-positive ID, or one that VersionsCore no longer knows, leaves the current screen
        // untouched.
        if (gameId > 0) {
            VersionsCore versionsCore = CoreImplManager.getCore(VersionsCore.class);
            GameMenuBean menuBean = versionsCore.getGameBean(gameId);
            if (menuBean != null) {
                loadGame(menuBean, gameRoomId);
            }
        }
    }

    @Override
    public void onGameMenuClosed() {
        // Closing the game menu, directly or through onGameClosed, ends the activity.
        this.finish();
    }

    @Override
    public void onGameMenuAction(boolean result, JSONObject action, GameMenuBean item, long oldRoomId, boolean gameConfig) {
        if (gameModule != null) {
            gameModule.onGameConfigResult(result, action, item, oldRoomId, gameConfig);
        }
    }


    @Override
    public boolean blackStatusBar() {
        return true;
    }


    @Override
    public void onBackPressed() {
        // Back never leaves directly, because the default super call is skipped.
        showLeaveDialog();
    }

    /**
     * 加载游戏
     */
    public void loadGame(GameMenuBean gameItem, long oldRoomId) {
        if (gameModule != null) {
            // Registers this activity before opening the game, so state callbacks such as
            // onGameClosed reach it.
            gameModule.setGameListener(this);
            gameModule.openGame(gameItem, oldRoomId, true);
        }
    }


    @Override
    public void onPageLoaded(WebView view, String url) {
        if (gameIcon != null) {
            // INVISIBLE hides the icon but keeps its layout space.
            gameIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

}
