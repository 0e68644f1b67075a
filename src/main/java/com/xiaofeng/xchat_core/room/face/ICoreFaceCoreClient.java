/*
 * Client callback interface for emotion playback and lucky-game messages; each string constant
 * holds the exact name of the method declared right after it.
 */
package com.xiaofeng.xchat_core.room.face;

import com.xiaofeng.xchat_core.dynamic.FaceItem;
import com.xiaofeng.xchat_core.im.custom.bean.CoreLuckyGameAttachment;
import com.xiaofeng.xchat_framework.coremanager.ICoreClient;

public interface ICoreFaceCoreClient extends ICoreClient {
    String PLAY_EMOTION = "playEmotion";
    void playEmotion(FaceItem faceItem);

    String CORE_METHOD_RECEIVE_LUCKY_GAME = "receiveLuckyGame";
    void receiveLuckyGame(CoreLuckyGameAttachment attachment);
}
