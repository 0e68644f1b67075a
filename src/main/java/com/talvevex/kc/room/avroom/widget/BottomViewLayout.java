package com.talvevex.kc.room.avroom.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ayome.sg.R;
import com.talvevex.kc.room.avroom.other.RoomBottomListener;
import com.opensource.svgaplayer.SVGAImageView;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.ClickUtils;
import com.xiaofeng.xchat_framework.utils.util.ChannelUtils;
import com.xiaofeng.xchat_framework.utils.util.DebugLog;

/**
 * 文件描述：房间底部菜单栏
 */
public class BottomViewLayout extends ConstraintLayout implements View.OnClickListener {

    private RoomBottomListener listener;
    private ImageView micBtn;
    private ImageView faceBtn;
    private SVGAImageView giftView;
    private ImageView moreBtn;
    private SVGAImageView gameView;
    private ImageView msgBtn;
    private TextView msgCountView;
    private ImageView chatBtn;

    public BottomViewLayout(Context context) {
        super(context);
        initViews();
    }

    public BottomViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BottomViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_kk_bottom_view, this);

        chatBtn = findViewById(R.id.imgv_chat);
        micBtn = findViewById(R.id.icon_room_open_mic);
        giftView = findViewById(R.id.svga_gift);
        moreBtn = findViewById(R.id.icon_room_more);
        faceBtn = findViewById(R.id.icon_room_face);
        gameView = findViewById(R.id.svga_game);
        msgBtn = findViewById(R.id.imgv_msg);
        msgCountView = findViewById(R.id.tv_msg_count);

        // The game entry shows only when the game menu is not empty. Its click listener and
        // animation are set only in that case.
        if (EmptyUtils.isNotEmpty(CoreImplManager.getCore(VersionsCore.class).getGameMenu())) {
            gameView.setVisibility(VISIBLE);
            gameView.setOnClickListener(this);
            AppUtil.playAssetSvga("room_bottom/svga_room_bottom_game.svga", gameView);
        } else {
            gameView.setVisibility(GONE);
        }
        msgBtn.setVisibility(ChannelUtils.isToutiaoChannel(getContext()) ? View.GONE : View.VISIBLE);

        // This listener is removed again below by setMicBtnEnable(false), so the mic stays inert
        // until it is enabled later.
        micBtn.setOnClickListener(this);
        faceBtn.setOnClickListener(this);
        giftView.setOnClickListener(this);
        moreBtn.setOnClickListener(this);
        msgBtn.setOnClickListener(this);
        chatBtn.setOnClickListener(this);
        // 默认麦克风不可点击
        setMicBtnEnable(false);
        // 默认麦克风是关闭的
        setMicBtnOpen(false);
        // This reads the current room and owner state at construction. Call it again whenever that
        // state changes.
        refreshInputMsgBtn();

        AppUtil.playAssetSvga("room_bottom/svga_room_bottom_gift.svga", giftView);
    }

    public void setMsgCount(int value) {
        if (msgCountView != null) {
            if (value > 0) {
                // Counts above 99 show "99+". For example, 150 shows "99+" and 42 shows "42".
                msgCountView.setText(value > 99 ? "99+" : String.valueOf(value));
                msgCountView.setVisibility(VISIBLE);
            } else {
                // Zero or negative counts hide the badge instead of showing "0".
                msgCountView.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A click arriving too soon after the previous one is dropped before dispatch, so no
        // callback fires for it.
        if (ClickUtils.isRepeatedClick()) return;
        // With no listener set yet, every click is ignored.
        switch (v.getId()) {
            case R.id.imgv_chat:
                if (listener != null) {
                    listener.onChatClick();
                }
                break;
            case R.id.imgv_msg:
                if (listener != null) {
                    listener.onMsgClick();
                }
                break;
            case R.id.svga_gift:
                if (listener != null) {
                    listener.onGiftClick();
                }
                break;
            case R.id.icon_room_open_mic:
                if (listener != null) {
                    listener.onOpenMicClick();
                }
                break;
            case R.id.icon_room_more:
                if (listener != null) {
                    listener.onMoreClick();
                }
                break;
            case R.id.icon_room_face:
                if (listener != null) {
                    listener.onFaceClick();
                }
                break;
            case R.id.svga_game:
                if (listener != null) {
                    listener.onGameClick();
                }
                break;
            default:
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both animations are started only in initViews, so a view that is detached and then
        // re-attached stays still.
        if (gameView != null) {
            gameView.stopAnimation();
        }
        if (giftView != null) {
            giftView.stopAnimation();
        }
    }

    /**
     * 隐藏麦克风和face
     */
    public void hideMicAndFaceBtns() {
        micBtn.setVisibility(GONE);
        faceBtn.setVisibility(GONE);
    }

    /**
     * 隐藏麦克风图标和face图标
     */
    public void hideMicAndFaceViews() {
        micBtn.setVisibility(GONE);
        faceBtn.setVisibility(GONE);
    }

    public void showMicAndFaceBtns() {
        micBtn.setVisibility(VISIBLE);
        faceBtn.setVisibility(VISIBLE);
    }

    public void setBottomViewListener(RoomBottomListener listener) {
        this.listener = listener;
    }

    public void setRemoteMuteOpen(boolean isOpen) {

    }

    /**
     * 设置face及input 消息发送
     */
    public void setInputMsgBtnEnable(boolean isEnabled) {
        // This sets the selected state, not enabled, so both buttons still receive clicks.
        chatBtn.setSelected(isEnabled);
        faceBtn.setSelected(isEnabled);
    }

    /**
     * 设置麦克风是否可点击
     */
    public void setMicBtnEnable(boolean isEnable) {
        if (isEnable) {
            micBtn.setClickable(true);
            micBtn.setOnClickListener(this);
        } else {
            micBtn.setClickable(false);
            // Dropping the listener, not just clickability, keeps onOpenMicClick from firing.
            // Re-enabling must attach it again.
            micBtn.setOnClickListener(null);
        }
    }

    /**
     * 设置麦克风的状态
     */
    public void setMicBtnOpen(boolean isOpen) {
        DebugLog.debugChunked("mic_btn","isOpen = " + isOpen);
        if (isOpen) {
            micBtn.setImageResource(R.drawable.sy_ic_room_view_open_mic);
        } else {
            micBtn.setImageResource(R.drawable.sy_ic_room_view_close_mic);
        }
    }

    public void refreshInputMsgBtn() {
        CoreRoomInfo mCurrRoomInfo = AvRoomDataManager.get().getRoomInfo();
        final long currentUid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
        CoreIMChatRoomMember member = AvRoomDataManager.get().getmOwnerMember();
        boolean isMute = false;
        // Only the room owner's own mute flag counts. The account is compared with the current uid
        // as a decimal string, so uid 1001 must match "1001".
        if ((member != null) && (!TextUtils.isEmpty(member.getAccount()) && member.getAccount().equals(currentUid + ""))) {
            isMute = AvRoomDataManager.get().getmOwnerMember().isMsgMute();
        }
        // && binds tighter than ||, so this is (room info present and public chat switch equal to
        // 1) or isMute. A muted owner still gets the selected state.
        setInputMsgBtnEnable(mCurrRoomInfo != null && mCurrRoomInfo.getPublicChatSwitch() == 1 || isMute);
    }
}
