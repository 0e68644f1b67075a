/*
 * Keeps a cached wallet for the user and fetches payment data from the server, reporting each
 * result to IPayCoreClient listeners by callback name through notifyClientsBase. The constructor
 * registers the instance with CoreManager, and the @CoreClient-annotated handler below takes
 * custom IM notifications that can overwrite the cached wallet from pushed data. Requests go
 * through RxNetClient with the default parameters, plus uid and ticket where needed, and each
 * outcome maps to a success or failure callback. Wallet changes are also broadcast as a PayEvent
 * on the default EventBus. mWalletInfo is written by network callbacks, pushes and both setters,
 * so the last writer wins.
 */
package com.xiaofeng.xchat_core.pay;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.adjust.AdjustUtils;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.events.PayEvent;
import com.xiaofeng.xchat_core.im.notification.INotificationCoreClient;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.pay.bean.CoreChargeBean;
import com.xiaofeng.xchat_core.pay.bean.CoreWalletInfo;
import com.xiaofeng.xchat_core.pay.bean.PayInfoBean;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.coremanager.BaseCoreManager;
import com.xiaofeng.xchat_framework.coremanager.CoreClient;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PayCoreImpl extends BaseCoreManager implements IPayCore {

    public static final String TAG="PayCoreImpl";
    /**
     * Null until a wallet fetch, a push with data or a setter fills it; getGoldNum then yields 0
     * and getCurrentWalletInfo yields null.
     */
    private CoreWalletInfo mWalletInfo;

    public PayCoreImpl() {
        CoreManager.register(this);
    }

    /**
     * Creates the cache on first use, then overwrites only uid, deposit, diamond, gold and tb; lb
     * and fairy-stick counts keep their earlier values. It sends no callback, so callers decide
     * whether to notify.
     */
    private void updateWalletInfo(long uid,long deposit, double money, long gold,long tb) {
        if (mWalletInfo == null) {
            mWalletInfo =new CoreWalletInfo();
        }
        mWalletInfo.setUid(uid);
        mWalletInfo.setDepositNum(deposit);
        mWalletInfo.setDiamondNum(money);
        mWalletInfo.setGoldNum(gold);
        mWalletInfo.setTbNum(tb);
    }

    @Override
    public void getChargeList(final int channelType) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("channelType", String.valueOf(channelType));
        RxNetClient.getInstance().post(UriProvider.getChargeList(), params, new RxNetClient.ResponseCallback<ServiceResult<List<CoreChargeBean>>>() {
            @Override
            public void onError(Exception e) {
                notifyClientsBase(IPayCoreClient.class, IPayCoreClient.BASE_METHOD_ON_GET_CHARGE_LIST_FAIL,e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<List<CoreChargeBean>> response) {
                // A null response produces neither the success nor the failure callback.
                if (response!=null) {

                    if (response.isSuccess()) {
                        notifyClientsBase(IPayCoreClient.class, IPayCoreClient.BASE_METHOD_ON_GET_CHARGE_LIST,response.getData());
                    } else {
                        notifyClientsBase(IPayCoreClient.class, IPayCoreClient.BASE_METHOD_ON_GET_CHARGE_LIST_FAIL,response.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void requestCharge(int chargeId, String channelCode) {

    }

    @Override
    public void requestChargeOrOrderInfo() {

        // No request is made; listeners get the success callback with an empty string straight
        // away.
        notifyClientsBase(IPayCoreClient.class, IPayCoreClient.BASE_METHOD_ON_GET_CHARGE_OR_ORDER_INFO,"");

    }

    @Override
    public CoreWalletInfo getCurrentWalletInfo() {
        // Returns the cached object itself rather than a copy, so a caller's changes to it show up
        // in the cache.
        if (mWalletInfo == null) {
            return null;
        } else {
            return mWalletInfo;
        }
    }

    @Override
    public long getGoldNum() {
        return mWalletInfo==null?0:mWalletInfo.getGoldNum();
    }

    /**
     * 获取钱包相关信息
     * @param uid user id
     */
    @Override
    public void getWalletInfo(final long uid) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(uid));
        // The uid argument picks the wallet, while the ticket is read from the auth core at call
        // time.
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        RxNetClient.getInstance().post(UriProvider.getWalletInfos(), params, new RxNetClient.ResponseCallback<ServiceResult<CoreWalletInfo>>() {
            @Override
            public void onError(Exception e) {
                notifyClientsBase(IPayCoreClient.class, IPayCoreClient.BASE_METHOD_ON_GET_WALLENT_INOF_FAIL,e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<CoreWalletInfo> response) {
                if (response!=null) {
                    if (response.isSuccess()) {
                        // The cache is replaced before notifying, so a listener that calls
                        // getCurrentWalletInfo inside the callback sees the new values.
                        mWalletInfo=response.getData();
                        notifyClientsBase(IPayCoreClient.class, IPayCoreClient.BASE_METHOD_ON_GET_WALLENT_INOF,response.getData());

                        // The PayEvent is posted only on success; the failure paths post nothing.
                        EventBus.getDefault().post(new PayEvent(1));

                    } else {
                        notifyClientsBase(IPayCoreClient.class, IPayCoreClient.BASE_METHOD_ON_GET_WALLENT_INOF_FAIL,response.getMessage());
                    }
                }
            }
        });
    }

    @CoreClient(coreClientClass = INotificationCoreClient.class)
    public void onCoreReceivedCustomNotification(com.alibaba.fastjson.JSONObject object) {
        // getIntValue yields 0 for a missing key, so notifications without a positive 'first' are
        // ignored.
        int first = object.getIntValue("first");
        if (first <= 0) {
            return;
        }
        // Reads the wallet fields from 'data', but notifies and posts the event even when 'data'
        // is absent, then passing whatever wallet was already cached, possibly null.
        if (first == 5) {

            com.alibaba.fastjson.JSONObject innerJson = (com.alibaba.fastjson.JSONObject) object.get("data");
            if (innerJson != null) {
                long uid = innerJson.getLong("uid");
                // Missing int fields read as 0 and are widened to long inside updateWalletInfo.
                int deposit = innerJson.getIntValue("depositNum");
                double money = innerJson.getDouble("diamondNum");
                int gold = innerJson.getIntValue("goldNum");
                int tbNum = innerJson.getIntValue("tbNum");
                updateWalletInfo(uid, deposit, money, gold, tbNum);
            }
            notifyClientsBase(IPayCoreClient.class, IPayCoreClient.BASE_METHOD_ON_WALLET_INFO_UPDATE,mWalletInfo);
            PayEvent payEvent = new PayEvent(1);
            // This is the only PayEvent in this class that also gets its type set.
            payEvent.setType(1);
            EventBus.getDefault().post(payEvent);
        } else if (first == 20000) {
            //推送充值成功消息
            com.alibaba.fastjson.JSONObject msgJson = (com.alibaba.fastjson.JSONObject) object.get("data");
            if (EmptyUtils.isNotEmpty(msgJson)) {
                String payAction = msgJson.getString("payAction");
                Double money = msgJson.getDouble("money");
                String currencyType = msgJson.getString("currencyType");
                String orderId = msgJson.getString("orderId");
                //上报计费点控
                AdjustUtils.confirmPay(payAction, money, currencyType, orderId);
                //上报首冲点控
                boolean isFirstCharge = msgJson.getBoolean("isFirstCharge");
                if (isFirstCharge) {
                    AdjustUtils.firstPay();
                }
                // The wallet is refreshed only when the push embeds a 'userPurse' object;
                // otherwise the cache keeps its old values.
                if (msgJson.containsKey("userPurse")) {
                    com.alibaba.fastjson.JSONObject walletJson = msgJson.getJSONObject("userPurse");
                    if (walletJson != null) {
                        long uid = walletJson.getLong("uid");
                        int deposit = walletJson.getIntValue("depositNum");
                        double diamondNum = walletJson.getDouble("diamondNum");
                        int goldNum = walletJson.getIntValue("goldNum");
                        int tbNum = walletJson.getIntValue("tbNum");
                        updateWalletInfo(uid, deposit, diamondNum, goldNum, tbNum);
                    }
                }
            }
            // Posted for every push of this kind, even with empty 'data', and no IPayCoreClient
            // callback is sent in this branch.
            EventBus.getDefault().post(new PayEvent(1));

        } else if (first == 20009) {
            //更新钱包信息
            com.alibaba.fastjson.JSONObject msgJson = (com.alibaba.fastjson.JSONObject) object.get("data");
            // Here the wallet fields sit directly in 'data'. The cache is updated and the event
            // posted only when 'data' is non-empty, and listeners get no wallet-update callback.
            if (EmptyUtils.isNotEmpty(msgJson)) {
                long uid = msgJson.getLong("uid");
                int depositNum = msgJson.getIntValue("depositNum");
                double diamondNum = msgJson.getDouble("diamondNum");
                int goldNum = msgJson.getIntValue("goldNum");
                int tbNum = msgJson.getIntValue("tbNum");
                updateWalletInfo(uid, depositNum, diamondNum, goldNum, tbNum);
                EventBus.getDefault().post(new PayEvent(1));
            }
        }
    }

    /**
     * 选择区域,获取充值列表
     * @param url path
     * @param countryAbbreviation string
     */
    @Override
    public void selectRegion(String url, String countryAbbreviation) {
        // An empty or null url returns with no callback at all.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        // The current user's uid and ticket are read from the auth core on each call.
        params.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        // String.valueOf turns a null abbreviation into the text "null" rather than leaving the
        // parameter out.
        params.put("countryAbbreviation", String.valueOf(countryAbbreviation));
        params.put("ticket",CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        RxNetClient.getInstance().get(url, params, new RxNetClient.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onError(Exception e) {
                notifyClientsBase(IPayCoreClient.class, IPayCoreClient.BASE_METHOD_ON_SELECT_REGION_FAIL,e.getMessage());

            }

            @Override
            public void onResponse(SafeJsonObject response) {

                // Success needs a 'code' of 200 in the JSON body and a non-null 'data' object,
                // which is wrapped in a PayInfoBean with an empty string as its second argument.
                if (response != null && response.getIntSafe("code") == 200) {
                    SafeJsonObject dataJson = response.getJsonObjectOrNull("data");
                    if(dataJson!=null){
                        notifyClientsBase(IPayCoreClient.class, IPayCoreClient.BASE_METHOD_ON_SELECT_REGION_SUCCESS,new PayInfoBean(dataJson,""));

                    }else{
                        notifyClientsBase(IPayCoreClient.class, IPayCoreClient.BASE_METHOD_ON_SELECT_REGION_FAIL,response.optString("message"));

                    }

                } else {
                    notifyClientsBase(IPayCoreClient.class, IPayCoreClient.BASE_METHOD_ON_SELECT_REGION_FAIL,response.optString("message"));

                }

            }
        });
    }

    @Override
    public void setCurrentWalletInfo(CoreWalletInfo walletInfo){
        // Stores the given object itself, null allowed, and notifies with it; unlike the push
        // handler, it posts no EventBus event.
        mWalletInfo=walletInfo;
        notifyClientsBase(IPayCoreClient.class, IPayCoreClient.BASE_METHOD_ON_WALLET_INFO_UPDATE,walletInfo);
    }

    /**
     * Updates the current wallet info and notifies clients
     *
     * @param uid              user id
     * @param diamondNum       diamond num
     * @param depositNum       deposit num
     * @param lbNum            lb num
     * @param fairyStickNum    fairy stick num
     * @param goldNum          gold num
     * @param tbNum            tb num
     */
    @Override
    public void setCurrentWalletInfo(long uid, double diamondNum, long depositNum, long lbNum, long fairyStickNum, long goldNum, long tbNum) {
        // Unlike updateWalletInfo, this overload also writes the lb and fairy-stick counts and
        // notifies listeners itself.
        if (mWalletInfo == null) {
            mWalletInfo =new CoreWalletInfo();
        }
        mWalletInfo.setUid(uid);
        mWalletInfo.setDiamondNum(diamondNum);
        mWalletInfo.setDepositNum(depositNum);
        mWalletInfo.setTbNum(tbNum);
        mWalletInfo.setLbNum(lbNum);
        mWalletInfo.setFairyStickNum(fairyStickNum);
        mWalletInfo.setGoldNum(goldNum);
        notifyClientsBase(IPayCoreClient.class, IPayCoreClient.BASE_METHOD_ON_WALLET_INFO_UPDATE,mWalletInfo);

    }
}
