package com.xiaofeng.xchat_core.room.model;

import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RetrofitClient;

import nq.ResultCallback;

import qv.e_2;
import qv.o_2;

import tr.m_2;

public class CoreLightChatRoomModel extends CoreRoomBaseModel {


    /**
     * The service is created once for each model instance.
     */
    private final LightChatRoomService mLightChatRoomService = RetrofitClient.getInstance().create(LightChatRoomService.class);

    //点赞
    public void praise(int isLive, long uid, ResultCallback<String> callback) {
        // isLive is sent as the form field "type" and uid as "likedUid". The liker's ticket and
        // uid come from the auth core.
        execute(mLightChatRoomService.praise(
                CoreImplManager.getCore(ICoreAuthCore.class).getTicket(),
                CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid(),
                isLive, uid)
                .z(cs.a_2.b())
                .D(cs.a_2.b())
                .o(vr.a_2.a()), callback);

    }

    public interface LightChatRoomService {
        //点赞
        @e_2
        @o_2("fans/like")
        m_2<ServiceResult<String>> praise(@qv.c_2("ticket") String ticket, @qv.c_2("uid") long uid, @qv.c_2("type") int type, @qv.c_2("likedUid") long likedUid);

    }

}
