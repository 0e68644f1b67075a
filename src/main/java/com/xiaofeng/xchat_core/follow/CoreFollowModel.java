/*
 * Wraps two follow-related HTTP calls: changing whether the signed-in user follows another uid,
 * and asking whether one uid follows another. A lazily created single instance builds the Retrofit
 * Api once through RxNetManager. Each public method returns a Single that runs the request on the
 * io scheduler and delivers on the Android main thread. The follow path reads the ticket and
 * current uid from the auth core at call time. Once a response arrives it posts a room event on
 * the chat room event observable, then re-emits the result or an error.
 */
package com.xiaofeng.xchat_core.follow;

import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.IMNetEaseManager;
import com.xiaofeng.xchat_core.manager.RoomEvent;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetManager;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Function;

public class CoreFollowModel {
    /**
     * Created on the first get() call and then reused, so every caller shares one Api proxy.
     */
    private static CoreFollowModel INSTANCE;

    private Api api;

    private CoreFollowModel() {
        // Built once per instance, so all requests go through this single Retrofit proxy.
        api = RxNetManager.getInstance().create(Api.class);
    }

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

    /**
     * Retrofit interface whose paths are relative to the base URL configured in RxNetManager;
     * every id is sent as a decimal string.
     */
    interface Api {
        //关注和取消关注 1（关注） or 2（取消关注）
        @POST("/fans/like")
        @FormUrlEncoded
        Single<ServiceResult> follow(
                @retrofit2.http.Field("ticket") String ticket,
                @retrofit2.http.Field("uid") String uid,
                @retrofit2.http.Field("type") String type,
                @retrofit2.http.Field("likedUid") String likedUid
        );

        @GET("/fans/islike")
        Single<ServiceResult<Boolean>> isFollowed(@retrofit2.http.Query("uid") String uid, @retrofit2.http.Query("isLikeUid") String likedUid);
    }

    /**
     * Ticket and uid are read on each call, so the request reflects whoever is logged in at that
     * moment; for example follow(1001, false) posts type=2 with likedUid=1001.
     */
    public Single<ServiceResult> follow(final long likedUid, final boolean follow) {
        //关注和取消关注 1（关注） or 2（取消关注）
        String ticket = CoreImplManager.getCore(ICoreAuthCore.class).getTicket();
        String uid = String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
        return api.follow(ticket, uid, follow ? "1" : "2", String.valueOf(likedUid))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<ServiceResult, SingleSource<? extends ServiceResult>>() {
                    // The room event is posted before the result is checked, so listeners hear
                    // about failures as well. Event 14 means follow and 15 means unfollow, and
                    // success is true only when a result arrived and reports success.
                    @Override
                    public SingleSource<? extends ServiceResult> apply(final ServiceResult serviceResult) throws Exception {
                        //关注结果通知
                        IMNetEaseManager.get().getChatRoomEventObservable()
                                .onNext(new RoomEvent().setEvent(follow ? RoomEvent.BASE_FOLLOW : RoomEvent.BASE_UNFOLLOW).setSuccess(serviceResult != null && serviceResult.isSuccess()));
                        // A null result becomes an error carrying "follow fail" or "unfollow
                        // fail". Any non-null result is passed on unchanged, even one whose
                        // isSuccess() is false, so callers must check isSuccess themselves.
                        return Single.create(new SingleOnSubscribe<ServiceResult>() {
                            @Override
                            public void subscribe(SingleEmitter<ServiceResult> emitter) throws Exception {
                                if (serviceResult == null)
                                    emitter.onError(new Exception(follow ? "follow fail" : "unfollow fail"));
                                else {
                                    emitter.onSuccess(serviceResult);
                                }
                            }
                        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
                    }
                });
    }

    //判断是否已关注
    public Single<ServiceResult<Boolean>> isFollowed(long uid, long likedUid) {
        // No auth ticket is sent here, and both ids come from the caller rather than from the auth
        // core.
        return api.isFollowed(String.valueOf(uid), String.valueOf(likedUid))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
