/*
 * Holds the state flags shared by the voice room's concrete audio engines, and answers the
 * IBaseAudioEvent state queries from them. Subclasses must set these fields, because this class
 * only reads them, and every flag starts false until a subclass changes it.
 */
package com.xiaofeng.xchat_core.manager.audio;

import com.xiaofeng.xchat_core.bean.CoreRoomSpeakInfo;

import java.util.List;

/**
 * 语聊房内部的音频管理类
 */

public abstract class BaseAudioEngine implements IBaseAudioEvent {

    protected long mUid;
    protected boolean isMute;//静麦
    protected boolean isRemoteMute;//远端静音
    protected boolean isJoinChannel;//是否加入频道
    protected boolean isBroadcasterRole;//是否是广播角色（只有观众角色和广播角色）
    protected boolean isMuteLocalAudioStream;//停止和继续发送本地音频流
    protected boolean isMuteRecord;//停止和继续本地录音
    protected List<CoreRoomSpeakInfo> mSpeakQueueMembersPosition;//麦位元素
    protected boolean mNeedRecord;//是否录音

    /**
     * 是否是听众角色 true 是听众 false 发布者
     */
    @Override
    public boolean isAudienceRole() {
        // Audience is the negation of the broadcaster flag, so there are only two roles, and an
        // engine that never set the flag reports audience.
        return !isBroadcasterRole;
    }

    /**
     * 是否加入过频道
     */
    @Override
    public boolean isJoinChannel() {
        return isJoinChannel;
    }

    /**
     * 是否静音
     */
    @Override
    public boolean isMute() {
        return isMute;
    }

    /**
     * 是否停止发送本地流
     */
    public boolean isMuteLocalAudioStream() {
        return isMuteLocalAudioStream;
    }

    public boolean isMuteRecord() {
        return isMuteRecord;
    }

    /**
     * 自己是否被静音
     */
    @Override
    public boolean isRemoteMute() {
        return isRemoteMute;
    }
}
