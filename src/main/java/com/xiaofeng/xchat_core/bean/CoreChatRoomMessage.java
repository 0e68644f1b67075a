/*
 * Represents one entry in a chat-room message list. It holds the raw message (room ids, content,
 * route, send type, sending member, custom attachment and JSON payload) plus display state that
 * callers set through setters, such as the styled name and content, background, bubble and
 * head-wear proxies, reply bean, badge and rainbow-nick data, and two free extra-data slots.
 * Sender details like avatar, nick, uid, levels and badges are read through the attached
 * CoreIMChatRoomMember. Each such getter returns an empty string, 0, null or an empty list when no
 * member is set. Image-load callbacks reaching onLoadSuccess are passed on to a weakly held
 * listener registered with setListener.
 */
package com.xiaofeng.xchat_core.bean;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xiaofeng.xchat_core.bean.dress.RainbowNickBean;
import com.xiaofeng.xchat_core.dynamic.SVGAKVEntity;
import com.xiaofeng.xchat_core.im.custom.bean.CoreIMCustomAttachment;
import com.xiaofeng.xchat_core.manager.BubbleProxy;
import com.xiaofeng.xchat_core.manager.HeadWearProxy;
import com.xiaofeng.xchat_core.widget.UrlIImageSpan;
import com.xiaofeng.xchat_core.widget.badge.BadgeBean;
import com.xiaofeng.xchat_core.widget.badge.UserTagBean;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import app.anim.AnimationInfo;

import app.config.AppEnvironment;

import app.proxy.DebugHandlerProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Besides being a list item through getItemType, it acts as an image-span listener only to relay
 * onLoadSuccess to whatever listener setListener last stored.
 */
public class CoreChatRoomMessage extends AnimationInfo implements MultiItemEntity, UrlIImageSpan.OnImageSpanListener {

    private long rid;//房间ID
    /**
     * Sender of the message, and it may be null; every accessor below that reads through it checks
     * for null first and falls back to an empty value.
     */
    private CoreIMChatRoomMember imChatRoomMember;
    private String room_id;
    private String content;
    private String route;

    /**
     * Built elsewhere and only stored here; nothing in this class fills or updates it.
     */
    private SpannableStringBuilder mRealName;//昵称跟系统消息连在一起
    private CharSequence mRealContent;//文本消息
    private Drawable mBackground;//背景,用于背景替换
    private int itemType;
    private BubbleProxy mBubbleProxy;
    private HeadWearProxy mHeadWearProxy;

    /**
     * Set only by setNick and read only by getThisNick; getNick and getSendName ignore it and read
     * the member's nick instead.
     */
    private String nick;//设置别人的nick时用此字段
    private UserTagBean mUserBadgeBean;//用户勋章数据
    private RainbowNickBean colorNameBean; // 彩色昵称

    /**
     * 图片加载完成，通知监听者
     */
    @Override
    public void onLoadSuccess() {
        // With no listener set, or once the referent has been collected, the callback is dropped
        // instead of failing.
        if (mWeakImageSpanListener != null && mWeakImageSpanListener.get() != null)
            mWeakImageSpanListener.get().onLoadSuccess();
    }

    /**
     * 这里弱引用，为了每个UrlImageAnim播放完成时能同事监听到
     */
    private WeakReference<UrlIImageSpan.OnImageSpanListener> mWeakImageSpanListener;

    /**
     * Passing null still creates a reference whose get() returns null, so onLoadSuccess then does
     * nothing.
     */
    public void setListener(UrlIImageSpan.OnImageSpanListener listener) {
        this.mWeakImageSpanListener = new WeakReference<UrlIImageSpan.OnImageSpanListener>(listener);
    }

    //房间系统消息
    public static final int MSG_TYPE_NORMAL = 0;//正常发言
    public static final int MSG_TYPE_OFFICIAL = 1;//官方(bi信)
    public static final int MSG_TYPE_SEND_TEXT = 3;//riman发言
    public static final int MSG_TYPE_SYSTEM_MSG = 4;//系统消息
    public static final int MSG_TYPE_NOTICE = 5;//公告（房间头部）
    public static final int MSG_TYPE_FACE_MSG = 6;//表情
    public static final int MSG_TYPE_LUCKY_GAME_MSG = 7;//我要抽奖
    public static final int MSG_TYPE_ACTIVE_GAME_MSG = 8;//活动
    public static final int MSG_TYPE_GIFT_BACK = 9;//展示礼物领取
    public static final int MSG_TYPE_REPLY_MSG = 10;//回复消息
    public static final int MSG_TYPE_DEBUG_MSG = 11;//开发者调试消息
    public static final int MSG_TYPE_NOT_SHOW = 999;//跟业务无关，纯粹显示到列表上的消息

