/*
 * Declares the callbacks through which the praise core reports results to listeners. Each constant
 * holds the exact name of a method below, and CorePraiseCoreImpl passes that name with its
 * arguments to notifyClientsBase. The failure callbacks receive the server's message or the
 * exception message.
 */
package com.xiaofeng.xchat_core.praise;

import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_framework.coremanager.ICoreClient;

import java.util.List;

public interface ICorePraiseClient extends ICoreClient {

    String BASE_METHOD_ON_PRAISE = "onCorePraise";
    String BASE_METHOD_ON_PRAISE_FAITH = "onCorePraiseFaith";
    String BASE_METHOD_ON_CANCELED_PRAISE = "onCoreCanceledPraise";
    String BASE_METHOD_ON_CANCELED_PRAISE_FAITH = "onCoreCanceledPraiseFaith";
    String BASE_METHOD_ON_DELETE_LIKE = "onCoreDeleteLike";
    String BASE_METHOD_ON_DELETE_LIKE_FAITH = "onCoreDeleteLikeFaith";
    String BASE_METHOD_ON_GET_ALL_FANS = "onCoreGetAllFans";
    String BASE_METHOD_ON_GET_ALL_FANS_FAITH = "onCoreGetAllFansFaith";
    String BASE_METHOD_ON_ISLIKED = "onCoreIsLiked";
    /**
     * The value ends in "Fail" while the constant ends in FAITH, and it must match the method name
     * onCoreIsLikedFail.
     */
    String BASE_METHOD_ON_ISLIKED_FAITH = "onCoreIsLikedFail";

    /**
     * When sent by CorePraiseCoreImpl, isSuccess is true only if the praise response carried data.
     */
    void onCorePraise(long uid, boolean isSuccess);

    void onCorePraiseFaith(String error);

    /**
     * showNotice is echoed from the cancelPraise call. deleteLike also notifies this name, passing
     * only the uid.
     */
    void onCoreCanceledPraise(long uid, boolean showNotice);

    void onCoreCanceledPraiseFaith(String error);

    void onCoreDeleteLike();

    void onCoreDeleteLikeFaith(String error);

    void onCoreGetAllFans(List<UserInfo> list);

    void onCoreGetAllFansFaith(String error);

    void onCoreIsLiked(Boolean isFollow, long isLikeUid);

    void onCoreIsLikedFail(String error);


}
