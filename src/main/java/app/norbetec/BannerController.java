/*
 * Routes room animation events to the right animation holder and offers bulk stop and visibility
 * controls for the room screen. onRoomEvent is the entry point. Chat-room messages go to
 * dispatchMessage, which turns each supported attachment into one or more BannerMessage items with
 * a level and hands them to the banner holder. Member-arrival events go to the entry presenter.
 * Both holders are built lazily on first use and kept for the controller's life, so any stop or
 * visibility call may create them. Taps on a banner come back through onBannerClick, which opens a
 * game menu or offers a jump to the banner's room.
 */
package app.norbetec;

import android.view.View;

import com.ayome.sg.R;
import com.talvevex.kc.room.chatroom.AVRoomMvpActivityV2;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.bean.CoreChatRoomMessage;
import com.xiaofeng.xchat_core.bean.CoreRoomMemberComeInfo;
import com.xiaofeng.xchat_core.gift.CoreGiftInfo;
import com.xiaofeng.xchat_core.gift.CoreMultiGiftReceiveInfo;
import com.xiaofeng.xchat_core.gift.ICoreGiftCore;
import com.xiaofeng.xchat_core.im.custom.bean.CoreBannerTreasureBoxAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreGameTipAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreIMCustomAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreLuckyBagAnimAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreLuckyBagAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreMultiGiftAttachment;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.IMNetEaseManager;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.GameFloat;
import com.xiaofeng.xchat_core.user.bean.GameMenuBean;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import app.anim.AnimationInfo;

import java.util.List;

/**
 * 横幅动画集中处理者
 */
public class BannerController implements GameBannerHolder.OnBannerClickListener {
    /**
     * Host screen, used to build both holders, reach the gift helper's views and open menus,
     * dialogs and other rooms; the gift-helper methods below check it and each view in the chain
     * for null before use.
     */
    private AVRoomMvpActivityV2 activity;
    /**
     * Created on the first getBannerAnim call, with this controller registered as its click
     * listener.
     */
    private GameBannerHolder bannerAnim;
    /**
     * 房间用户进场动画处理者
     */
    private RoomEntryPresenter roomEntry;

    /**
     * Only stores the activity; neither holder exists until something first needs it.
     */
    public BannerController(AVRoomMvpActivityV2 activity) {
        this.activity = activity;
    }

