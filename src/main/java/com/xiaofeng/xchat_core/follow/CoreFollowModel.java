package com.xiaofeng.xchat_core.follow;

import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.IMNetEaseManager;
import com.xiaofeng.xchat_core.manager.RoomEvent;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetManager;

import qv.e_2;
import qv.f_2;
import qv.o_2;

import tr.t_2;
import tr.u_2;
import tr.w_2;
import tr.x_2;

import vr.a_2;

import function.h_2;

public class CoreFollowModel {
    private static CoreFollowModel INSTANCE;

    private Api api;

    private CoreFollowModel() {
        api = RxNetManager.getInstance().create(Api.class);
    }

    /**
     * Creates the single shared instance on first use and returns that same instance after that.
     */
    public static CoreFollowModel get() {
        if (INSTANCE == null) {
            synchronized (CoreFollowModel.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CoreFollowModel();
                }
            }
        }
        return INSTANCE;
    }

    interface Api {
        //关注和取消关注 1（关注） or 2（取消关注）
        @o_2("/fans/like")
        @e_2
        t_2<ServiceResult> follow(
                @qv.c_2("ticket") String ticket,
                @qv.c_2("uid") String uid,
                @qv.c_2("type") String type,
                @qv.c_2("likedUid") String likedUid
        );

        @f_2("/fans/islike")
        t_2<ServiceResult<Boolean>> isFollowed(@qv.t_2("uid") String uid, @qv.t_2("isLikeUid") String likedUid);
    }

    /**
     * Follows or unfollows likedUid as the current user, and also posts a room event carrying the
     * outcome.
     */
    public t_2<ServiceResult> follow(final long likedUid, final boolean follow) {
        //关注和取消关注 1（关注） or 2（取消关注）
        String ticket = CoreImplManager.getCore(ICoreAuthCore.class).getTicket();
        String uid = String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
        return api.follow(ticket, uid, follow ? "1" : "2", String.valueOf(likedUid))
                .h(cs.a_2.b())
                .d(a_2.a())
                .c(new h_2<ServiceResult, x_2<? extends ServiceResult>>() {
                    // The room event is posted before the result is checked, so listeners hear
                    // about failures as well. Event 14 means follow and 15 means unfollow, and
                    // success is true only when a result arrived.
                    @Override
                    public x_2<? extends ServiceResult> apply(final ServiceResult serviceResult) throws Exception {
                        //关注结果通知
                        IMNetEaseManager.get().getChatRoomEventObservable()
                                .onNext(new RoomEvent().setEvent(follow ? 14 : 15).setSuccess(serviceResult != null));
                        // A null result becomes an error instead of a success, so subscribers
                        // never get a null ServiceResult.
                        return t_2.b(new w_2<ServiceResult>() {
                            @Override
                            public void subscribe(u_2<ServiceResult> emitter) throws Exception {
                                if (serviceResult == null)
                                    emitter.onError(new Exception(follow ? "follow fail" : "unfollow fail"));
                                else {
                                    emitter.onSuccess(serviceResult);
                                }
                            }
                        }).h(a_2.a()).d(a_2.a());
                    }
                });
    }

    //判断是否已关注
    public t_2<ServiceResult<Boolean>> isFollowed(long uid, long likedUid) {
        // Both ids are sent as their decimal strings, for example 1001 becomes "1001".
        return api.isFollowed(String.valueOf(uid), String.valueOf(likedUid))
                .h(cs.a_2.b())
                .d(a_2.a());
    }

}
