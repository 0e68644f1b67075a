/*
 * Builds the request parameter maps and device details that the core layer sends to the server,
 * mostly by handing off to CommonParamProvider. Both getDefaultParam overloads take the provider's
 * map and then add the current login ticket and uid, the client abbreviation from VersionsCore,
 * and the AdjustManager attribution values. These values are read at call time from the
 * CoreImplManager cores and the AdjustManager singleton, so they reflect whoever is logged in at
 * that moment. The remaining methods return the provider's values as they are.
 */
package com.xiaofeng.xchat_core.utils;

import android.content.Context;

import com.xiaofeng.xchat_core.adjust.AdjustManager;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.VersionsCore;

import java.util.HashMap;
import java.util.Map;

import parammodel.CommonParam;

import clientparam.CommonParamProvider;

public class CoreParamUtil {

    /**
     * The provider builds the map from extraParam, then the session and attribution keys are put
     * on top. Any entry of the same name that the provider returned is replaced. A null map from
     * the provider is returned as null, with nothing added.
     */
    public static Map<String, String> getDefaultParam(Map<String, String> extraParam) {
        Map<String, String> param = CommonParamProvider.buildDefaultParam(extraParam);
        if(param != null) {
            param.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
            // The long uid is turned into a string by concatenating it with "", so uid 0 becomes
            // "0".
            param.put("myUid", "" + CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
            param.put("clientAbbr", CoreImplManager.getCore(VersionsCore.class).getClientAbbr());

            param.put("campaignName", AdjustManager.getInstance().getCampaignName()); // 广告活动名称
            param.put("adGroupName", AdjustManager.getInstance().getAdgroupName());//广告组名称
            param.put("creativeName", AdjustManager.getInstance().getCreativeName());//广告创意名称
            param.put("adjustId", AdjustManager.getInstance().getAdjustId());
        }
        return param;
    }

    /**
     * Same keys as the overload above, on top of the provider's map built without extra
     * parameters.
     */
    public static Map<String, String> getDefaultParam() {
        Map<String, String> param = CommonParamProvider.buildDefaultParam();
        if(param != null) {
            param.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
            param.put("myUid", "" + CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
            param.put("clientAbbr", CoreImplManager.getCore(VersionsCore.class).getClientAbbr());

            param.put("campaignName", AdjustManager.getInstance().getCampaignName()); // 广告活动名称
            param.put("adGroupName", AdjustManager.getInstance().getAdgroupName());//广告组名称
            param.put("creativeName", AdjustManager.getInstance().getCreativeName());//广告创意名称
            param.put("adjustId", AdjustManager.getInstance().getAdjustId());
        }
        return param;
    }

    /**
     * Passes the provider's values through as they are: operator type, network type, phone model,
     * headers and the common parameter object or map.
     */
    public static int getIspType() {
        return CommonParamProvider.getIspType();
    }

    public static int getNetworkType() {
        return CommonParamProvider.getNetworkType();
    }

    public static String getPhoneModel() {
        return CommonParamProvider.getPhoneModel();
    }

    public static Map<String, String> getDefaultHeaders(Context context) {
        return CommonParamProvider.getDefaultHeaders(context);
    }

    public static CommonParam fillCommonParam() {
        return CommonParamProvider.getCommonParam();
    }

    public static HashMap<String, String> fillCommonParamMap() {
        return CommonParamProvider.getCommonParamMap();
    }
}