    /**
     * 处理指定横幅消息
     */
    private void dispatchMessage(CoreChatRoomMessage message) {
        // Converts one chat-room message into banner items chosen by attachment class; any other
        // attachment class, and treasure-box attachments whose sub-type is not 6, produce nothing.
        if (null == message) {
            return;
        }
        CoreIMCustomAttachment attachment = message.getAttachment();
        if (attachment instanceof CoreGameTipAttachment) {
            CoreGameTipAttachment gameTip = (CoreGameTipAttachment) attachment;
            // Uses the tip's own game when the version core knows it, showing that game's icon and
            // the tip's gold amount as the content.
            GameMenuBean gameBean = CoreImplManager.getCore(VersionsCore.class).getGameBean(gameTip.getGameId());
            if(gameBean != null){
                getBannerAnim().showIfEnabled(new BannerMessage(gameTip.getGameId(), gameTip.getAvatar(), gameTip.getGold(),
                        gameBean.getGameIconUrl(),gameTip.getNick()));
            }else {
                // Fallback when the tip's game is unknown: borrows the floating game's open id and
                // icon, but only if that id is positive and itself resolves to a game; otherwise
                // the tip is dropped.
                GameFloat gameFloat = CoreImplManager.getCore(VersionsCore.class).getGameFloat();
                if(gameFloat != null && gameFloat.getOpenGameId() > 0 && CoreImplManager.getCore(VersionsCore.class).getGameBean(gameFloat.getOpenGameId()) != null){
                    getBannerAnim().showIfEnabled(new BannerMessage(gameFloat.getOpenGameId(), gameTip.getAvatar(), gameTip.getGold(),
                            gameFloat.getShowGameIcon(),gameTip.getNick()));
                }
            }
          
        } else if (attachment instanceof CoreMultiGiftAttachment) {
            CoreMultiGiftAttachment multiAttach = (CoreMultiGiftAttachment) attachment;
            // A multi-gift attachment can carry several receivers, and each one yields its own
            // banner, so one message may produce several.
            List<CoreMultiGiftReceiveInfo> list = multiAttach.getMultiGiftReceiveInfoList();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    CoreMultiGiftReceiveInfo info = list.get(i);
                    BannerMessage bannerMessage = null;
                    // 本房间更高等级
                    int bannerLevel = 0;
                    boolean isCurrentRoom = IMNetEaseManager.get().isCurrentRoom(info.getRoomUid());
                    CoreGiftInfo giftInfo = CoreImplManager.getCore(ICoreGiftCore.class).findGiftInfoById(info.getGiftId());
                    boolean isAll = (giftInfo != null && giftInfo.isAll());
                    boolean isBrotherGift = (giftInfo != null && giftInfo.isBrotherGift());
                    // Raw rank before toBannerLevel: an all-flagged gift in this room gives 1, any
                    // other gift in this room 2, an all-flagged gift in another room 3, anything
                    // else 0; a gift id with no known definition counts as neither all nor
                    // brother.
                    if (isCurrentRoom) {
                        bannerLevel = isAll ? 1 : 2;
                    } else {
                        bannerLevel = isAll ? 3 : 0;
                    }
                    boolean customGift =(giftInfo != null && giftInfo.isCustomGift());
                    // The attachment's sub-type picks the constructor and so the banner type: 1
                    // gives type 6 for CP or brother gifts and type 3 otherwise, 2 gives type 4,
                    // and 3 gives type 5 with the awarded gold.
                    if (multiAttach.getSecond() == 1) {
                        //CP礼物
                        if (info.getIsCpGift() == 1 || isBrotherGift) {
                            // The CP level is used when the CP flag is 1, otherwise the brother
                            // level; the constructor then files the value under brotherLevel or
                            // cpLevel according to the brother flag.
                            int level = info.getIsCpGift() == 1 ? info.getCpLevel() : info.getBrotherLevel();
                            bannerMessage = new BannerMessage(info.getMsgId(), info.getRoomId(), info.getAvatar(), info.getTargetAvatar(),
                                    info.getGiftId(), info.getGiftNum(), level, isBrotherGift)
                                    .setNick(info.getNick())
                                    .setTargetNick(info.getTargetNick())
                                    .setRoomTitle(info.getRoomTitle())
                                    .setRoomUid(info.getRoomUid())
                                    .setRoomLock(info.getRoomLock())
                                    .setSendGiftLevel(info.getSendGiftLevel())
                                    .setAll(isAll);
                        } else {
                            // Only this plain gift form records the custom-gift flag.
                            bannerMessage = new BannerMessage(info.getMsgId(),
                                    info.getRoomId(), info.getAvatar(), info.getTargetAvatar(),
                                    info.getGiftId(), info.getGiftNum())
                                    .setTargetNick(info.getTargetNick())
                                    .setNick(info.getNick())
                                    .setRoomTitle(info.getRoomTitle())
                                    .setRoomUid(info.getRoomUid())
                                    .setSendGiftLevel(info.getSendGiftLevel())
                                    .setRoomLock(info.getRoomLock())
                                    .setCustomGift(customGift)
                                    .setAll(isAll);
                        }
                    } else if (multiAttach.getSecond() == 2) {
                        bannerMessage = new BannerMessage(info.getMsgId(), info.getRoomId(), info.getGiftId(), info.getGiftNum(), info.getNick(), info.getAvatar())
                                .setRoomTitle(info.getRoomTitle())
                                .setRoomUid(info.getRoomUid())
                                .setSendGiftLevel(info.getSendGiftLevel())
                                .setRoomLock(info.getRoomLock());
                    } else if (multiAttach.getSecond() == 3) {
                        bannerMessage = new BannerMessage(info.getMsgId(), info.getRoomId(), info.getGiftId(), info.getGiftNum(), info.getNick(),
                                info.getAvatar(), info.getAwardGoldNum())
                                .setSendGiftLevel(info.getSendGiftLevel())
                                .setRoomTitle(info.getRoomTitle())
                                .setRoomUid(info.getRoomUid())
                                .setRoomLock(info.getRoomLock());
                    }
                    // For any other sub-type bannerMessage stays null, and no level or jump room id is
                    // applied.
                    if (null != bannerMessage) {
                        // Example: an all-flagged gift sent in another room has raw rank 3, which
                        // maps to level 3; the same gift in this room has rank 1 and becomes level
                        // 5, while a non-all gift elsewhere ends at level 0.
                        bannerMessage.setLevel(toBannerLevel(bannerLevel));
                        // Set in a separate call because setUniqueRoomId does not return the
                        // message; getJumpRoomId prefers this id when it is positive.
                        bannerMessage.setUniqueRoomId(info.getUniqueRoomId());
                    }
                    getBannerAnim().showIfEnabled(bannerMessage);
                }
            }
        } else if (attachment instanceof CoreBannerTreasureBoxAttachment && attachment.getSecond() == 6) {
            CoreBannerTreasureBoxAttachment boxAttachment = (CoreBannerTreasureBoxAttachment) attachment;
            List<CoreBannerTreasureBoxAttachment.ListBean> list = boxAttachment.getList();
            if (EmptyUtils.isNotEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    CoreBannerTreasureBoxAttachment.ListBean bean = list.get(i);
                    if (null != bean) {
                        // Arguments go by position: draw seconds, room id, room uid, room title,
                        // room avatar and box level.
                        BannerMessage bannerMessage = new BannerMessage(bean.getDrawSecond(), bean.getRoomId(), bean.getRoomUid(),
                                bean.getRoomTitle(), bean.getRoomAvatar(), bean.getBoxLevel());
                        // Raw rank 4 gives level 2 for every treasure-box banner; null entries in
                        // the list are skipped.
                        bannerMessage.setLevel(toBannerLevel(4));
                        bannerMessage.setUniqueRoomId(bean.getUniqueRoomId());
                        getBannerAnim().showIfEnabled(bannerMessage);
                    }
                }
            }
        } else if (attachment instanceof CoreLuckyBagAnimAttachment) {

            CoreLuckyBagAnimAttachment luckyAttachment = (CoreLuckyBagAnimAttachment) attachment;
            List<CoreLuckyBagAttachment> list = luckyAttachment.getList();
            if (EmptyUtils.isNotEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    CoreLuckyBagAttachment bean = list.get(i);
                    if (null != bean) {
                        // The tip text comes from a string resource: lucky-bag type 2 picks the
                        // sent-super string, and any other type the not-get string.
                        BannerMessage bannerMessage = new BannerMessage(bean.getMsgId(), bean.getAvatar(), bean.getNick(), bean.getAmount(), bean.getRoomId(),
                                bean.getRoomUid(), bean.getRoomTitle(), AppUtil.getAppString(bean.getType() == 2 ?
                                R.string.room_lucky_bag_sent_super : R.string.room_lucky_bag_result_not_get_tip_1), bean.getBlessingBagId(), bean.getServerTime());
                        // Raw rank 5 gives level 1 for every lucky-bag banner.
                        bannerMessage.setLevel(toBannerLevel(5));
                        bannerMessage.setUniqueRoomId(bean.getUniqueRoomId());
                        getBannerAnim().showIfEnabled(bannerMessage);
                    }
                }
            }
        }
    }

    /**
     * 横幅转等级
     */
    private int toBannerLevel(int bannerLevel) {
        // 1~5 依次映射为 5~1，其余为 0
        if (bannerLevel < 1 || bannerLevel > 5) {
            // Ranks outside 1 to 5, including the 0 given to non-all gifts from other rooms, end
            // at level 0.
            return 0;
        }
        // Example: rank 2 gives 6 - 2 = 4.
        return 6 - bannerLevel;
    }

    /**
     * 获取横幅动画View
     */
    private GameBannerHolder getBannerAnim() {
        if (null == bannerAnim) {
            // Built once on the banner frame id with this controller as click listener, so later
            // calls reuse the same holder.
            bannerAnim = new GameBannerHolder(activity, R.id.flyt_banner_anim, "test", null, this);
        }
        return bannerAnim;
    }

    /**
     * 获取房间用户进入动画View
     */
    private RoomEntryPresenter getRoomEntry() {
        if (null == roomEntry) {
            // Built once on the entry view id with no callback; every entry stop and visibility
            // call goes through here, so those calls also create it.
            roomEntry = new RoomEntryPresenter(activity, R.id.rev_entry, "entry", null);
        }
        return roomEntry;
    }

    /**
     * 释放所有动画
     */
    public void release() {
        // Same as stopAll; it hides no views and keeps both holders for reuse.
        stopAll();
    }

    @Override
    public void onBannerClick(BannerMessage bean) {
        // Type 1 (game-tip banners) opens that game's menu, but only while no room game is
        // showing.
        if(bean.getType() == 1 && activity != null
                && (activity.getRoomGame() == null || (!activity.getRoomGame().isOnShowing()))){
            GameMenuBean gameBean = CoreImplManager.getCore(VersionsCore.class).getGameBean(bean.getGameId());
            activity.showGameMenu(gameBean);
        }else if((bean.getType() == 3 ||
                bean.getType() == 6 ||
                bean.getType() == 4 ||
                bean.getType() == 5 ||
                bean.getType() == 7 ||
                bean.getType() == 8) && activity != null){
            // Compared by room id, so tapping a banner that came from the room already open only
            // shows a toast.
            if (AvRoomDataManager.get().getRoomInfo().getRoomId() == bean.getRoomId()) {
                AppUtil.showToastRes(R.string.already_in_the_room);
                return;
            }

            // A showing room game blocks the jump without any message.
            if((activity.getRoomGame() != null && activity.getRoomGame().isOnShowing())){
                return;
            }
            // A lock value of 1 stops the jump with a toast before any dialog appears.
            if (bean.getRoomLock() == 1) {
                AppUtil.showToastRes(R.string.game_tips_enter_lock_room_error);
                return;
            }
            // The prompt shows getJumpRoomId, which may be the unique id rather than the raw room
            // id, while navigation below uses the room uid.
            new DialogManager(activity.getContext()).showOkCancelDialog(AppUtil.getAppStringFormatted(R.string.banner_jump_room,
                    bean.getJumpRoomId()), AppUtil.getAppString(R.string.common_confirm),
                    AppUtil.getAppString(R.string.common_cancel), new DialogManager.AbsOkDialogListener() {
                        @Override
                        public void onOk() {
                            PageNavigator.openAvRoomWithFlag(activity, bean.getRoomUid(), true, 20020);
                            // Records the banner's message id with the IM manager after navigation
                            // starts.
                            IMNetEaseManager.get().setMsgId(bean.getMsgId());
                            // Lucky-bag banners (type 7) also store the bag id as the jump target
                            // and cache it together with its server time.
                            if (bean.getType() == 7){
                                AvRoomDataManager.get().setJumpLuckyBagId(bean.getBlessingBagId());
                                IMNetEaseManager.get().getMinimizeCacheManager().saveLastLuckyBag(bean.getBlessingBagId(),
                                        bean.getServerTime());
                            }
                        }
                    });
        }

    }

    /**
     * 房间相关事件进动画消息入口
     */
    public void onRoomEvent(AnimationInfo animationInfo) {
        // Type 1 must also be a chat-room message and type 2 a member-arrival record; any other
        // type, or a class that does not match, is ignored.
        if (animationInfo == null) {
            return;
        }
        if (animationInfo.getType() == 1) {
            if (animationInfo instanceof CoreChatRoomMessage) {
                dispatchMessage((CoreChatRoomMessage) animationInfo);
            }
        } else if (animationInfo.getType() == 2) {
            if (animationInfo instanceof CoreRoomMemberComeInfo) {
                getRoomEntry().showEntry((CoreRoomMemberComeInfo) animationInfo);
            }
        }
    }

    /**
     * 停止所有动画
     */
    public void stopAll() {
        // Order: the top layers (first level, side, notice), then the game float and room entry,
        // then the banner holder.
        stopTop();
        stopBanners();
        stopBannerAnim();
    }

    /**
     * 停止礼物浮窗动画
     */
    public void stopGameFloat() {
        if (activity == null || activity.getRoomGiftHelper() == null
                || activity.getRoomGiftHelper().getGameFloatView() == null) {
            return;
        }

        activity.getRoomGiftHelper().getGameFloatView().stopFloatAnim();
    }

    /**
     * 停止礼物及游戏横幅动画
     */
    public void stopBanners() {
        // Covers the game float and the entry presenter but not the banner holder, which only
        // stopBannerAnim resets.
        stopGameFloat();
        stopRoomEntry();
    }

    /**
     * 停止房间用户进入动画
     */
    public void stopRoomEntry() {
        // May create the presenter if no entry event has arrived yet.
        getRoomEntry().reset();
    }

    /**
     * 停止顶部走马灯动画
     */
    public void stopNotice() {
        if (activity == null || activity.getRoomGiftHelper() == null
                || activity.getRoomGiftHelper().getNoticeView() == null) {
            return;
        }

        activity.getRoomGiftHelper().getNoticeView().stopNoticeAnim();
    }

    /**
     * 停止侧边动画
     */
    public void stopSide() {
        if (activity == null || activity.getRoomGiftHelper() == null
                || activity.getRoomGiftHelper().getSideView() == null) {
            return;
        }

        activity.getRoomGiftHelper().getSideView().stopSideAnim();
    }

    /**
     * 停止顶部动画
     */
    public void stopTop() {
        stopFirst();
        stopSide();
        stopNotice();
    }

    /**
     * 停止顶部一级动画
     */
    public void stopFirst() {
        if (activity == null || activity.getRoomGiftHelper() == null
                || activity.getRoomGiftHelper().getFirstLevelView() == null) {
            return;
        }

        activity.getRoomGiftHelper().getFirstLevelView().stopFirstLevelAnim();
    }

    /**
     * 停止所有横幅动画
     */
    public void stopBannerAnim() {
        // Resets the lazily built banner holder, creating it first if needed.
        getBannerAnim().reset();
    }

    /**
     * 重置所有View
     */
    public void resetVisibility() {
        // Makes all five animation layers visible; it does not restart any animation.
        setTopVisibility(View.VISIBLE);
        setNoticeVisibility(View.VISIBLE);
        setSideVisibility(View.VISIBLE);
        setGameFloatVisibility(View.VISIBLE);
        setEntryVisibility(View.VISIBLE);
    }

    /**
     * 按标记停止对应动画
     */
    public void applyVisibility(int flag, boolean given) {
        // A true given does nothing; only false leads to a stop, and this method never changes
        // visibility.
        if (given) {
            return;
        }
        // Example: flag 1 stops the first-level, side and notice layers, and flag 5 stops the game
        // float and room entry; flags outside 1 to 8 are ignored.
        switch (flag) {
            case 1:
                stopTop();
                break;
            case 2:
                stopFirst();
                break;
            case 3:
                stopSide();
                break;
            case 4:
                stopNotice();
                break;
            case 5:
                stopBanners();
                break;
            case 6:
                stopRoomEntry();
                break;
            case 7:
                stopGameFloat();
                break;
            case 8:
                stopBannerAnim();
                break;
        }
    }

    /**
     * 隐藏所有
     */
    public void hideAll() {
        // The side view is left as it is, unlike resetVisibility, which also restores it.
        setTopVisibility(View.GONE);
        setNoticeVisibility(View.GONE);
        setGameFloatVisibility(View.GONE);
        setEntryVisibility(View.GONE);
    }

    /**
     * 开始进场动画
     */
    public void startEntry() {
        // Delegates to the presenter's inherited release method.
        getRoomEntry().release();
    }

    /**
     * 取消房间相关事件动画
     */
    public void cancelEntry() {
        getRoomEntry().cancel();
    }

    /**
     * 设置礼物浮窗的可视性
     */
    public void setGameFloatVisibility(int visibility) {
        if (activity == null || activity.getRoomGiftHelper() == null
                || activity.getRoomGiftHelper().getGameFloatView() == null) {
            return;
        }

        activity.getRoomGiftHelper().getGameFloatView().setVisibility(visibility);
    }

    /**
     * 设置房间相关事件的可视性
     */
    public void setEntryVisibility(int visibility) {
        // The entry view exists only once the presenter's view is ready, so before then this call
        // changes nothing.
        if (getRoomEntry().getEntryView() != null) {
            getRoomEntry().getEntryView().setVisibility(visibility);
        }
    }

    /**
     * 设置顶部走马灯的可视性
     */
    public void setNoticeVisibility(int visibility) {
        if (activity == null || activity.getRoomGiftHelper() == null
                || activity.getRoomGiftHelper().getNoticeView() == null) {
            return;
        }

        activity.getRoomGiftHelper().getNoticeView().setVisibility(visibility);
    }

    /**
     * 设置礼物侧边动画可视性
     */
    public void setSideVisibility(int visibility) {
        if (activity == null || activity.getRoomGiftHelper() == null
                || activity.getRoomGiftHelper().getSideView() == null) {
            return;
        }

        activity.getRoomGiftHelper().getSideView().setVisibility(visibility);
    }

    /**
     * 设置顶部动画可视性
     */
    public void setTopVisibility(int visibility) {
        if (activity == null || activity.getRoomGiftHelper() == null
                || activity.getRoomGiftHelper().getFirstLevelView() == null) {
            return;
        }

        activity.getRoomGiftHelper().getFirstLevelView().setVisibility(visibility);
    }

}
