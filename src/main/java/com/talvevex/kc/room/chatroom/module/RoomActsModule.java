/*
 * Links a room screen to an ActsPanel built over the activity RecyclerView, and feeds it
 * calculation and game PK results, lucky bag badges, a treasure box, festival entries and a game
 * icon. The panel only exists after lazyInitView, so most setters quietly do nothing before then.
 * Calculation and PK results share the inherited handler: message 1 later hides the calculation
 * result and message 2 the PK result, and each result handler cancels the other's pending hide.
 * The module registers with CoreManager in its constructor and unregisters in onDestroy.
 */
package com.talvevex.kc.room.chatroom.module;

import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.talvevex.kc.bean.LuckyBagCache;
import com.talvevex.kc.room.acts.ActsPanel;
import com.talvevex.kc.room.chatroom.AVRoomMvpActivityV2;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.interfaces.IBaseMultiPartMvpView;
import com.xiaofeng.xchat_core.base.module.BaseModule;
import com.xiaofeng.xchat_core.bean.FestivalEntry;
import com.xiaofeng.xchat_core.im.custom.bean.CoreCalculateMsgAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.TreasureBoxBean;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.ReUsedSocketManager;
import com.xiaofeng.xchat_core.room.ICoreRoomCoreClient;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.bean.GameMenuBean;
import com.xiaofeng.xchat_framework.coremanager.CoreEventSecondary;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.im.IMCallBack;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

import app.room.game.AvRoomPresenter;

