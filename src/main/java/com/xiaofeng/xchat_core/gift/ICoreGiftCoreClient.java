/*
 * Callback contract for gift events, paired with string constants. Most constants spell the name
 * of a method declared here; for instance, CORE_METHOD_ON_GIFT_PAST_DUE holds onCoreGiftPastDue.
 * This lets a caller refer to a callback by its name.
 */
package com.xiaofeng.xchat_core.gift;

import com.xiaofeng.xchat_framework.coremanager.ICoreClient;

import java.util.List;

public interface ICoreGiftCoreClient extends ICoreClient {

    String CORE_METHOD_ON_REQUEST_GIFT_LIST = "onCoreRequestGiftList";
    String CORE_METHOD_ON_SUPER_GIFT_MSG = "onCoreSuperGiftMsg";
    String CORE_METHOD_ON_RECEIVE_GIFT_MSG = "onCoreReceiveGiftMsg";

    //点击礼物框回调
    String CORE_METHOD_ON_SHOW_GIFT_DIALOG = "onCoreShowGiftDialog";
    String CORE_REFRESH_BACKPACK_GIFT = "refreshCoreBackpackGift";



    String CORE_METHOD_ON_GIFT_MYSTERY_NOT_ENOUGH = "onCoreGiftMysteryNotEnough";
    String CORE_METHOD_ON_GIFT_PAST_DUE = "onCoreGiftPastDue";

    String CORE_METHOD_ON_GIFT_SEND_FAIL = "onCoreSendGiftFail";

    /**
     * Holds the same string as CORE_METHOD_ON_RECEIVE_GIFT_MSG, and that name covers both
     * overloads below. The name alone therefore doesn't say whether the single-target or the
     * multi-target record is meant.
     */
    String CORE_METHOD_ON_GIFT_MSG = "onCoreReceiveGiftMsg";


    //动态礼物发送成功
    String METHOD_ON_SEND_DYNAMIC_GIFT_SUCCESS = "onCoreSendDynamicGiftSuccess";

    void onCoreReceiveGiftMsg(CoreGiftReceiveInfo coreGiftReceiveInfo);

    void onCoreReceiveGiftMsg(CoreMultiGiftReceiveInfo multiGiftReceiveInfo);

    void onCoreRequestGiftList(List<CoreGiftInfo> coreGiftInfos);

    void onCoreSuperGiftMsg(CoreGiftReceiveInfo coreGiftReceiveInfo);

    void onCoreSendDynamicGiftSuccess(int giftId);

    void onCoreSendGiftFail(int code, String message);

    void onCoreGiftPastDue();

    void onCoreGiftMysteryNotEnough();

    void refreshCoreFreeGift();


}
