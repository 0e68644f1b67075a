/*
 * Loads and caches the gift catalogue, sends gifts to a private chat or a room through the HTTP
 * gift endpoint, and paces incoming room gift messages out to listeners. requestGiftInfosAll fills
 * mAllGiftInofList. The find and update methods search that list and change its entries in place,
 * and updateUserGiftPurseNum edits it after a successful room send. Room gift attachments arrive
 * by two paths, the send-success callback and onReceiveChatRoomMessages, and both feed the static
 * giftQueue. The main-thread GiftCoreHandler drains that queue one item every 150 ms and
 * dispatches each by attachment type. The constructor must run before the queue is used, since it
 * creates giftQueue.
 */
package com.xiaofeng.xchat_core.gift;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.xiaofeng.msgChat.session.module.ChatData;
import com.xiaofeng.msgChat.session.viewholder.GiftMsgViewHolderKt;
import com.xiaofeng.msgChat.utils.MsgHistoryFactory;
import com.xiaofeng.xchat_core.DemoCache;
import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.bean.CoreChatRoomMessage;
import com.xiaofeng.xchat_core.common.ICommonClient;
import com.xiaofeng.xchat_core.im.custom.bean.CoreGiftAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreIMCustomAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreMultiGiftAttachment;
import com.xiaofeng.xchat_core.im.room.IIMRoomCoreClient;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.coremanager.BaseCoreManager;
import com.xiaofeng.xchat_framework.coremanager.CoreClient;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.ListUtils;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CoreGiftCoreImpl extends BaseCoreManager implements ICoreGiftCore {

    private final String TAG = "GiftCoreImpl";
    /**
     * Whole-catalogue cache from requestGiftInfosAll. It is replaced wholesale on each successful
     * response and is null until then, or when the response carries no data, so every lookup below
     * checks for null.
     */
    private List<CoreGiftInfo> mAllGiftInofList;
    /**
     * Bound to the main looper, so queued gift dispatch and the listener notifications it triggers
     * run on the UI thread, whatever thread called addGiftMessage.
     */
    private final GiftCoreHandler handler = new GiftCoreHandler(Looper.getMainLooper());

    public CoreGiftCoreImpl(){
        CoreManager.register(this);
        DemoCache.saveGiftList(null);
        DemoCache.saveGiftBackpackList(null);
        giftQueue = new ArrayList<CoreIMCustomAttachment>();
        requestGiftInfosAll();
    }

    /**
     * Builds a new synthetic gift with id -1 on every call. findGiftInfoById returns it for that
     * reserved id, so it never appears in mAllGiftInofList and changes made to it are not kept.
     */
    public CoreGiftInfo createLevelUpGift() {
        CoreGiftInfo coreGiftInfo = new CoreGiftInfo();
        coreGiftInfo.setGiftId(-1);
        coreGiftInfo.setHasVggPic(true);
        coreGiftInfo.setGiftNum(1);
        coreGiftInfo.setAnimationType(2);
        coreGiftInfo.setVggUrl("https://cdn.app.example/upload/car_mp4/2024-03-15/0407677d827c498b887757aff0d4a293.mp4");
        return coreGiftInfo;
    }

    /**
     * Fetches the tabbed gift list and broadcasts onCoreRequestGiftList only when the payload has
     * at least one tab. The result is not stored here, and errors and unsuccessful results end
     * without any notification.
     */
    @Override
    public void requestGiftInfos() {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        params.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        RxNetClient
                .getInstance()
                .get(UriProvider.getGiftList(), params, new RxNetClient.ResponseCallback<ServiceResult<CoreGiftListInfo>>() {

                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onResponse(ServiceResult<CoreGiftListInfo> coreGiftListInfoServiceResult) {
                        if (coreGiftListInfoServiceResult.isSuccess()){
                            CoreGiftListInfo coreGiftListInfo = coreGiftListInfoServiceResult.getData();
                            if (coreGiftListInfo != null && !ListUtils.isEmpty(coreGiftListInfo.getGiftTab())) {

                                notifyClientsBase(ICoreGiftCoreClient.class, "onCoreRequestGiftList", coreGiftListInfo);
                            }
                        }
                    }
                });
    }

    /**
     * Same as requestGiftInfosAll(false), so the five-minute throttle never applies.
     */
    @Override
    public void requestGiftInfosAll() {
        requestGiftInfosAll(false);
    }

    /**
     * With frequencyControl true, a call within 300000 ms (1000*60*5) of the stored timestamp
     * returns early. With a stored stamp t, a call at t+120000 is skipped and one at t+300001
     * proceeds. The stamp is written before the request is sent, so a request that later fails
     * still starts a new window for throttled callers.
     */
    @Override
    public void requestGiftInfosAll(boolean frequencyControl) {
        long requestTime = PreferenceUtils.getLong("requestGiftInfosAllTime", 0);
        if((System.currentTimeMillis()-requestTime)<(1000*60*5) && frequencyControl){
            return;
        }
        PreferenceUtils.saveLong("requestGiftInfosAllTime", System.currentTimeMillis());

        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        params.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        RxNetClient
                .getInstance()
                .get(UriProvider.getGiftListAll(), params, new RxNetClient.ResponseCallback<ServiceResult<List<CoreGiftInfo>>>() {

                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onResponse(ServiceResult<List<CoreGiftInfo>> coreGiftListInfoServiceResult) {
                        if (coreGiftListInfoServiceResult.isSuccess()){
                            List<CoreGiftInfo> coreGiftListInfo = coreGiftListInfoServiceResult.getData();
                            // Assigns even when getData() is null, which sends later lookups back
                            // into their not-loaded branches.
                            mAllGiftInofList = coreGiftListInfo;

                        }

                    }

                });
    }

    /**
     * Private-chat send with a fixed roomUid of 0, toType "1" and the single target. When the
     * server returns code 200, its data is wrapped in a custom P2P IM message and sent from this
     * client, so the chat message exists only after the HTTP response arrives.
     */
    @Override
    public void sendPersonalGiftToNIM(CoreGiftInfo giftInfo, long mTargetUid, int sendNum, WeakReference<ChatData> chatDetailActivityReference, RxNetClient.ResponseCallback<CoreGiftReceiveInfo> myCallBack) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        long currentUid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
        String ticket = CoreImplManager.getCore(ICoreAuthCore.class).getTicket();
        params.put("giftId", giftInfo.getGiftId() + "");
        params.put("myUid", currentUid + "");
        params.put("ticket", ticket);
        params.put("roomUid", 0 + "");
        params.put("giftNum", sendNum + "");
        params.put("toType", "1");
        params.put("toUsers", mTargetUid + "");
        params.put("sendTime", System.currentTimeMillis() + "");
        params.put("sendBackpack", giftInfo.isBackpackGift()?"1":"0");
        params.put("sendGiftLevel", giftInfo.getSelectGiftLevel() + "");

        RxNetClient
                .getInstance()
                .post(UriProvider.sendGift(), params, new RxNetClient.ResponseCallback<JSONObject>() {

                    @Override
                    public void onError(Exception e) {

                    }


                    @Override
                    public void onResponse(JSONObject coreGiftListInfoServiceResult) {

                        // Reads the code from the raw JSON rather than through ServiceResult. Any
                        // code other than 200 only shows the server's message as a toast and never
                        // calls myCallBack.
                        if (coreGiftListInfoServiceResult.optInt("code") == 200) {
                            try {
                                JSONObject data = coreGiftListInfoServiceResult.getJSONObject("data");
                                // The message body uses first/second header values plus the
                                // server's data object, the layout that GiftMsgViewHolderKt reads
                                // the gift back out of below.
                                JSONObject json = new JSONObject();
                                json.put("first", 20002);
                                json.put("second", 164);
                                json.put("data", data);
                                IMMessage msg = MessageBuilder
                                        .createCustomMessage(mTargetUid + "", SessionTypeEnum.P2P, "Gift Message",
                                                sessionTypeEnum -> json.toString());

                                // Sends through the proxy of the ChatData referent. The send, the
                                // playback queueing by uuid and the callback are all inside the
                                // try, so any exception here, including get() returning null,
                                // prints a stack trace and skips myCallBack.
                                chatDetailActivityReference.get().proxy.sendMessage(msg, null, true);
                                MsgHistoryFactory.INSTANCE.add2Play(msg.getUuid());
                                CoreGiftReceiveInfo info = GiftMsgViewHolderKt.getGiftCoreInMsg(msg);
                                myCallBack.onResponse(info);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {

                            AppUtil.showToastText(coreGiftListInfoServiceResult.optString("message"));
                        }

                    }

                });
    }

    /**
     * Changes the first cached entry with a matching id in place, so anyone holding that
     * CoreGiftInfo sees the new level. Does nothing before the catalogue has loaded or when the id
     * is unknown.
     */
    @Override
    public void updateGiftInfoLevel(int giftId, int level) {

        if (mAllGiftInofList != null) {
            for (int i = 0 ; i < mAllGiftInofList.size(); i++) {
                CoreGiftInfo info = mAllGiftInofList.get(i);
                if (info.getGiftId()==giftId){
                    info.setGiftLevel(level);
                    break;
                }
            }
        }
    }

    /**
     * Static so the static GiftCoreHandler can reach it, and shared by all instances. The
     * constructor creates it, so addGiftMessage and the handler depend on an instance having been
     * built.
     */
    private static List<CoreIMCustomAttachment> giftQueue;

    /**
     * Echo path for gifts this client sent into a room. Only sendMessageReport routes with the
     * gift or multi-gift header are queued; unlike onReceiveChatRoomMessages, the super-gift
     * header is not accepted here.
     */
    @CoreClient(coreClientClass = IIMRoomCoreClient.class)
    public void onCoreSendRoomMessageSuccess(CoreChatRoomMessage message) {
        if ("sendMessageReport".equalsIgnoreCase(message.getRoute())) {
            CoreIMCustomAttachment attachment = message.getAttachment();
            if (attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_HEADER_TYPE_GIFT
                    || attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_TYPE_GIFT) {
                addGiftMessage(attachment);
            }
        }
    }

    /**
     * Filters incoming room messages the same way, but also queues super-gift attachments. A null
     * or empty list is ignored.
     */
    @Override
    public void onReceiveChatRoomMessages(List<CoreChatRoomMessage> chatRoomMessages) {
        if (chatRoomMessages != null && chatRoomMessages.size() > 0) {
            for (CoreChatRoomMessage message : chatRoomMessages) {
                if ("sendMessageReport".equalsIgnoreCase(message.getRoute())) {
                    CoreIMCustomAttachment attachment = message.getAttachment();
                    if (attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_HEADER_TYPE_GIFT
                            || attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_TYPE_GIFT
                            || attachment.getFirst() == CoreIMCustomAttachment.BASE_MSG_HEADER_TYPE_SUPER_GIFT) {
                        addGiftMessage(attachment);
                    }
                }
            }
        }
    }

    /**
     * Only the add that brings the queue size to 1 schedules the handler. While items remain the
     * handler reschedules itself, so later adds just append. For example, three attachments added
     * back to back are dispatched at about 150, 300 and 450 ms, one per tick.
     */
    private void addGiftMessage(CoreIMCustomAttachment attachment) {
        giftQueue.add(attachment);
        int size = giftQueue.size();
        if (size == 1) {
            handler.sendEmptyMessageDelayed(0, 150);
        }
    }

    static class GiftCoreHandler extends Handler {

        public GiftCoreHandler(Looper mainLooper) {
            super(mainLooper);
        }

        /**
         * Takes one attachment from the head on each tick and reschedules only if more remain. The
         * chain stops once the queue is empty, and the next addGiftMessage restarts it.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!giftQueue.isEmpty()) {
                CoreIMCustomAttachment attachment = giftQueue.remove(0);
                if (attachment != null) {
                    parseChatRoomAttachMent(attachment);
                }
            }
            if (!giftQueue.isEmpty()) {
                sendEmptyMessageDelayed(0, 150);
            }
        }
    }

    /**
     * Dispatches by the header type from getFirst(). Single and super gifts unwrap to
     * CoreGiftReceiveInfo, while multi-gift attachments are passed as the attachment itself under
     * the same onCoreReceiveGiftMsg name. Other types fall through the switch, though the queue
     * only receives these three. Each cast relies on the header type being carried by the matching
     * attachment class.
     */
    private static void parseChatRoomAttachMent(CoreIMCustomAttachment customAttachment) {
        switch (customAttachment.getFirst()) {
            case CoreIMCustomAttachment.BASE_MSG_HEADER_TYPE_GIFT://礼物消息
                CoreGiftAttachment giftAttachment = (CoreGiftAttachment) customAttachment;
                CoreGiftReceiveInfo receiveInfo = giftAttachment.getGiftRecieveInfo();
                CoreManager.notifyClients(
                        ICoreGiftCoreClient.class,
                        "onCoreReceiveGiftMsg",
                        receiveInfo);
                break;
            case CoreIMCustomAttachment.BASE_MSG_HEADER_TYPE_SUPER_GIFT: {
                //超级礼物
                CoreGiftAttachment coreGiftAttachment = (CoreGiftAttachment) customAttachment;
                CoreGiftReceiveInfo superGiftReceiveInfo = coreGiftAttachment.getGiftRecieveInfo();
                CoreManager.notifyClients(
                        ICoreGiftCoreClient.class,
                        "onCoreSuperGiftMsg",
                        superGiftReceiveInfo);
                break;
            }
            case CoreIMCustomAttachment.BASE_MSG_TYPE_GIFT://多人礼物消息
                CoreMultiGiftAttachment multiGiftAttachment = (CoreMultiGiftAttachment) customAttachment;
                CoreManager.notifyClients(
                        ICoreGiftCoreClient.class,
                        "onCoreReceiveGiftMsg",
                        multiGiftAttachment);
                break;
        }
    }

    /**
     * Room send to one or more targets with a toType chosen by the caller. Checks run in order: a
     * zero room uid stops with a toast before anything else, then the target list is joined, then
     * toType "2" with gift type 12 or 14 stops with a different toast. Neither early return calls
     * myCallBack.
     */
    @Override
    public void sendRoomGift(CoreGiftInfo giftInfo, List<Long> mTargetUidList, long mRoomUid, int sendNum, String toType, RxNetClient.ResponseCallback<CoreMultiGiftReceiveInfo> myCallBack) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        long currentUid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
        String ticket = CoreImplManager.getCore(ICoreAuthCore.class).getTicket();

        if(mRoomUid == 0){
            AppUtil.showToastRes(R.string.roomuid_is_zero);
            return;
        }

        params.put("giftId", giftInfo.getGiftId() + "");
        params.put("myUid", currentUid + "");
        params.put("ticket", ticket);
        params.put("roomUid", mRoomUid + "");
        params.put("giftNum", sendNum + "");

        // Joins the ids with commas and drops the trailing one, so [101, 202] becomes "101,202". A
        // null or empty list leaves toUsers out of the request entirely.
        if (mTargetUidList != null && mTargetUidList.size() > 0){
            StringBuilder sb = new StringBuilder();
            for(int index = 0 ; index < mTargetUidList.size(); index++){
                sb.append(mTargetUidList.get(index));
                sb.append(",");
            }
            //删除最后一个字符逗号
            sb.deleteCharAt(sb.length() - 1);
            params.put("toUsers", sb.toString());
        }

        params.put("toType", toType);

        if ("2".equals(toType) && (giftInfo.getGiftType() == 12 || giftInfo.getGiftType() == 14)) {
            AppUtil.showToastRes(R.string.send_gift_select_person_tip);
            return;
        }
        params.put("sendTime", System.currentTimeMillis() + "");
        params.put("sendBackpack", giftInfo.isBackpackGift() ? "1" : "0");
        params.put("sendGiftLevel", giftInfo.getSelectGiftLevel() + "");

        RxNetClient
                .getInstance()
                .post(UriProvider.sendGift(), params, new RxNetClient.ResponseCallback<ServiceResult<CoreMultiGiftReceiveInfo>>() {

                    @Override
                    public void onError(Exception e) {

                    }


                    @Override
                    public void onResponse(ServiceResult<CoreMultiGiftReceiveInfo> coreGiftListInfoServiceResult) {

                        // On success, the purse count of the matching cached gift is refreshed
                        // before the callback runs, and myCallBack may be null. Each listed
                        // failure code maps to a notification. Codes 2103 and 2520 go to
                        // ICommonClient, 8000 also refetches the tabbed list with
                        // requestGiftInfos, and 8001 has its own event. Any other code is reported
                        // with its code and message through onCoreSendGiftFail.
                        if (coreGiftListInfoServiceResult.isSuccess()) {
                            CoreMultiGiftReceiveInfo info = coreGiftListInfoServiceResult.getData();
                            updateUserGiftPurseNum(info.getGiftId(), info.getUserGiftPurseNum());
                            if (!TextUtils.isEmpty(info.getTipsMsg())){
                                AppUtil.showToastText(info.getTipsMsg());
                            }
                            if(myCallBack != null){
                                myCallBack.onResponse(info);
                            }

                        } else if (coreGiftListInfoServiceResult.getCode() == 2103) {
                            notifyClientsBase(ICommonClient.class, "onCoreRecieveNeedRecharge");

                        }else if(coreGiftListInfoServiceResult.getCode() == 8000){
                            notifyClientsBase(ICoreGiftCoreClient.class, "onCoreGiftPastDue");
                            requestGiftInfos();

                        }else if(coreGiftListInfoServiceResult.getCode() == 8001){
                            notifyClientsBase(ICoreGiftCoreClient.class, "onCoreGiftMysteryNotEnough");
                        }else if(coreGiftListInfoServiceResult.getCode() == 2520) {
                            notifyClientsBase(ICommonClient.class, "onCoreRecieveNeedVertify");
                        } else {
                            notifyClientsBase(ICoreGiftCoreClient.class, "onCoreSendGiftFail", coreGiftListInfoServiceResult.getCode(), coreGiftListInfoServiceResult.getMessage());
                        }

                    }

                });
    }

    /**
     * Same flow as sendRoomGift for exactly one recipient, with toType fixed to "0" and no
     * gift-type check. It decodes the response as a single CoreGiftReceiveInfo.
     */
    @Override
    public void sendRoomSingleUserGift(CoreGiftInfo giftInfo, long uid, long mRoomUid, int sendNum, RxNetClient.ResponseCallback<CoreGiftReceiveInfo> myCallBack) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        long currentUid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
        String ticket = CoreImplManager.getCore(ICoreAuthCore.class).getTicket();

        if(mRoomUid == 0){
            AppUtil.showToastRes(R.string.roomuid_is_zero);
            return;
        }

        params.put("giftId", giftInfo.getGiftId() + "");
        params.put("myUid", currentUid + "");
        params.put("ticket", ticket);
        params.put("roomUid", mRoomUid + "");
        params.put("giftNum", sendNum + "");
        params.put("toType", "0");
        params.put("toUsers", uid + "");
        params.put("sendTime", System.currentTimeMillis() + "");
        params.put("sendBackpack", giftInfo.isBackpackGift()?"1":"0");
        params.put("sendGiftLevel", giftInfo.getSelectGiftLevel() + "");

        RxNetClient
                .getInstance()
                .post(UriProvider.sendGift(), params, new RxNetClient.ResponseCallback<ServiceResult<CoreGiftReceiveInfo>>() {

                    @Override
                    public void onError(Exception e) {

                    }


                    @Override
                    public void onResponse(ServiceResult<CoreGiftReceiveInfo> coreGiftListInfoServiceResult) {

                        // Failure codes are handled exactly as in sendRoomGift, so a change to one
                        // mapping has to be made in both.
                        if (coreGiftListInfoServiceResult.isSuccess()) {
                            CoreGiftReceiveInfo info = coreGiftListInfoServiceResult.getData();
                            updateUserGiftPurseNum(info.getGiftId(), info.getUserGiftPurseNum());
                            if (!TextUtils.isEmpty(info.getTipsMsg())){
                                AppUtil.showToastText(info.getTipsMsg());
                            }
                            if(myCallBack != null){
                                myCallBack.onResponse(info);
                            }

                        } else if (coreGiftListInfoServiceResult.getCode() == 2103) {
                            notifyClientsBase(ICommonClient.class, "onCoreRecieveNeedRecharge");

                        }else if(coreGiftListInfoServiceResult.getCode() == 8000){
                            notifyClientsBase(ICoreGiftCoreClient.class, "onCoreGiftPastDue");
                            requestGiftInfos();

                        }else if(coreGiftListInfoServiceResult.getCode() == 8001){
                            notifyClientsBase(ICoreGiftCoreClient.class, "onCoreGiftMysteryNotEnough");
                        }else if (coreGiftListInfoServiceResult.getCode() == 2520) {
                            notifyClientsBase(ICommonClient.class, "onCoreRecieveNeedVertify");
                        } else {
                            notifyClientsBase(ICoreGiftCoreClient.class, "onCoreSendGiftFail", coreGiftListInfoServiceResult.getCode(), coreGiftListInfoServiceResult.getMessage());
                        }

                    }

                });
    }

    /**
     * Writes the server's remaining purse count into both the purse and count fields of the gift
     * found by id. It then broadcasts refreshCoreBackpackGift with that same object.
     */
    private void updateUserGiftPurseNum(int giftId, int num) {
        CoreGiftInfo giftInfo = findGiftInfoById(giftId);
        if (giftInfo != null) {
            giftInfo.setUserGiftPurseNum(num);
            giftInfo.setCountNum(num);
            notifyClientsBase(ICoreGiftCoreClient.class, "refreshCoreBackpackGift", giftInfo);
        }
    }

    /**
     * Negative ids are reserved: -1 yields a new level-up gift, and other negative ids fall
     * through to a blank CoreGiftInfo. Non-negative ids are found by a linear scan of the cache. A
     * miss or an unloaded cache also returns a blank object rather than null, so callers cannot
     * use null to tell found from not found.
     */
    @Override
    public CoreGiftInfo findGiftInfoById(int giftId) {
        if (giftId < 0) {
            switch (giftId) {
                case -1:
                    return createLevelUpGift();
            }
        } else if (mAllGiftInofList != null) {
            for (int i = 0;i < mAllGiftInofList.size(); i++) {
                CoreGiftInfo info = mAllGiftInofList.get(i);
                if (info.getGiftId()==giftId){
                    return info;
                }
            }
        }
        return new CoreGiftInfo();
    }

    /**
     * Scans every cached gift with the id and returns the first level entry whose level matches.
     * Returns a new blank GiftLevelList, never null, when the cache is unloaded, the id is absent,
     * the gift has no level list or no level matches.
     */
    @Override
    public GiftLevelList findCustomGiftLevelListByLevel(int giftId, int level) {

        if (mAllGiftInofList != null) {
            for (int i = 0;i < mAllGiftInofList.size(); i++) {
                CoreGiftInfo info = mAllGiftInofList.get(i);
                if (info.getGiftId()==giftId) {
                    List<GiftLevelList> giftLevelLists = info.getGiftLevelList();
                    if (giftLevelLists != null) {
                        for (int k = 0; k < giftLevelLists.size(); k++) {
                            if (giftLevelLists.get(k).getLevel() == level) {
                                return giftLevelLists.get(k);
                            }
                        }
                    }
                }
            }
        }
        return new GiftLevelList();
    }

    /**
     * Returns the level list of the first cached gift with the id, and that list may itself be
     * null. Also returns null when the cache is unloaded or the id is absent, unlike the blank
     * objects returned by the lookups above.
     */
    @Override
    public List<GiftLevelList> findCustomGiftLevelListsById(int giftId) {
        if (mAllGiftInofList != null) {
            for (int i = 0;i < mAllGiftInofList.size(); i++) {
                CoreGiftInfo info = mAllGiftInofList.get(i);
                if (info.getGiftId()==giftId) {
                    return info.getGiftLevelList();
                }
            }
        }
        return null;
    }

    /**
     * Searches the passed gift's own level list, not the cache. It only searches when the gift is
     * custom and its current giftLevel is above 0; otherwise, or when no entry has the requested
     * level, it returns null.
     */
    @Override
    public GiftLevelList getCustomGiftLevelListByLevel(CoreGiftInfo mSelectedGift, int level) {
        if (mSelectedGift.isCustomGift() && mSelectedGift.getGiftLevel()>0) {

            List<GiftLevelList> giftLevelLists = mSelectedGift.getGiftLevelList();
            if (giftLevelLists != null) {
                for (int k = 0; k < giftLevelLists.size(); k++) {
                    if (level == giftLevelLists.get(k).getLevel()) {
                        GiftLevelList mGiftLevelBean = giftLevelLists.get(k);

                        return mGiftLevelBean;
                    }
                }
            }

        }
        return null;
    }
}
