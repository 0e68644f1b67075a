/*
 * Drives the in-room game menu: starting a game, checking or stopping a running one, and tracking
 * football players by uid. A click goes to onGameClick, which rejects a null game, an already
 * active room game or a failed permission check. It then passes to checkAndStartGame, which may
 * first ask the owner to raise the mic count to 9 through GameStartConfirmListener and
 * MicPosUpdateCallback; after that, startGame creates the game on the server. selectedGame is the
 * shared state: startGame sets it, stopGame clears it after a 200 reply, and fetchGameInfo needs
 * it to be set.
 */
package app.room.game;

import com.ayome.sg.R;
import com.talvevex.kc.utils.ClientUtils;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.presenter.BaseMultiPartMvpPresenter;
import com.xiaofeng.xchat_core.im.custom.bean.CoreMySelfAttachment;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.room.model.CoreRoomSettingMicModel;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.GameMenuBean;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.room.api.GameRequest;

import oj.GameMenuView;

import org.json.JSONObject;

/**
 * @ClassName GameMenuPresenter
 * @Description 业务类
 */
public class GameMenuPresenter extends BaseMultiPartMvpPresenter<GameMenuView, AvRoomPresenter> {

    private GameMenuBean selectedGame;//当前选择的游戏
    private GameRequest gameModel;
    private int selectedMicIndex = 0;
    private int gameId;
    private CoreRoomSettingMicModel micModel;
    //足球游戏数据
    private int gameType;
    /**
     * Holds whatever setGameStatus last stored; isStatusActive treats the value 2 as active.
     */
    private int gameStatus;
    /**
     * The game room flag of the room info last applied; -1 until the first one.
     */
    private int gameRoom = -1;
    /**
     * playerMap indexes these players by uid so that isCurrentUserPlaying is a single lookup. The
     * map stays null until setFootballPlayers first runs.
     */
    private List<CoreMySelfAttachment.FootballPlayerInfo> footballPlayers;
    private Map<Long, CoreMySelfAttachment.FootballPlayerInfo> playerMap;

    public GameMenuPresenter(GameMenuView view, AvRoomPresenter presenter) {
        super(view, presenter);
    }

    /**
     * Created on first use and then reused. It is package-private so that GameStartConfirmListener
     * can reach it.
     */
    final CoreRoomSettingMicModel getMicModel() {
        if (micModel == null) {
            micModel = new CoreRoomSettingMicModel();
        }
        return micModel;
    }


    private void checkAndStartGame(GameMenuBean bean) {
        // Returns quietly when there is no game, no attached view or no context.
        if (bean == null || getMvpView() == null || getMvpView().getContext() == null) {
            return;
        }

        //除 34 号游戏外，需要判断麦位数
        if (AvRoomDataManager.get().getRoomInfo() != null && bean.getGameId() != 34) {
            // Fewer than 9 mics blocks the start. Example: a room with 8 mics and game 12 shows a
            // dialog and returns, while a room with 9 or more mics, or game 34, goes on to
            // startGame. A null room info also skips the check.
            if (AvRoomDataManager.get().getRoomInfo().getMicCount() < 9) {
                //房主提示扩充麦位，其他人仅提示
                if (AvRoomDataManager.get().isRoomAgencyOwnerOrOwner()) {
                    // Only this confirm path can continue: GameStartConfirmListener raises the mic
                    // count and then calls startGame.
                    getDialogManager().showOkCancelWithTitleDialog(AppUtil.getAppString(R.string.room_active_game_num_tip), "", AppUtil.getAppString(R.string.common_confirm), AppUtil.getAppString(R.string.common_cancel), new GameStartConfirmListener(this, bean));
                } else {
                    // Non-owners get an OK-only notice whose listener does nothing, so the start
                    // ends here for them.
                    getDialogManager().showOkAndLabelDialog(AppUtil.getAppString(R.string.room_active_game_num_tip_plus), AppUtil.getAppString(R.string.common_confirm),
                            false, true, false, false, new DialogManager.OkDialogListener() {
                                @Override
                                public void onOk() {

                                }
                            });
                }
                return;
            }
        }
        startGame(bean);
    }