    public static final int SEND_TYPE_TEXT = 1;//文本消息
    public static final int SEND_TYPE_IMAGE = 2;// 图片

    /**
     * Defaults to SEND_TYPE_TEXT (1), so a message whose send type is never set reads as text; the
     * setter accepts any int.
     */
    private int send_type = SEND_TYPE_TEXT;
    private SafeJsonObject json;

    /**
     * 用于点击事件的ACTION
     */
    public static final int ACTION_SHOW_USER_INFO_DIALOG = 0;
    public static final int ACTION_OPEN_ACTIVE_GAME = 1;
    public static final int ACTION_SHOW_LUCKY_BAG = 2;
    public static final int ACTION_JUMP_OTHER_ROOM = 3;

    /**
     * Holds one of the ACTION_ codes; left unset it is 0, the same as
     * ACTION_SHOW_USER_INFO_DIALOG, so an unset action cannot be told apart from that one.
     */
    private int mAction;

    // 最近一次回复的文本内容
    private CoreReplyBean mReplyBean;

    // 当前类型的子类型
    private int mSubType;

    //用于前端扩展处理
    private Object mExtraData;
    private Object mExtraData1;

    public int getAction() {
        return mAction;
    }

    public void setAction(int mAction) {
        this.mAction = mAction;
    }

    /**
     * Returns 0 until setItemType is called, since nothing else assigns itemType.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public CoreChatRoomMessage() {
    }

    /**
     * Sets only room_id and content; rid, the member and all display fields stay unset.
     */
    public CoreChatRoomMessage(String room_id, String content) {
        this.room_id = room_id;
        this.content = content;
    }

    public void setRealName(SpannableStringBuilder mRealName) {
        this.mRealName = mRealName;
    }

    public void setRealContent(CharSequence mRealContent) {
        this.mRealContent = mRealContent;
    }

    public SpannableStringBuilder getRealName() {
        return mRealName;
    }

    public CharSequence getRealContent() {
        return mRealContent;
    }

    public void setBackground(Drawable mBackground) {
        this.mBackground = mBackground;
    }

