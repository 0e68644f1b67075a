package activegame;

import android.view.View;

import com.talvevex.kc.room.chatroom.AVRoomMvpActivityV2;
import com.xiaofeng.xchat_core.base.module.BaseModule;
import com.xiaofeng.xchat_core.dynamic.FaceItem;
import com.xiaofeng.xchat_core.im.custom.bean.CoreLuckyGameAttachment;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.user.bean.GameMenuBean;

import org.json.JSONObject;

import app.room.game.AvRoomPresenter;

/**
 * The room's game mode as one module: the row of mic seats of the players (ActiveGameModule2)
 * over the game page itself (GameRoomView). The room shows the row with setVisible and the game
 * with showGame / hideGame.
 */
public class ActiveGameModule extends BaseModule<AVRoomMvpActivityV2, AvRoomPresenter> {

    private final ActiveGameModule2 micModule;
    private final GameRoomView gameModule;

    public ActiveGameModule(AVRoomMvpActivityV2 activity, AvRoomPresenter presenter, View rootLayout) {
        super(activity, activity, presenter, rootLayout);
        micModule = register(activity, new ActiveGameModule2(activity, presenter, rootLayout));
        gameModule = register(activity, new GameRoomView(activity, presenter, rootLayout));
    }

    /** Adds a part to the room's modules (for their lifecycle callbacks), as the room does with its own. */
    private static <T extends BaseModule> T register(AVRoomMvpActivityV2 activity, T module) {
        if (activity != null) {
            activity.addModule(module);
        }
        module.onInit();
        return module;
    }

    /** The players' seat row; the game area starts below it. */
    public View getView() {
        return micModule.getMicRecyclerView();
    }

    /** Builds both parts' views, so the game can be shown at once. */
    public void prepareGame() {
        micModule.init();
        gameModule.init();
    }

    /**
     * Shows the game of the menu item in the room. Back from the background, a game that is still
     * on screen is kept as it is; otherwise the game is opened (again).
     */
    public void showGame(boolean isEnterRoomFromBackground, GameMenuBean gameMenuBean, CoreRoomInfo roomInfo) {
        if (isEnterRoomFromBackground && gameModule.isOnShowing()) {
            return;
        }
        gameModule.setVisible(2);
        gameModule.openGame(gameMenuBean, roomInfo);
    }

    /** Closes the game page and frees it. */
    public void hideGame() {
        gameModule.setVisible(3);
        gameModule.release();
    }

    /** Loads the game page again, as the game (re)starts. */
    public void startActiveGame() {
        gameModule.reloadGame();
    }

    /** Keeps the game running out of the room (the room is minimized). */
    public void pauseGame() {
        gameModule.minimizeGame(false, 0, true);
    }

    /** Drops the game page, as the room changes or is left. */
    public void resetGame() {
        gameModule.release();
    }

    /** The game's start configuration arrived (or failed): the game page is opened with it. */
    public void handleGameData(boolean success, JSONObject data, GameMenuBean gameMenuBean, long roomId) {
        gameModule.onGameConfigLoaded(success, data, gameMenuBean, roomId);
    }

    /** A player's game action changed the seats: the seat row is redrawn. */
    public void handleAction(long uid, int second, String value) {
        micModule.refreshMicHeads();
    }

    /** The room's info (online count, seats) changed. */
    public void refreshRoom() {
        micModule.updateOnlineNum();
        micModule.refreshMicHeads();
    }

    public void updateMicCount(int micCount) {
        micModule.setMicCount(micCount);
    }

    /** The accounts on the seats, in seat order. */
    public void updateMics(String[] mics) {
        micModule.refreshMicList(mics);
    }

    public void onMicChanged(int micPosition) {
        micModule.notifyMicChanged(micPosition);
    }

    /** Redraws every seat, as the seats were cleared. */
    public void clearMic() {
        micModule.notifyAllMicsChanged();
    }

    /** Plays a face on the seat of its sender. */
    public void sendFace(FaceItem faceItem) {
        micModule.playMicEmotion(faceItem);
    }

    /** Shows a lucky game's result on the seat of its player. */
    public void handleLuckyGame(CoreLuckyGameAttachment attachment) {
        micModule.updateLuckyGame(attachment);
    }

    /** 2 shows the seat row, 3 hides it. */
    @Override
    public void setVisible(int visible) {
        super.setVisible(visible);
        micModule.setVisible(visible);
    }

    @Override
    public boolean onBackPressed() {
        return gameModule.onBackPressed();
    }
}
