package com.xiaofeng.xchat_core.room.model;

import android.text.TextUtils;

import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.ReUsedSocketManager;

import callback.ResultCallback;

/**
 * The model of the party room: the mic locks of {@link CoreCPRoomModel} and the ways up the mic.
 */
public class CoreHomePartyModel extends CoreCPRoomModel {

    /**
     * As {@link #upMicroPhone(int, String, String, boolean, ResultCallback)}; myIsAdmin: a super
     * admin takes the seat even when it is locked.
     */
    public void upMicroPhone(int micPosition, String account, String roomId, boolean isMute, boolean myIsAdmin,
                             ResultCallback<String> callback) {
        if (!myIsAdmin) {
            upMicroPhone(micPosition, account, roomId, isMute, callback);
            return;
        }
        long uid;
        long id;
        try {
            uid = Long.parseLong(account);
            id = Long.parseLong(roomId);
        } catch (NumberFormatException e) {
            if (callback != null) {
                callback.onError(-1, "bad account or room");
            }
            return;
        }
        AvRoomDataManager.get().mIsNeedOpenMic = !isMute;
        ReUsedSocketManager.get().updateQueue(id, micPosition, uid, true, reportCallback(callback));
    }

    /**
     * Puts account (or, without one, uid) on the mic at micPosition of the current room; isMute 1:
     * with the mic closed.
     */
    public void updataQueueExBySdk(int micPosition, String account, ResultCallback<String> callback, long uid,
                                   int isMute, int type) {
        String who = TextUtils.isEmpty(account) ? String.valueOf(uid) : account;
        upMicroPhone(micPosition, who, String.valueOf(AvRoomDataManager.get().getRoomInfo().getRoomId()),
                isMute == 1, callback);
    }
}
