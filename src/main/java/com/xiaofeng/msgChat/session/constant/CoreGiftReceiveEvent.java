package com.xiaofeng.msgChat.session.constant;

import com.xiaofeng.xchat_core.gift.CoreGiftReceiveInfo;

import java.util.List;

/**
 * EventBus event: gifts of a private chat to play. mMsg says which form it carries: "GiftForP2P"
 * one gift, "GiftListForP2P" a list of them.
 */
public class CoreGiftReceiveEvent {

    public static final String GIFT_FOR_P2P = "GiftForP2P";
    public static final String GIFT_LIST_FOR_P2P = "GiftListForP2P";

    public String mMsg;
    public CoreGiftReceiveInfo coreGiftReceiveInfo;
    public List<CoreGiftReceiveInfo> infoList;

    public CoreGiftReceiveEvent(CoreGiftReceiveInfo coreGiftReceiveInfo) {
        this.mMsg = GIFT_FOR_P2P;
        this.coreGiftReceiveInfo = coreGiftReceiveInfo;
    }

    public CoreGiftReceiveEvent(List<CoreGiftReceiveInfo> infoList) {
        this.mMsg = GIFT_LIST_FOR_P2P;
        this.infoList = infoList;
    }
}
