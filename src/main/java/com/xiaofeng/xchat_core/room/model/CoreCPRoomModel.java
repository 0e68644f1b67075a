/*
 * Sends mic-seat requests for a room. Opening or closing a position goes to the operateMicroPhone
 * endpoint, and locking or unlocking goes to the getlockMicroPhone endpoint. The four public
 * methods only fix the state value and choose the ticket, then delegate to the two private
 * builders. Every request also carries the current user's uid and passes the reply to the caller's
 * callback.
 */
package com.xiaofeng.xchat_core.room.model;

import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import java.util.Map;

public class CoreCPRoomModel extends CoreRoomBaseModel {
    //开麦，关麦
    private void openOrCloseMicroPhone(int postion, int state, long uid, String ticket, RxNetClient.ResponseCallback response) {
        Map<String, String> param = CoreParamUtil.getDefaultParam();
        param.put("position", "" + postion);
        param.put("state", "" + state);//开麦0，关麦1
        // The uid argument here is the room owner's uid, sent as roomUid; the acting user is added
        // below as uid.
        param.put("roomUid", "" + uid);
        param.put("ticket", ticket);
        param.put("uid", "" + CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
        RxNetClient.getInstance().request(UriProvider.operateMicroPhone(), param, response);
    }

    //加锁，解锁
    private void operateMicroPhone(int postion, String type, String roomUid, String ticket, RxNetClient.ResponseCallback response) {
        Map<String, String> param = CoreParamUtil.getDefaultParam();
        param.put("position", "" + postion);
        // type is the lock state string: lockMicroPhone passes "1" and unLockMicroPhone passes
        // "0".
        param.put("state", type);
        param.put("roomUid", roomUid);
        param.put("ticket", ticket);
        param.put("uid", "" + CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
        RxNetClient.getInstance().request(UriProvider.getlockMicroPhone(), param, response);
    }

    // 关闭麦位
    public void closeMicroPhone(int positon, long uid, RxNetClient.ResponseCallback response) {
        // Open and close read the ticket from the auth core, while lock and unlock use the ticket
        // the caller passes in.
        openOrCloseMicroPhone(positon, 1, uid, CoreImplManager.getCore(ICoreAuthCore.class).getTicket(), response);
    }

    // 锁麦接口
    public void lockMicroPhone(int positon, String uid, String ticket, RxNetClient.ResponseCallback response) {
        operateMicroPhone(positon, "1", uid, ticket, response);
    }

    // 开启麦位
    public void openMicroPhone(int positon, long uid, RxNetClient.ResponseCallback response) {
        openOrCloseMicroPhone(positon, 0, uid, CoreImplManager.getCore(ICoreAuthCore.class).getTicket(), response);
    }

    // 解锁麦位
    public void unLockMicroPhone(int position, String uid, String ticket, RxNetClient.ResponseCallback response) {
        operateMicroPhone(position, "0", uid, ticket, response);
    }
}
