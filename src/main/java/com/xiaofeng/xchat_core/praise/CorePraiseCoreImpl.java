/*
 * Sends like, unlike, delete-like, fan-list and is-liked requests through RxNetClient and reports
 * each outcome to ICorePraiseClient listeners by method-name string through notifyClientsBase.
 * Most requests start from the default parameters and add the auth core's ticket and current uid.
 * Results arrive asynchronously, so callers learn the outcome only through listener callbacks and
 * never through a return value. An in-memory map of liked state is written only by successful
 * praise and cancelPraise responses, and checkIsPraised reads it without a network call. A
 * successful praise or deleteLike also refreshes the friend cache, and a successful isPraised
 * stores the follow flag in ShareRoomData.
 */
package com.xiaofeng.xchat_core.praise;

import android.util.LongSparseArray;

import com.xiaofeng.msgChat.cache.DataCachesManager;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.ShareRoomData;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.coremanager.BaseCoreManager;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.util.FileLogger;

import java.util.List;
import java.util.Map;

public class CorePraiseCoreImpl extends BaseCoreManager implements ICorePraiseCore {

    /**
     * Liked state keyed by target uid: true after a successful praise, false after a successful
     * cancelPraise. A uid that has never been acted on in this instance has no entry, and
     * isPraised results are not stored here.
     */
    private LongSparseArray<Boolean> mPraisePlayer = new LongSparseArray<>();

    /**
     * Registers with CoreManager as soon as it is constructed, before any request is made.
     */
    public CorePraiseCoreImpl() {
        CoreManager.register(this);
    }