    public Drawable getBackground() {
        return mBackground;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public BubbleProxy getBubbleProxy() {
        return mBubbleProxy;
    }

    public void setBubbleProxy(BubbleProxy bubbleProxy) {
        this.mBubbleProxy = bubbleProxy;
    }

    public void setHeadWearProxy(HeadWearProxy headWearProxy) {
        this.mHeadWearProxy = headWearProxy;
    }

    public HeadWearProxy getHeadWearProxy() {
        return mHeadWearProxy;
    }

    public void setReplyBean(CoreReplyBean replyBean) {
        this.mReplyBean = replyBean;
    }

    /**
     * Reply status comes only from whether a reply bean is present, so setReplyBean(null) turns it
     * off.
     */
    public boolean isReplyMsg(){
        return mReplyBean != null;
    }

    public CoreReplyBean getReplyBean(){
        return mReplyBean;
    }

    public String getThisNick() {
        return nick;
    }

    private CoreIMCustomAttachment attachment;

    public CoreIMCustomAttachment getAttachment() {
        return attachment;
    }

    public void setAttachment(CoreIMCustomAttachment obj) {
        attachment = obj;
    }

    public SafeJsonObject getJson() {
        return json;
    }

    public void setJson(SafeJsonObject json) {
        this.json = json;
    }

    /**
     * Returns null rather than an empty entity when no member is attached.
     */
    public SVGAKVEntity getSvgakvEntity() {
        if (imChatRoomMember == null) {
            return null;
        }
        return imChatRoomMember.getSvgakvEntity();
    }

    public void setExtraData(Object obj) {
        this.mExtraData = obj;
    }

    public Object getExtraData() {
        return mExtraData;
    }

    public void setExtraData1(Object obj) {
        this.mExtraData1 = obj;
    }

    public Object getExtraData1() {
        return mExtraData1;
    }

    @Override
    public String toString() {
        // Shows the member through its own toString and leaves out rid and all display fields such
        // as mRealName, the proxies and the badges.
        return "ChatRoomMessage{" +
                "room_id='" + room_id + '\'' +
                ", content='" + content + '\'' +
                ", route='" + route + '\'' +
                ", imChatRoomMember=" + (imChatRoomMember != null ? imChatRoomMember.toString() : null) +
                ", attachment=" + attachment +
                '}';
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public CoreIMChatRoomMember getImChatRoomMember() {
        return imChatRoomMember;
    }

    public void setImChatRoomMember(CoreIMChatRoomMember imChatRoomMember) {
        this.imChatRoomMember = imChatRoomMember;
    }

    /**
     * Parses the member's account as a decimal long. A missing member gives 0 directly, and a null
     * or non-numeric account such as "abc" makes the parse throw, which is caught and printed
     * before 0 is returned. So 0 does not tell a missing sender from a bad account.
     */
    public long getUid() {
        try {
            if (imChatRoomMember != null) {
                return Long.parseLong(imChatRoomMember.getAccount());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Null or empty input never matches, even against a member whose account is also empty;
     * otherwise the compare is exact and case-sensitive.
     */
    public boolean isSameUser(String account) {
        return !TextUtils.isEmpty(account)
                && imChatRoomMember != null
                && account.equals(imChatRoomMember.getAccount());
    }

    public long getRid() {
        return rid;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    /**
     * Falls back to an empty string, not null, when no member is attached; the member's own value
     * is passed through unchanged.
     */
    public String getAvatar() {
        if (imChatRoomMember != null) {
            return imChatRoomMember.getAvatar();
        }
        return "";
    }

    public String getNick() {
        if (imChatRoomMember != null) {
            return imChatRoomMember.getNick();
        }
        return "";
    }

    public long getErbanNo() {
        if (imChatRoomMember != null) {
            return imChatRoomMember.getErban_no();
        }
        return 0L;
    }

    /**
     * 获取用户贵族等级
     */
    public int getNobleId() {
        // 如果需要更换贵族ID
        if ((AppEnvironment.isTestAppInstalled()
                && DebugHandlerProxy.getInstance().isChangeVipId())) {
            return DebugHandlerProxy.getInstance().getTestNobleId();
        }

        if (imChatRoomMember != null) {
            return imChatRoomMember.getNoble_id();
        }
        return 0;
    }

    //获取用户cp等级
    public int getCp_level() {
        if (imChatRoomMember != null) {
            return imChatRoomMember.getCp_level();
        }
        return 0;
    }

    public String getCpAvatar() {
        if (imChatRoomMember != null) {
            return imChatRoomMember.getCp_avatar();
        }
        return "";
    }

    //获取用户魅力等级
    public int getCharmLevel() {
        if (imChatRoomMember != null) {
            return imChatRoomMember.getCharmLevel();
        }
        return 0;
    }

    //获取用户财富等级
    public int getExperLevel() {
        if (imChatRoomMember != null) {
            return imChatRoomMember.getExperLevel();
        }
        return 0;
    }

    public String getSendName() {
        if (imChatRoomMember != null) {
            return imChatRoomMember.getNick();
        }
        return "";
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    /**
     * Writes into the attached member object rather than this message, and the value is dropped
     * when no member is set; getNobleId may still report the debug id instead.
     */
    public void setNobleId(int noble_id) {
        if (imChatRoomMember != null) {
            imChatRoomMember.setNoble_id(noble_id);
        }
    }

    public int getSend_type() {
        return this.send_type;
    }

    public void setSend_type(int send_type) {
        this.send_type = send_type;
    }

    /**
     * 勋章
     */
    public List<BadgeBean> getUserBadge() {
        if (imChatRoomMember == null) return new ArrayList<>();
        return imChatRoomMember.getUser_badge();
    }

    /**
     * 获取经过处理的用户勋章数据
     */
    public UserTagBean getUserBadgeBean() {
        return mUserBadgeBean;
    }

    /**
     * 用户勋章数据设置
     */
    public void setUserBadgeBean(UserTagBean mUserBadgeBean) {
        this.mUserBadgeBean = mUserBadgeBean;
    }

    public void setColoNameBean(RainbowNickBean nickBean) {
        this.colorNameBean = nickBean;
    }

    public RainbowNickBean getColorNameBean() {
        return this.colorNameBean;
    }


    /**
     * Source retention only, so the annotation leaves no trace in compiled classes and nothing
     * checks values at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SendType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionType {
    }
}