    /**
     * Package-private so that MicPosUpdateCallback can call it after the mic update. selectedGame
     * is set before the request, so it stays set even when the server refuses or the call fails.
     */
    final void startGame(GameMenuBean bean) {
        if (bean != null) {
            selectedGame = bean;
            getGameModel().createGame(bean.getGameId(), new RxNetClient.ResponseCallback<JSONObject>() {
                @Override
                public void onError(Exception e) {
                    AppUtil.showToastRes(R.string.network_something_wrong);
                }

                @Override
                public void onResponse(JSONObject response) {
                    if (EmptyUtils.isNotEmpty(response)) {
                        // optInt gives 0 for a missing code, so a reply without one counts as a
                        // failure and its message, which may be empty, is shown as a toast.
                        if (response.optInt("code") == 200) {
                            selectedGame = bean;
                        } else {
                            AppUtil.showToastText(response.optString("message"));
                        }
                    } else {
                        AppUtil.showToastRes(R.string.network_something_wrong);
                    }
                }
            });
        }
    }

    /**
     * Created lazily and shared by createGame, getPlayerList and closeGame.
     */
    private GameRequest getGameModel() {
        if (gameModel == null) {
            gameModel = new GameRequest();
        }
        return gameModel;
    }

    public void setMicIndex(int micIndex) {
        selectedMicIndex = micIndex;
    }

    /**
     * Does nothing unless the room reports an active game. The dialog depends on the player-list
     * reply: status 1 gives an OK-only notice, and any other status asks whether to stop the game.
     * Without a selectedGame, fetchGameInfo sends nothing, so no dialog appears.
     */
    public void checkRunningGame() {
        if (AvRoomDataManager.get().getRoomInfo().isActiveGame()) {
            fetchGameInfo(new RxNetClient.ResponseCallback<JSONObject>() {
                @Override
                public void onError(Exception e) {
                    AppUtil.showToastRes(R.string.network_something_wrong);
                }

                @Override
                public void onResponse(JSONObject response) {
                    if (EmptyUtils.isNotEmpty(response)) {
                        if (response.optInt("code") == 200) {
                            JSONObject data = response.optJSONObject("data");
                            if (EmptyUtils.isNotEmpty(data)) {
                                if (data.optInt("status") == 1) {
                                    getDialogManager().showOkAndLabelDialog(AppUtil.getAppString(R.string.room_active_game_running_tip_2), AppUtil.getAppString(R.string.common_confirm),
                                            false, true, false, false, new DialogManager.OkDialogListener() {
                                                @Override
                                                public void onOk() {
                                                }
                                            });
                                } else {
                                    // Confirming calls stopGame, which in turn needs selectedGame
                                    // to be set.
                                    getDialogManager().showOkCancelWithTitleDialog(AppUtil.getAppString(R.string.room_active_game_running_tip), "", AppUtil.getAppString(R.string.common_confirm), AppUtil.getAppString(R.string.common_cancel), new DialogManager.OkCancelDialogListener() {
                                        @Override
                                        public void onOk() {
                                            stopGame();
                                        }
                                    });
                                }
                            } else {
                                AppUtil.showToastText(response.optString("message"));
                            }
                        } else {
                            AppUtil.showToastText(response.optString("message"));
                        }
                    } else {
                        AppUtil.showToastRes(R.string.network_something_wrong);
                    }
                }
            });
        }
    }

    /**
     * 游戏initGame
     */
    public void requestGameInit(int gameId, final long roomId, GameMenuBean bean) {

        // Makes the same game-init request as the other presenter, but reports to onGameMessage.
        // bean and roomId are only echoed back to the view.
        Map<String, String> param = CoreParamUtil.getDefaultParam();
        param.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        param.put("gameId", String.valueOf(gameId));
        param.put("roomId", String.valueOf(roomId));
        RxNetClient.getInstance().requestJson(UriProvider.getBaiShunGameInit(), param, new RxNetClient.ResponseCallback<JSONObject>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null)
                    getMvpView().onGameMessage(false, null, bean, roomId);
            }

