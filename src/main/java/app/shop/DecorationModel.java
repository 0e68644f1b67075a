/*
 * Builds authenticated POST requests for the shop, to buy items and to toggle the state of owned
 * decorations. Each call starts from the default parameters, adds the current uid and ticket, and
 * adds an item-specific id key. It then picks the endpoint from the type code and passes the
 * response to callback.
 */
package app.shop;

import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.BaseMvpModel;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;

import java.util.Map;

import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

public class DecorationModel extends BaseMvpModel {

    /**
     * type: 0 head wear, 1 car, 4 gift, 10 mic wave
     */
    public void purchase(int type, int tagType, int goodsId, boolean isPurchase, String days
            , int countNum, RxNetClient.ResponseCallback callback) {

        // url starts empty and is set only by a matching type branch below.
        String url = "";
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        long currentUid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
        params.put("uid", currentUid + "");
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket() + "");
        // Gifts send giftId and countNum to the gift endpoint. They send none of the type, days or
        // isNotUse keys the other types use.
        if (type == 4) {
            params.put("giftId", goodsId + "");
            params.put("countNum", countNum + "");
            url = UriProvider.purseGift();
        } else {
            params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket() + "");
            params.put("type", tagType + "");
            params.put("days", days + "");
            // When isPurchase is false, isNotUse=1 is added. When it is true, the key is left out
            // entirely.
            if (!isPurchase) {
                params.put("isNotUse", "1");
            }
            // Type codes map to id keys: 0 uses headwearId, 1 uses carId, and 10 uses waveId, each
            // sent to its own endpoint.
            if (type == 0) {
                params.put("headwearId", goodsId + "");
                url = UriProvider.purseHeadWear();
            } else if (type == 1) {
                params.put("carId", goodsId + "");
                url = UriProvider.purseCar();
            } else if (type == 10) {
                params.put("waveId", goodsId + "");
                url = UriProvider.purseMicWave();
            }
        }
        postRequest(url, params, callback);
    }

    /**
     * 切换状态
     */
    public void changeState(int type, int goodsId, RxNetClient.ResponseCallback callback) {
        // Uses the same type codes and id keys as purchase, sent to the state-change endpoints.
        // There is no gift branch here.
        String url = "";
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        long currentUid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
        params.put("uid", currentUid + "");
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        if (type == 0) {
            params.put("headwearId", goodsId + "");
            url = UriProvider.changeHeadWearState();
        } else if (type == 1) {
            params.put("carId", goodsId + "");
            url = UriProvider.changeCarState();
        } else if (type == 10) {
            params.put("waveId", goodsId + "");
            url = UriProvider.changeMicWaveState();
        }
        postRequest(url, params, callback);
    }
}
