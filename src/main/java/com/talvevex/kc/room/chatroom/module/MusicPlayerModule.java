/*
 * Connects a music player view, inflated only when first needed, to the room screen, and decides
 * when it is shown, collapsed or stopped. Room-info changes and mute checks flow through
 * updateMuteState into setPlayerVisible. That method acts on the inflated layout directly, or
 * calls setVisible(2) while no layout exists yet. lazyInitView makes mCurrentLayout and
 * musicPlayerLayout the same view, so setVisible and the direct calls toggle one view. Hiding
 * through setVisible(3) also clears the module handler's pending messages.
 */
package com.talvevex.kc.room.chatroom.module;

import android.graphics.RectF;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;

import com.ayome.sg.R;
import com.talvevex.kc.room.audio.widget.MusicPlayerViewLayout;
import com.talvevex.kc.room.chatroom.AVRoomMvpActivityV2;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.module.BaseModule;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.RoomMusicManager;
import com.xiaofeng.xchat_core.manager.RtcEngineManager;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import app.room.game.AvRoomPresenter;

import roomview.MusicPlayerView;

public class MusicPlayerModule extends BaseModule<AVRoomMvpActivityV2, AvRoomPresenter>
        implements MusicPlayerView {

    /**
     * Stays null until lazyInitView inflates the stub, which is why every method here null-checks
     * it first.
     */
    private MusicPlayerViewLayout musicPlayerLayout;

    public MusicPlayerModule(AVRoomMvpActivityV2 activity, AvRoomPresenter presenter, View rootView) {
        super(activity, activity, presenter, rootView);
    }

    protected void clearHandlerCallbacks() {
        // A null token makes the handler drop every pending callback and message, not just one
        // kind.
        getmHandlerHolder().removeCallbacksAndMessages(null);
    }

    /**
     * Events for another room are ignored, but if either room info is null the check is skipped
     * and the event counts as current; only music state 1 triggers a silent mute check and shrinks
     * the player to its flag.
     */
    public void onRoomInfoChanged(CoreRoomInfo coreRoomInfo) {
        // 只处理当前房间
        if (coreRoomInfo != null
                && AvRoomDataManager.get().getRoomInfo() != null) {
            if (coreRoomInfo.getRoomId() != AvRoomDataManager.get().getRoomInfo().getRoomId()) {
                return;
            }
        }
        if (RoomMusicManager.getInstance().getState() == 1) {
            updateMuteState(false);
            if (musicPlayerLayout != null) {
                musicPlayerLayout.showFlagOnly();
            }
        }
    }

    /**
     * Returns true only when it collapsed the player: it must be expanded, the touch must fall
     * outside its bounds, and the seat panel must not be showing. Example: a layout at x=100,
     * y=200, 300x80 gives the rect (100,200,400,280); a touch at (50,250) is outside, so it
     * collapses.
     */
    public boolean handleOutsideTouch(MotionEvent ev) {
        if (musicPlayerLayout == null || ev == null) {
            return false;
        }
        boolean expanded = musicPlayerLayout.isBoxShowing();
        boolean inPlayerLayout = AppUtil.isPointInRect(ev.getX(), ev.getY(), new RectF(musicPlayerLayout.getX(),
                musicPlayerLayout.getY(),
                musicPlayerLayout.getX() + musicPlayerLayout.getWidth(),
                musicPlayerLayout.getY() + musicPlayerLayout.getHeight()));

        boolean isSeatShowing = false;
        // A missing activity or seat helper counts as the seat panel not showing.
        if (mRootActivity != null && mRootActivity.getRoomSeatHelper() != null){
            isSeatShowing = mRootActivity.getRoomSeatHelper().isOnShowing();
        }

        if (expanded && !inPlayerLayout && !isSeatShowing) {
            musicPlayerLayout.collapse();
            return true;
        }

        return false;
    }

    /**
     * When muted this at most shows a toast; when not muted the player is shown only if the
     * current user is on mic, and nothing here ever hides it.
     */
    public void updateMuteState(boolean showToast) {
        boolean isMute = RtcEngineManager.get().isMute();

        if (isMute) {
            if (showToast) {
                AppUtil.showToastRes(R.string.room_have_been_mute);
            }
        } else {
            long currentUid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
            boolean isOnMic = AvRoomDataManager.get().isOnMic(currentUid);
            if (isOnMic) {
                setPlayerVisible(true);
            }
        }
    }

    @Override
    public void seekProgress(long position) {
        if (musicPlayerLayout != null) {
            musicPlayerLayout.seekProgress(position);
        }
    }

    /**
     * Showing with no inflated layout falls back to setVisible(2); hiding sets GONE directly,
     * skipping the base visibility state, and does nothing if there is no layout.
     */
    public void setPlayerVisible(boolean visible) {
        if (visible) {
            if (musicPlayerLayout != null) {
                musicPlayerLayout.showPlayer();
            } else {
                setVisible(2);
            }
        } else {
            if (musicPlayerLayout != null) {
                musicPlayerLayout.setVisibility(View.GONE);
            }
        }
    }

    public void resetPlayer() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        return super.handleMessage(msg);
    }

    @Override
    protected void lazyInitView() {
        super.lazyInitView();
        if (mRootLayout == null) {
            return;
        }
        // 播放器
        ViewStub viewStub = (ViewStub) mRootLayout.findViewById(R.id.vs_music_player);
        musicPlayerLayout = (MusicPlayerViewLayout) viewStub.inflate();
        // The inflated player becomes mCurrentLayout, so setVisible toggles this same view; it
        // starts with only the flag shown and the box hidden.
        mCurrentLayout = musicPlayerLayout;
        musicPlayerLayout.showFlagHideBox();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    public void releasePlayer() {
        if (musicPlayerLayout != null) {
            musicPlayerLayout.stopAndHide();
        }
    }

    @Override
    public void setVisible(int visible) {
        // Asking for 2 while already showing, or 3 while not showing, returns early so the base
        // state is not set twice.
        if ((visible == 2 && isOnShowing())
                || (visible == 3 && !isOnShowing())) {
            return;
        }
        super.setVisible(visible);
        // Before lazyInitView has run there is no layout to toggle, so only the base state
        // changes.
        if (mCurrentLayout == null) {
            return;
        }
        // Code 2 makes the layout VISIBLE and 3 makes it GONE and clears pending handler work; any
        // other value only reaches the base class.
        if (visible == 2) {
            mCurrentLayout.setVisibility(View.VISIBLE);
        } else if (visible == 3) {
            // 隐藏播放器
            mCurrentLayout.setVisibility(View.GONE);
            clearHandlerCallbacks();
        }
    }
}