    @Override
    public void cancelPraise(final long canceledUid, boolean showNotice) {
        Map<String, String> param = CoreParamUtil.getDefaultParam();
        param.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        param.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        param.put("type", String.valueOf(2));
        param.put("likedUid", canceledUid + "");
        // When the user is not in a room, roomId is sent as an empty string rather than being left
        // out.
        param.put("roomId", AvRoomDataManager.get().getRoomInfo() != null ? AvRoomDataManager.get().getRoomInfo().getRoomId() + "" : "");

        RxNetClient.getInstance().post(UriProvider.praise(), param, new RxNetClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onError(Exception exception) {
                notifyClientsBase(ICorePraiseClient.class, ICorePraiseClient.BASE_METHOD_ON_CANCELED_PRAISE_FAITH, exception.getMessage());
            }

            @Override
            public void onResponse(ServiceResult response) {
                if (response != null && response.isSuccess()) {
                    mPraisePlayer.put(canceledUid, false);
                    notifyClientsBase(ICorePraiseClient.class, ICorePraiseClient.BASE_METHOD_ON_CANCELED_PRAISE, canceledUid, showNotice);
                } else {
                    notifyClientsBase(ICorePraiseClient.class, ICorePraiseClient.BASE_METHOD_ON_CANCELED_PRAISE_FAITH, response.getMessage());
                }
            }

        });
    }

    @Override
    public boolean checkIsPraised(long uid) {
        int size = mPraisePlayer.size();
        for (int i = 0; i < size; i++) {
            if (mPraisePlayer.keyAt(i) == uid) {
                return mPraisePlayer.valueAt(i);
            }
        }
        return false;
    }

    @Override
    public void deleteLike(final long deletedUid) {
        Map<String, String> param = CoreParamUtil.getDefaultParam();
        param.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        param.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        param.put("likedUid", deletedUid + "");

        RxNetClient.getInstance().post(UriProvider.deleteLike(), param, new RxNetClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onError(Exception exception) {
                notifyClientsBase(ICorePraiseClient.class, ICorePraiseClient.BASE_METHOD_ON_CANCELED_PRAISE_FAITH, exception.getMessage());
            }

            @Override
            public void onResponse(ServiceResult response) {
                // A null response produces no callback at all.
                if (response != null) {
                    if (response.isSuccess()) {
                        notifyClientsBase(ICorePraiseClient.class, ICorePraiseClient.BASE_METHOD_ON_CANCELED_PRAISE, deletedUid);
                        DataCachesManager.refreshFriendCache();
                    } else {
                        notifyClientsBase(ICorePraiseClient.class, ICorePraiseClient.BASE_METHOD_ON_CANCELED_PRAISE_FAITH, response.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void getAllFans(long uid, int pagesize, int pageNum) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        params.put("pageSize", String.valueOf(pagesize));
        params.put("pageNo", String.valueOf(pageNum));

        RxNetClient.getInstance().post(UriProvider.getFollowList(), params, new RxNetClient.ResponseCallback<ServiceResult<List<UserInfo>>>() {
            @Override
            public void onError(Exception exception) {
                notifyClientsBase(ICorePraiseClient.class, ICorePraiseClient.BASE_METHOD_ON_GET_ALL_FANS_FAITH, exception.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<List<UserInfo>> response) {
                // A null response is dropped silently, so listeners receive neither callback.
                if (response != null) {
                    if (response.isSuccess()) {
                        notifyClientsBase(ICorePraiseClient.class, ICorePraiseClient.BASE_METHOD_ON_GET_ALL_FANS, response.getData());
                    } else {
                        notifyClientsBase(ICorePraiseClient.class, ICorePraiseClient.BASE_METHOD_ON_GET_ALL_FANS_FAITH, response.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void isPraised(long uid, final long isLikeUid) {
        // A zero target uid returns at once, with no request and no callback.
        if (isLikeUid == 0) return;
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(uid));
        params.put("isLikeUid", String.valueOf(isLikeUid));
        RxNetClient.getInstance().get(UriProvider.isLike(), params, new RxNetClient.ResponseCallback<ServiceResult<Boolean>>() {
            @Override
            public void onError(Exception exception) {
                notifyClientsBase(ICorePraiseClient.class, ICorePraiseClient.BASE_METHOD_ON_ISLIKED_FAITH, exception.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<Boolean> response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        // Success with a null Boolean is reported as a failure. Otherwise the
                        // value is stored in ShareRoomData before listeners are told, so they can
                        // read it there.
                        if (response.getData() != null) {
                            ShareRoomData.getInstance().setFollow(response.getData());
                            notifyClientsBase(ICorePraiseClient.class, ICorePraiseClient.BASE_METHOD_ON_ISLIKED, response.getData(), isLikeUid);
                        } else {
                            notifyClientsBase(ICorePraiseClient.class, ICorePraiseClient.BASE_METHOD_ON_ISLIKED_FAITH, response.getMessage());
                        }
                    } else {
                        notifyClientsBase(ICorePraiseClient.class, ICorePraiseClient.BASE_METHOD_ON_ISLIKED_FAITH, response.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void praise(final long likedUid) {
        Map<String, String> param = CoreParamUtil.getDefaultParam();
        param.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        param.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        param.put("type", String.valueOf(1));
        param.put("likedUid", likedUid + "");
        param.put("roomId", AvRoomDataManager.get().getRoomInfo() != null ? AvRoomDataManager.get().getRoomInfo().getRoomId() + "" : "");

        RxNetClient.getInstance().post(UriProvider.praise(), param, new RxNetClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onError(Exception exception) {
                notifyClientsBase(ICorePraiseClient.class, ICorePraiseClient.BASE_METHOD_ON_PRAISE_FAITH, exception.getMessage());
            }

            @Override
            public void onResponse(ServiceResult response) {
                if (response != null && response.isSuccess()) {
                    FileLogger.infoTagged("praise", "=======================> response: " + response);

                    mPraisePlayer.put(likedUid, true);
                    // The boolean passed on is whether the response carried data, not the request
                    // outcome, which is already known to be success here.
                    notifyClientsBase(ICorePraiseClient.class, ICorePraiseClient.BASE_METHOD_ON_PRAISE, likedUid, response.getData() != null);
                    DataCachesManager.refreshFriendCache();
                } else {
                    notifyClientsBase(ICorePraiseClient.class, ICorePraiseClient.BASE_METHOD_ON_PRAISE_FAITH, response.getMessage());
                }
            }
        });
    }

}