public class RoomActsModule extends BaseModule<AVRoomMvpActivityV2, AvRoomPresenter> implements IBaseMultiPartMvpView,
        ActsPanel.ActsPanelListener {

    private ActsPanel actsPanel;
    private RecyclerView actsList;
    /**
     * Type code 1 is sent to onActsClick for calculation; handler message 1 and the literal in
     * onGamePkTapped use the same numbers without these fields.
     */
    private final int calculateType = 1;
    private final int gamePkType = 2;
    private ImageView changeChatView;
    private GameMenuBean gameMenu;

    public RoomActsModule(AVRoomMvpActivityV2 rootActivity, AvRoomPresenter presenter, View inflate) {
        super(rootActivity, rootActivity, presenter, inflate);
        // Registration lets onCoreChangedRoom receive room change events; onDestroy must remove it
        // again.
        CoreManager.addClient(this);
    }

    @Override
    public void startCalculateTimer() {
        if (mPresenter != null) {
            mPresenter.onActsClick(calculateType);
        }
    }

    /**
     * 接收活动公告
     */
    public void setActsTitle(String title, boolean isSelect) {
        if (actsPanel != null)
            actsPanel.setActsTitle(title, isSelect);
    }

    @Override
    public void onFestivalItemClick(View v, int position, List<FestivalEntry> selectEntries) {
        mRootActivity.updateFestivalEntries(position, selectEntries);
    }

    @Override
    protected void lazyInitView() {
        super.lazyInitView();
        if (mRootLayout != null) {
            actsList = mRootLayout.findViewById(R.id.rv_acts);
            actsPanel = new ActsPanel(actsList, this);
            // Calculation info is requested only when the user is not switching to another room
            // and the loaded room has a non-zero id.
            if (!AvRoomDataManager.get().isChangeOtherRoom(mPresenter.getRoomUid())) {
                if (AvRoomDataManager.get().getRoomInfo().getRoomId() != 0) {
                    // The request always asks with gamePkType (2) for the current user; both
                    // callbacks are empty, so no reply is handled here.
                    ReUsedSocketManager.get().getCalculateInfo("" + AvRoomDataManager.get().getRoomInfo().getRoomId(), CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid(), gamePkType, new IMCallBack() {
                        @Override
                        public void onSuccess(String error) {

                        }

                        @Override
                        public void onError(int code, String error) {

                        }
                    });
                }
            }
        }
    }

    /**
     * 是否显示文案
     */
    public void showCalculateResult(CoreCalculateMsgAttachment coreCalculateMsgAttachment, boolean isSelect) {
        // Callers must wait until lazyInitView has run, because actsPanel is used here without a
        // null check.
        actsPanel.showCalculate(coreCalculateMsgAttachment, isSelect);
    }

    /**
     * 是否显示角标
     */
    public void setCalculateBadge(String count, boolean isVisible) {
        if (actsPanel != null)
            actsPanel.setNormalBadge(count, isVisible);
    }

    public void setGamePkBadge(String value, boolean isVisible) {
        if (actsPanel != null)
            actsPanel.setSuperBadge(value, isVisible);
    }

    /**
     * 取消延时隐藏，并立即隐藏结果
     */
    public void cancelResultTimers() {
        if (actsPanel != null) {
            // A result is hidden at once only if its 60-second hide was still pending; a result
            // shown with no timer stays visible.
            if (getmHandlerHolder().hasMessages(1)) {
                getmHandlerHolder().removeMessages(1);
                actsPanel.showCalculate(null, false);
            }
            if (getmHandlerHolder().hasMessages(2)) {
                getmHandlerHolder().removeMessages(2);
                actsPanel.showGamePk(null, false);
            }
        }
    }

    public void showActsLayout() {
        if (changeChatView == null) {
            // The stub is inflated only the first time, when changeChatView is still null; later
            // calls skip this block.
            ViewStub viewStub = mRootLayout.findViewById(R.id.vs_room_active_game);
            if (viewStub != null) {
                viewStub.inflate();
            }
            changeChatView = mRootLayout.findViewById(R.id.imgv_change_chat);
            // Clicks go to this module's onClick, which toggles the message area.
            changeChatView.setOnClickListener(this);
            // The starting selected state copies the shared expand flag, so selected means the
            // message area is expanded.
            changeChatView.setSelected(AvRoomDataManager.get().isExpand());
        }
        if (changeChatView != null)
            changeChatView.setVisibility(View.VISIBLE);
        if (actsList != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) actsList.getLayoutParams();
            // While the toggle button is shown, the list sits 37dp above its bottom;
            // updateGameVisibility sets the margin back to 0. The cast requires the list's parent
            // to be a LinearLayout.
            layoutParams.bottomMargin = AppUtil.dp2px(37.0F);
            actsList.setLayoutParams(layoutParams);
            actsList.setVisibility(View.VISIBLE);
            actsPanel.onActsLayoutShown();
        }
        //显示游戏图标
        if (gameMenu != null) {
            showGameIcon(gameMenu.getGameIconUrl(), true);
        }
    }

    public void setGameMenu(GameMenuBean gameMenu) {
        this.gameMenu = gameMenu;
    }

    @Override
    public void closeActiveGame() {
        if (mRootActivity != null && mRootActivity.getRoomGame() != null)
            mRootActivity.getRoomGame().closeGame();
    }

    public void setChangeChatSelected(boolean isSelected) {
        // changeChatView is null until showActsLayout has inflated it.
        changeChatView.setSelected(isSelected);
    }


    public void showGameIcon(String url, boolean isShown) {
        if (actsPanel != null)
            actsPanel.showGameIcon(url, isShown);
    }

    public void updateGameVisibility(CoreRoomInfo roomInfo) {
        if (roomInfo != null) {
            // When the room is a game room (1), the icon appears only if setGameMenu has supplied
            // a menu; in any other room the icon is hidden.
            if (roomInfo.getGameRoom() == 1) {
                if (gameMenu != null) {
                    showGameIcon(gameMenu.getGameIconUrl(), true);
                }
            } else {
                showGameIcon("", false);
            }
        }
        // Undoes showActsLayout: the toggle is hidden, the bottom margin is removed and the panel
        // is told the layout was reset.
        if (changeChatView != null)
            changeChatView.setVisibility(View.GONE);
        if (actsList != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) actsList.getLayoutParams();
            layoutParams.bottomMargin = 0;
            actsList.setLayoutParams(layoutParams);
            actsList.setVisibility(View.VISIBLE);
            actsPanel.onActsLayoutReset();
        }
    }

    @Override
    public void openGame() {
        if (gameMenu != null) {
            mRootActivity.requestEnterRoom(gameMenu.getGameId());
        }
    }

    @Override
    public void onGamePkTapped() {
        if (mPresenter != null)
            mPresenter.onActsClick(2);
    }

    @Override
    public void hideActs() {
        mRootActivity.refreshRoomMenu();
    }

    @Override
    public void onGameRefresh() {
        if (mRootActivity != null && mRootActivity.getRoomGame() != null)
            mRootActivity.getRoomGame().restoreGameMenu();
    }

    @CoreEventSecondary(coreClientClass = ICoreRoomCoreClient.class)
    public void onCoreChangedRoom(long newRoomUid, long oldRoomUid) {
        // A room change clears the treasure box, both badges and any active game; calculation and
        // PK results are not touched.
        showTreasureBox(null, false);
        setCalculateBadge("", false);
        setGamePkBadge("", false);
        closeActiveGame();
    }

    /**
     * 音浪计算信息
     */
    public void handleCalculateMsg(CoreCalculateMsgAttachment coreCalculateMsgAttachment) {
        if (actsPanel != null) {
            if (coreCalculateMsgAttachment == null) {
                actsPanel.showCalculate(null, false);
                return;
            }
            // While calculation is open, a start or room-entry message shows the result and
            // cancels its pending hide. Any pending PK hide is cancelled and the PK result is
            // hidden, so the two results don't show at once.
            if (AvRoomDataManager.get().isOpenCalculate()) {
                if (coreCalculateMsgAttachment.isStart() || coreCalculateMsgAttachment.isEnteredRoom()) {
                    if (getmHandlerHolder().hasMessages(1)) {
                        getmHandlerHolder().removeMessages(1);
                    }
                    actsPanel.showCalculate(coreCalculateMsgAttachment, true);
                }
                if (getmHandlerHolder().hasMessages(2)) {
                    getmHandlerHolder().removeMessages(2);
                    actsPanel.showGamePk(null, false);
                }
            } else {
                // While calculation is closed, entering the room hides the result. An end or
                // short-break message shows the final result and posts message 1 after 1000 * 60 =
                // 60000 ms, which handleMessage turns into a hide.
                if (coreCalculateMsgAttachment.isEnteredRoom()) {
                    actsPanel.showCalculate(null, false);
                } else if (coreCalculateMsgAttachment.isCalculateEnd() || coreCalculateMsgAttachment.isCalculateBreakShort()) {
                    actsPanel.showCalculate(coreCalculateMsgAttachment, true);
                    getmHandlerHolder().sendEmptyMessageDelayed(1, 1000 * 60);
                }
            }
        }
    }

    /**
     * 游戏PK信息
     */
    public void handleGamePkMsg(CoreCalculateMsgAttachment coreCalculateMsgAttachment) {
        // Same flow as handleCalculateMsg with the roles swapped: the PK flag, message 2 and
        // showGamePk, with any pending calculation hide cancelled.
        if (actsPanel != null) {
            if (coreCalculateMsgAttachment == null) {
                actsPanel.showGamePk(null, false);
                return;
            }
            if (AvRoomDataManager.get().isOpenGamePk()) {
                if (coreCalculateMsgAttachment.isStart() || coreCalculateMsgAttachment.isEnteredRoom()) {
                    if (getmHandlerHolder().hasMessages(2)) {
                        getmHandlerHolder().removeMessages(2);
                    }
                    actsPanel.showGamePk(coreCalculateMsgAttachment, true);
                }
                if (getmHandlerHolder().hasMessages(1)) {
                    getmHandlerHolder().removeMessages(1);
                    actsPanel.showCalculate(null, false);
                }
            } else {
                if (coreCalculateMsgAttachment.isEnteredRoom()) {
                    actsPanel.showGamePk(null, false);
                } else if (coreCalculateMsgAttachment.isGamePkEnd() || coreCalculateMsgAttachment.isGamePkBreakShort()) {
                    actsPanel.showGamePk(coreCalculateMsgAttachment, true);
                    getmHandlerHolder().sendEmptyMessageDelayed(2, 1000 * 60);
                }
            }
        }
    }

    /**
     * 展示宝箱
     */
    public void showTreasureBox(TreasureBoxBean treasureBoxBean, boolean isShow) {
        if (actsPanel != null)
            actsPanel.showTreasureBox(treasureBoxBean, isShow);
    }

    /**
     * 节日活动过滤
     */
    public void filterFestivalEntries(List<FestivalEntry> entries) {
        List<FestivalEntry> filterData = new ArrayList<>();
        List<Integer> disableEntriesIDs = new ArrayList<>();
        // The level comes from the room owner member's experience level when there is one,
        // otherwise from the cached login user's level, otherwise it stays 0.
        int level = 0;
        if (AvRoomDataManager.get().getmOwnerMember() != null) {
            level = AvRoomDataManager.get().getmOwnerMember().getExperLevel();
        } else {
            if (CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null)
                level = CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo().getUserLevel();
        }
        if (entries != null) {
            for (FestivalEntry datum : entries) {
                // An entry is kept when its limit is at most the level; at level 5, a limit of 5
                // is kept and a limit of 6 is dropped. A null list clears the panel.
                if (datum.getLimitLevel() <= level) {
                    filterData.add(datum);
                } else {
                    disableEntriesIDs.add(datum.getEntryId());
                }
            }
            actsPanel.setFestivalEntries(filterData);
        } else {
            actsPanel.setFestivalEntries(null);
        }
    }

    /**
     * 更新角标数量
     */
    public void updateBadgeCounts(LuckyBagCache callBeforeRoom, boolean isShow) {
        if (actsPanel == null || callBeforeRoom == null)
            return;
        // Normal bag text: a count of 1 gives an empty label, 2 to 99 give the number, and above
        // 99 gives "99+", e.g. 150 gives "99+". Zero or less hides the badge.
        if (callBeforeRoom.getNormalBagCount() > 0) {
            String description = "";
            if (callBeforeRoom.getNormalBagCount() > 1 && callBeforeRoom.getNormalBagCount() <= 99) {
                description = String.valueOf(callBeforeRoom.getNormalBagCount());
            } else if (callBeforeRoom.getNormalBagCount() > 99) {
                description = "99+";
            }
            actsPanel.setNormalBadge(description, isShow);
        } else {
            actsPanel.hideNormalBadge();
        }
        if (callBeforeRoom.getSuperBagCount() > 0) {
            // The super bag text starts as "99+" and keeps it only above 99. A count of 2 to 99
            // gives the number and 1 gives an empty label, the same mapping as the normal badge.
            String description = "99+";
            if (callBeforeRoom.getSuperBagCount() > 1 && callBeforeRoom.getSuperBagCount() <= 99) {
                description = String.valueOf(callBeforeRoom.getSuperBagCount());
            } else if (callBeforeRoom.getSuperBagCount() <= 99) {
                description = "";
            }
            actsPanel.setSuperBadge(description, isShow);
        } else {
            actsPanel.hideSuperBadge();
        }

    }

    @Override
    public boolean handleMessage(Message message) {
        // These are the delayed hides posted by the result handlers: 1 hides the calculation
        // result and 2 the PK result. Every message still reaches super.handleMessage.
        if (message.what == 1) {
            if (actsPanel != null) {
                actsPanel.showCalculate(null, false);
            }
        } else if (message.what == 2) {
            if (actsPanel != null) {
                actsPanel.showGamePk(null, false);
            }
        }
        return super.handleMessage(message);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgv_change_chat) {
            if (mRootActivity != null && mRootActivity.getRoomQueueHelper() != null) {
                // Selected means expanded: a click collapses when selected, otherwise expands and
                // turns the room menu's bottom background black, then flips the state. Nothing
                // happens unless the activity and its queue helper exist.
                boolean isSelected = changeChatView.isSelected();
                if (isSelected) {
                    mRootActivity.getRoomQueueHelper().collapseMessageWithAnimation();
                } else {
                    mRootActivity.getRoomQueueHelper().expandMessageWithAnimation();
                    mRootActivity.getRoomMenu().setBottomBgBlack();
                }
                setChangeChatSelected(!isSelected);
            }
        }

    }

    @Override
    public void setVisible(int visible) {
        // A request of 2 is dropped while already showing and 3 while not showing, so
        // super.setVisible runs only when the showing state would change.
        if (visible == 2 && isOnShowing()) {
            return;
        }
        if (visible == 3 && !isOnShowing()) {
            return;
        }
        super.setVisible(visible);
        // Clearing the animation stops any animation still running on the current layout after the
        // visibility change.
        if (mCurrentLayout != null)
            mCurrentLayout.clearAnimation();
    }

    @Override
    public void onDestroy() {
        // Unregisters first so no room events reach the panel once it is released.
        CoreManager.removeClient(this);
        if (actsPanel != null)
            actsPanel.release();
        super.onDestroy();
    }

    @Override
    public void showGameTab() {
        if (mRootActivity.getRoomAnimHelper() != null) {
            // Each tab action passes 2 to a different helper's setVisible: the animation helper
            // here, the mic helper in showActivityTab.
            mRootActivity.getRoomAnimHelper().setVisible(2);
        }
    }

    @Override
    public void showTreasureBoxDetail() {
        mRootActivity.showTreasureBoxDetail();
    }

    @Override
    public void showActivityTab() {
        if (mRootActivity.getRoomMicHelper() != null) {
            mRootActivity.getRoomMicHelper().setVisible(2);
        }
    }
}
