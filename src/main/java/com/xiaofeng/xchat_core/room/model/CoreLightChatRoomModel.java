/*
 * Sends a like for a user through a Retrofit service that RxNetManager builds once for each model
 * instance. praise fills in the current user's ticket and uid, runs the call on the io scheduler
 * and delivers the result on the Android main thread. It then hands the stream and the callback to
 * the inherited execute.
 */
package com.xiaofeng.xchat_core.room.model;

import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetManager;

import callback.ResultCallback;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CoreLightChatRoomModel extends CoreRoomBaseModel {


    private final LightChatRoomService mLightChatRoomService = RxNetManager.getInstance().create(LightChatRoomService.class);

    //点赞
    public void praise(int isLive, long uid, ResultCallback<String> callback) {
        // isLive goes out as the form field type and uid as likedUid, while the liker sent as uid
        // is always the logged-in user.
        execute(mLightChatRoomService.praise(
                CoreImplManager.getCore(ICoreAuthCore.class).getTicket(),
                CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid(),
                isLive, uid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);

    }

    public interface LightChatRoomService {
        //点赞
        @FormUrlEncoded
        @POST("fans/like")
        Observable<ServiceResult<String>> praise(@Field("ticket") String ticket, @Field("uid") long uid, @Field("type") int type, @Field("likedUid") long likedUid);

    }

}
