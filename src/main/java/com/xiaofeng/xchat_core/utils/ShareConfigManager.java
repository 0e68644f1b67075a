/*
 * Keeps app-wide configuration in one lazily created instance. The lucky bag and resource-download
 * configs fetched from the server live in memory. Simple values such as the Google Pay currency
 * live in the share_config preference file. Each fetch posts the default parameters plus the
 * current uid and ticket. It stores the parsed result only when the server reports success, and
 * only then forwards the response to the caller's callback. Until a fetch succeeds or a setter
 * runs, the bean getters return null and getStopTime falls back to 15.
 */
package com.xiaofeng.xchat_core.utils;

import android.content.Context;

import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.bean.LuckyBagConfigBean;
import com.xiaofeng.xchat_core.bean.ResDownloadBean;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import java.util.Map;

/**
 * 配置管理类
 */
public class ShareConfigManager {

    //google pay
    public static final String GOOGLE_PAY_CURRENCY = "google_pay_currency";

    /**
     * Set by a successful getResDownloadConfig or by setResDownloadBean. It is held in memory
     * only, so a new instance starts with null.
     */
    private ResDownloadBean mResDownloadBean;

    private Context mContext;

    public static final String PREFERENCE_NAME = "share_config";

    private static ShareConfigManager INSTANCE;

    /**
     * Set by a successful getLuckyBagConfig or by setLuckyBagConfigBean. While it is null,
     * getStopTime uses its fallback value.
     */
    private LuckyBagConfigBean mLuckyBagConfigBean;

    private ShareConfigManager(Context context) {
        mContext = context;
    }

    /**
     * The first call builds the instance with BaseApp's application object. The second null check
     * inside the lock keeps two threads that both saw null from each creating one, so callers
     * share the same cached configs.
     */
    public static ShareConfigManager getInstance() {
        if (INSTANCE == null) {
            synchronized (ShareConfigManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ShareConfigManager(BaseApp.getInstance());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * These helpers all read and write the share_config file, so keys used here are kept apart
     * from other preference files.
     */
    private String getString(String key) {
        return PreferenceUtils.getStringInFile(PREFERENCE_NAME, key);
    }

    private int getInt(String key) {
        return PreferenceUtils.getIntInFile(PREFERENCE_NAME, key);
    }

    private boolean getBoolean(String key) {
        return PreferenceUtils.getBooleanInFile(PREFERENCE_NAME, key);
    }

    private void putInt(String key, int value) {
        PreferenceUtils.saveInt(PREFERENCE_NAME, key, value);
    }

    private void putString(String key, String value) {
        PreferenceUtils.saveString(PREFERENCE_NAME, key, value);
    }

    private void putBoolean(String key, boolean value) {
        PreferenceUtils.saveBoolean(PREFERENCE_NAME, key, value);
    }

    public String getGooglePayCurrency() {
        return getString(GOOGLE_PAY_CURRENCY);
    }

    public void getLuckyBagConfig(final RxNetClient.ResponseCallback callBack) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        // The uid becomes a string by concatenation. Both uid and ticket are read from the auth
        // core at call time, so the request carries whoever is logged in at that moment.
        params.put("uid", "" + (CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        params.put("ticket", (CoreImplManager.getCore(ICoreAuthCore.class).getTicket()));
        RxNetClient.getInstance().post(UriProvider.LUCKY_BAG.getBlessingBagConfig(),
                params, new RxNetClient.ResponseCallback<SafeJsonObject>() {
                    @Override
                    public void onError(Exception e) {
                        if (callBack != null) {
                            callBack.onError(e);
                        }
                    }

                    @Override
                    public void onResponse(SafeJsonObject response) {
                        int code = response.getIntSafe("code");
                        // Only code 200 stores the config and notifies the caller. For any other
                        // code, neither onResponse nor onError of callBack is called.
                        if (code == 200) {
                            // Replaces any earlier config with one built from the response's data
                            // object.
                            mLuckyBagConfigBean = new LuckyBagConfigBean(response.optJSONObject("data"));
                            if (callBack != null) {
                                callBack.onResponse(response);
                            }
                        }
                    }
                });
    }

    public int getStopTime() {
        if (mLuckyBagConfigBean != null) {
            return mLuckyBagConfigBean.getStopTime();
        } else {
            // Fallback returned while no lucky bag config has been loaded or set.
            return 15;
        }
    }

    public LuckyBagConfigBean getLuckyBagConfigBean() {
        return mLuckyBagConfigBean;
    }

    public void setLuckyBagConfigBean(LuckyBagConfigBean luckyBagConfigBean) {
        mLuckyBagConfigBean = luckyBagConfigBean;
    }

    public ResDownloadBean getResDownloadBean() {
        return mResDownloadBean;
    }

    public void setResDownloadBean(ResDownloadBean resDownloadBean) {
        mResDownloadBean = resDownloadBean;
    }

    public void saveGooglePayCurrency(String currency) {
        putString(GOOGLE_PAY_CURRENCY, currency);
    }

    public void getResDownloadConfig(final RxNetClient.ResponseCallback callBack) {

        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", "" + (CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        params.put("ticket", (CoreImplManager.getCore(ICoreAuthCore.class).getTicket()));

        RxNetClient.getInstance().post(UriProvider.getResDownload(),
                params, new RxNetClient.ResponseCallback<ServiceResult<ResDownloadBean>>() {
                    @Override
                    public void onError(Exception e) {
                        if (callBack != null) {
                            callBack.onError(e);
                        }
                    }

                    @Override
                    public void onResponse(ServiceResult<ResDownloadBean> response) {
                        // Same rule as the lucky bag fetch: a result whose isSuccess is false is
                        // dropped without calling callBack, and the stored bean keeps its earlier
                        // value.
                        if (response.isSuccess()) {
                            mResDownloadBean = response.getData();
                            if (callBack != null) {
                                callBack.onResponse(response);
                            }
                        }
                    }
                });

    }


}
