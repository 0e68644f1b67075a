/*
 * Declares the gift service contract: loading gift lists, sending gifts to one room user, to a
 * private chat or to several room users, and handling incoming chat-room messages. It also looks
 * up gift info and level entries by gift id and level. Send methods return nothing and report
 * through an RxNetClient.ResponseCallback typed to the result record.
 */
package com.xiaofeng.xchat_core.gift;

import com.xiaofeng.msgChat.session.module.ChatData;
import com.xiaofeng.xchat_core.bean.CoreChatRoomMessage;
import com.xiaofeng.xchat_framework.coremanager.BaseCore;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import java.lang.ref.WeakReference;
import java.util.List;

public interface ICoreGiftCore extends BaseCore {
    void requestGiftInfos();

    void requestGiftInfosAll();
    void requestGiftInfosAll( boolean flag);

    void sendRoomSingleUserGift(CoreGiftInfo giftInfo, long targetUid, long roomUid, int giftNum, RxNetClient.ResponseCallback<CoreGiftReceiveInfo> responseCallback);

    /**
     * The chat data arrives as a WeakReference, which does not keep the ChatData alive while the
     * send is pending, so the referent may already be cleared when the implementation reads it.
     */
    void sendPersonalGiftToNIM(CoreGiftInfo giftInfo, long targetUid, int giftNum, WeakReference<ChatData> chatData, RxNetClient.ResponseCallback<CoreGiftReceiveInfo> responseCallback);

    /**
     * Takes a list of target uids in one call and answers with a CoreMultiGiftReceiveInfo rather
     * than the CoreGiftReceiveInfo used by the single-target sends.
     */
    void sendRoomGift(CoreGiftInfo giftInfo, List<Long> targetUids, long roomUid, int giftNum, String comboId, RxNetClient.ResponseCallback<CoreMultiGiftReceiveInfo> responseCallback);

    void onReceiveChatRoomMessages(List<CoreChatRoomMessage> messageList);

    CoreGiftInfo findGiftInfoById(int giftId);

    void updateGiftInfoLevel(int giftId, int level);

    GiftLevelList getCustomGiftLevelListByLevel(CoreGiftInfo giftInfo, int level);

    List<GiftLevelList> findCustomGiftLevelListsById(int giftId);

    GiftLevelList findCustomGiftLevelListByLevel(int giftId, int level);
}