            @Override
            public void onResponse(JSONObject response) {
                if (getMvpView() != null)
                    getMvpView().onGameMessage(true, response, bean, roomId);
            }
        });
    }

    /**
     * 点击后的逻辑代码
     *
     * @param bean
     */
    public void onGameClick(GameMenuBean bean) {
        if (bean == null) {
            AppUtil.showToastRes(R.string.common_param_error);
            return;
        } else {
            if (AvRoomDataManager.get().getRoomInfo() != null) {
                // Clicks are ignored without feedback while the room already has an active game.
                if (AvRoomDataManager.get().getRoomInfo().isActiveGame()) {
                    return;
                }
            }
            // Both checks must pass. The permission check counts as passed only when it returns a
            // positive number; the function check is called with id 2 as given.
            if (ClientUtils.checkActiveGameStartPermission(bean.getCreateGameUserRole(), true, true) > 0) {
                if (ClientUtils.checkRoomFunctionAvailable(2, bean)) {
                    checkAndStartGame(bean);
                }
            }
        }
    }


    public GameMenuBean getSelectedGame() {
        return selectedGame;
    }


    public int getGameStatus() {
        return gameStatus;
    }


    public GameMenuBean getGameBean(int id) {
        return CoreImplManager.getCore(VersionsCore.class).getGameBean(id);
    }


    public int getMicIndex() {
        return selectedMicIndex;
    }

    /**
     * With no selected game, no request is made and the callback is never invoked.
     */
    public void fetchGameInfo(RxNetClient.ResponseCallback callback) {
        if (selectedGame != null) {
            getGameModel().getPlayerList(selectedGame.getGameId(), callback);
        }
    }


    /**
     * Only the value 2, as stored by setGameStatus, counts as active.
     */
    public boolean isStatusActive() {
        return gameStatus == 2;
    }

    public void closeDialog() {
        getDialogManager().dismissDialog();
    }


    //当前用户是否是游戏中人员
    public boolean isCurrentUserPlaying() {
        // False until setFootballPlayers has built the map, and false when the current uid has no
        // entry in it.
        long currentUid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
        return playerMap != null && playerMap.get(currentUid) != null;
    }


    public void stopGame() {
        if (selectedGame != null) {
            getGameModel().closeGame(selectedGame.getGameId(), new RxNetClient.ResponseCallback<JSONObject>() {
                @Override
                public void onError(Exception e) {
                    AppUtil.showToastRes(R.string.network_something_wrong);
                }

                @Override
                public void onResponse(JSONObject response) {
                    if (EmptyUtils.isNotEmpty(response)) {
                        // Only a 200 reply clears selectedGame. On any failure it stays set, so
                        // stopGame can be called again for the same game.
                        if (response.optInt("code") == 200) {
                            selectedGame = null;
                        } else {
                            AppUtil.showToastText(response.optString("message"));
                        }
                    } else {
                        AppUtil.showToastRes(R.string.network_something_wrong);
                    }
                }
            });
        }
    }

    //赋值球衣数据
    public void setFootballPlayers(List<CoreMySelfAttachment.FootballPlayerInfo> teamMember) {
        footballPlayers = teamMember;
        // Null entries are skipped, and when a uid repeats, the later entry wins. A null or empty
        // list leaves playerMap as it was, old entries included.
        if (playerMap == null) {
            playerMap = new HashMap<>();
        }
        if (playerMap != null && EmptyUtils.isNotEmpty(footballPlayers)) {
            playerMap.clear();
            for (int i = 0; i < footballPlayers.size(); i++) {
                CoreMySelfAttachment.FootballPlayerInfo footballPlayerInfo = footballPlayers.get(i);
                if (footballPlayerInfo != null) {
                    playerMap.put(footballPlayerInfo.getUid(), footballPlayerInfo);
                }
            }
        }
    }

    public void setSelectedGame(GameMenuBean bean) {
        // A null bean resets gameId to 0 and clears the selection.
        this.gameId = bean != null ? bean.getGameId() : 0;
        this.selectedGame = bean;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public void setGameStatus(int active) {
        this.gameStatus = active;
    }

    public int getGameRoom() {
        return gameRoom;
    }

    public void setGameRoom(int gameRoom) {
        this.gameRoom = gameRoom;
    }
}
