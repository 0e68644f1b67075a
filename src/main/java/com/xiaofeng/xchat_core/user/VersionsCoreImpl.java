/*
 * Serves the app's remote configuration, kept as one JSON object plus an AppConfig built from it
 * that exposes typed values. At construction the JSON last saved under "config_key" is restored,
 * so getters work before any network call. Most getters call initConfig and then delegate to
 * AppConfig, and many of them return a fixed fallback when it is null. A few read keys straight
 * from the raw JSON instead. getConfig fetches fresh config, replaces the JSON, re-parses
 * AppConfig fully or for listed sections, resyncs block state, notifies IUserClient listeners,
 * saves the JSON and then calls the caller's callback.
 */
package com.xiaofeng.xchat_core.user;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.bean.CoreBlockInfoBean;
import com.xiaofeng.xchat_core.bean.NetworkTestInfoBean;
import com.xiaofeng.xchat_core.home.CoreTabInfo;
import com.xiaofeng.xchat_core.manager.BlockUserAndRoomManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.pay.bean.CoreArrPay;
import com.xiaofeng.xchat_core.user.bean.CalculateConfBean;
import com.xiaofeng.xchat_core.user.bean.CarBean;
import com.xiaofeng.xchat_core.user.bean.Country;
import com.xiaofeng.xchat_core.user.bean.CpMicWaveInfoBean;
import com.xiaofeng.xchat_core.user.bean.GameFloat;
import com.xiaofeng.xchat_core.user.bean.GameMenuBean;
import com.xiaofeng.xchat_core.user.bean.GameMenuCategory;
import com.xiaofeng.xchat_core.user.bean.GamePkConf;
import com.xiaofeng.xchat_core.user.bean.HeadWearBean;
import com.xiaofeng.xchat_core.user.bean.HomeMenuBean;
import com.xiaofeng.xchat_core.user.bean.HomeTitleBean;
import com.xiaofeng.xchat_core.user.bean.KickMinuteBean;
import com.xiaofeng.xchat_core.user.bean.RoomHeadWear;
import com.xiaofeng.xchat_core.user.bean.RoomResourceBean;
import com.xiaofeng.xchat_core.user.bean.StoreExhibitsSwitch;
import com.xiaofeng.xchat_core.user.bean.TabInfo;
import com.xiaofeng.xchat_core.user.bean.TeamBattleConf;
import com.xiaofeng.xchat_core.user.bean.UserConfigBean;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.user.bean.VipConfigBean;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_core.widget.badge.BadgeListBean;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.coremanager.BaseCoreManager;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.util.NetworkUtils2;
import com.xiaofeng.xchat_framework.utils.util.FileLogger;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;
import com.xiaofeng.xchat_framework.utils.util.SharedPrefsUtil;

import app.config.AppEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>  配置信息实现类
 *
 */
public class VersionsCoreImpl extends BaseCoreManager implements VersionsCore {

    /**
     * Raw config JSON, replaced by the "data" object of each 200 response in getConfig. Getters
     * that read keys directly call methods on it with no null check, so it must be set before they
     * run.
     */
    private SafeJsonObject configdata;
    /**
     * Parsed view of configdata, used by most getters. It also carries the server time offset
     * written by setDeltaServerTime.
     */
    private AppConfig mAppConfig;
    /**
     * Last sensitive-word payload. It stays null until requestSensitiveWord gets a 200 response,
     * and getSensitiveWordData reports "" until then.
     */
    private String sensitiveWordData;

    private int checkKick = 0;
    /**
     * Set true by a 200 config response only when getConfig was called with loginSuccess true, or
     * through the setter. Nothing here resets it, so callers do that.
     */
    private boolean isGetNewConfigData = false;

    /**
     * Restores the config that getConfig saved under the same key, so values from the previous
     * session are served until a new fetch succeeds.
     */
    public VersionsCoreImpl() {
        configdata = SafeJsonObject.parse((String) SharedPrefsUtil.get(getContext(), "config_key", ""));
        mAppConfig = new AppConfig(configdata);
    }

    /**
     * Builds AppConfig from the current configdata only when none exists; an existing instance is
     * never re-parsed here. The constructor and getConfig are the only places that assign it, and
     * neither assigns null, so the null checks in the getters are fallbacks.
     */
    private void initConfig() {
        if (mAppConfig == null) {
            mAppConfig = new AppConfig(getConfigData());
        }
    }

    @Override
    public void setGetNewConfigData(boolean getNewConfigData) {
        isGetNewConfigData = getNewConfigData;
    }

    @Override
    public boolean isGetNewConfigData() {
        return isGetNewConfigData;
    }

    @Override
    public List<KickMinuteBean> getKickMinuteList() {
        initConfig();
        return mAppConfig.getKickMinuteBeanList();
    }

    @Override
    public GameMenuBean getGameBean(int index) {
        initConfig();
        return mAppConfig.getGameBean(index);
    }

    @Override
    public int checkKick() {
        return checkKick;
    }

    @Override
    public String getPageAccessFlags() {
        initConfig();
        // Returns "" instead of null when there is no config object.
        return null == mAppConfig ? "" : mAppConfig.getPageAccessFlags();
    }

    @Override
    public SafeJsonObject getConfigData() {
        return configdata;
    }

    @Override
    public HomeMenuBean getTabConfigMap(int key) {
        initConfig();
        return null == mAppConfig ? null : mAppConfig.getTabConfigMap(key);
    }


    @Override
    public CoreBlockInfoBean getBlockInfo() {
        initConfig();
        return null != mAppConfig ? mAppConfig.getBlockInfo() : null;
    }

    @Override
    public Map<Long, TabInfo> getTabInfoMap() {
        initConfig();
        return null == mAppConfig ? null : mAppConfig.getTabInfoMap();
    }

    @Override
    public long getSettingVersion() {
        initConfig();
        // With no config object the version is reported as 0.
        return null == mAppConfig ? 0 : mAppConfig.getSettingVersion();
    }

    @Override
    public String getDefaultPayType() {
        // Read from the raw JSON rather than AppConfig, so the value comes from the newest
        // configdata as soon as getConfig has stored it.
        return getConfigData().getStringOrEmpty("defaultPayType");
    }

    @Override
    public int getWxPayChannel() {
        // Reads "payChannel" as an int from the raw JSON.
        return getConfigData().getIntSafe("payChannel");
    }

    @Override
    public UserConfigBean getUserConfig() {
        initConfig();
        return mAppConfig.getUserConfig();
    }

    @Override
    public boolean isUserOldRoom() {
        initConfig();
        return mAppConfig.isUserOldRoom();
    }

    @Override
    public List<GameMenuCategory> getGameMenu() {
        initConfig();
        return mAppConfig.getGameMenu();
    }

    @Override
    public List<GameMenuCategory> getGameNormalMenu() {
        initConfig();
        return mAppConfig.getNormalMenu();
    }

    @Override
    public List<GameMenuBean> getDownloadList() {
        initConfig();
        return mAppConfig.getDownLoadList();
    }

    @Override
    public String getBarBackGround() {
        initConfig();
        return null == mAppConfig ? "" : mAppConfig.getBarBackGround();
    }

    @Override
    public String getMeBackGround() {
        initConfig();
        return null == mAppConfig ? "" : mAppConfig.getMeBackGround();
    }

    @Override
    public String getPeaceStatus() {

        initConfig();
        return null == mAppConfig ? "" : mAppConfig.getPeaceStatus();
    }

    @Override
    public String getClientAbbr() {

        initConfig();
        return null == mAppConfig ? "" : mAppConfig.getClientAbbr();
    }

    @Override
    public boolean isIgnoreWssSSL() {
        initConfig();
        // False when no config object exists, because of short-circuit evaluation.
        return null != mAppConfig && mAppConfig.isIgnoreWssSSL();
    }

    @Override
    public boolean isHostSpeedTest() {
        initConfig();
        return null != mAppConfig && mAppConfig.isHostSpeedTest();
    }

    @Override
    public boolean isShowTransferMic() {
        initConfig();
        return null != mAppConfig && mAppConfig.isShowTransferMic();
    }

    @Override
    public boolean isNewMsgHandle() {
        initConfig();
        return null != mAppConfig && mAppConfig.isNewMsgHandle();
    }

    @Override
    public GameFloat getGameFloat() {
        initConfig();
        return null == mAppConfig ? null : mAppConfig.getGameFloat();
    }

    @Override
    public CarBean getCar(int carId) {
        initConfig();
        return mAppConfig.getCar(carId);
    }

    @Override
    public List<CpMicWaveInfoBean> getCpMicWaveList() {
        initConfig();
        return mAppConfig.getCpMicWaveList();
    }

    @Override
    public List<CpMicWaveInfoBean> getBrotherMicWaveInfoList() {
        initConfig();
        return mAppConfig.getBrotherMicWaveInfoList();
    }

    @Override
    public List<CalculateConfBean> getCalculateConfBeanList() {
        initConfig();
        return mAppConfig.getCalculateConfBeanList();
    }

    @Override
    public Map<Long, BadgeListBean> getBadgeListMap() {
        initConfig();
        // These map getters return null, not an empty map, when there is no config object, so
        // callers must handle null.
        return null == mAppConfig ? null : mAppConfig.getBadgeListMap();
    }

    @Override
    public Map<Long, HeadWearBean> getHeadWearMap() {
        initConfig();
        return null == mAppConfig ? null : mAppConfig.getHeadWearMap();
    }

    @Override
    public Map<Long, RoomHeadWear> getRoomHeadWearMap() {
        initConfig();
        return null == mAppConfig ? null : mAppConfig.getRoomHeadWearMap();
    }


    @Override
    public Map<Long, RoomResourceBean> getBubbleMap() {
        initConfig();
        return null == mAppConfig ? null : mAppConfig.getBubbleMap();
    }

    @Override
    public Map<Long, RoomResourceBean> getEntryMap() {
        initConfig();
        return null == mAppConfig ? null : mAppConfig.getEntryMap();
    }

    @Override
    public Map<Integer, VipConfigBean> getVipConfig() {
        initConfig();
        return mAppConfig.getNobleMap();
    }

    @Override
    public Map<Integer, String> getMicWaveMap() {
        initConfig();
        return null == mAppConfig ? null : mAppConfig.getMicWaveMap();
    }


    /**
     * Only the exact string "1" turns this on; "true", "01", any other value or a missing key all
     * give false.
     */
    @Override
    public boolean switchAdvancedEntrance() {
        String isAdvancedEntrance = getConfigData().getStringOrEmpty("advancedEntrance");
        boolean flag = false;
        if (!TextUtils.isEmpty(isAdvancedEntrance) &&
                isAdvancedEntrance.equals("1")) {
            flag = true;
        }
        return flag;
    }

    @Override
    public HomeTitleBean getRoomTitleBean() {
        initConfig();
        return null == mAppConfig ? null : mAppConfig.getRoomTitleBean();
    }

    @Override
    public List<CoreTabInfo> getMyCategoryList() {
        initConfig();
        return null == mAppConfig ? null : mAppConfig.getMyCategoryList();
    }

    @Override
    public void setTestMyCategoryList(List<CoreTabInfo> mCategoryList) {
        initConfig();
        if (mAppConfig != null) {
            mAppConfig.setTestMyCategoryList(mCategoryList);
        }
    }

    @Override
    public boolean canUseWXPay() {
        String payType = getConfigData().getStringOrEmpty("wxPaySwitch");
        // Same rule as switchAdvancedEntrance: only "1" enables WeChat Pay.
        return !TextUtils.isEmpty(payType) && payType.equals("1");
    }

    @Override
    public List<CoreArrPay> getWxPayArr() {
        // The "wxPay" string is turned into CoreArrPay entries tagged with type 1; the format is
        // described at parsePayArr.
        String weChatPayArr = getConfigData().getStringOrEmpty("wxPay");
        return parsePayArr(weChatPayArr, 1);
    }

    @Override
    public GamePkConf getGamePkConf() {
        initConfig();
        return null == mAppConfig ? null : mAppConfig.getGamePkConf();
    }

    @Override
    public TeamBattleConf getTeamBattleConf() {
        initConfig();
        return null == mAppConfig ? null : mAppConfig.getTeamBattleConf();
    }

    @Override
    public int getRoomManagerMemberOpen() {
        initConfig();
        return null == mAppConfig ? 0 : mAppConfig.getRoomManagerMemberOpen();
    }

    @Override
    public int getBrotherNumber() {
        initConfig();
        // Falls back to 10 when there is no config object.
        return null == mAppConfig ? 10 : mAppConfig.getBrotherNumber();
    }

    @Override
    public int getFamilyMaxRankLimit() {
        initConfig();
        return null == mAppConfig ? 0 : mAppConfig.getFamilyMaxRankLimit();
    }

    @Override
    public int getClanCreateCoins() {
        initConfig();
        // Falls back to 10000 coins when there is no config object, and getClanEditInfoCoins below
        // falls back to 5000.
        return null == mAppConfig ? 10000 : mAppConfig.getClanCreateCoins();
    }

    @Override
    public int getClanEditInfoCoins() {
        initConfig();
        return null == mAppConfig ? 5000 : mAppConfig.getClanEditInfoCoins();
    }

    @Override
    public boolean canUseAliPay() {
        String payType = getConfigData().getStringOrEmpty("aliPaySwitch");
        return !TextUtils.isEmpty(payType) && payType.equals("1");
    }

    @Override
    public List<CoreArrPay> getAliPayArr() {
        String aliPayArr = getConfigData().getStringOrEmpty("aliPay");
        // Tagged with the same type 1 that getWxPayArr uses, so the type field alone does not tell
        // the two lists apart.
        return parsePayArr(aliPayArr, 1);
    }


    @Override
    public String getAnchorReduceUrl() {
        initConfig();
        return mAppConfig.getAnchorReduceH5();
    }

    @Override
    public String getVideomRecommandForceInFlag() {
        return getConfigData().getStringOrEmpty("isForceIn");
    }

    @Override
    public void setBadgeListMap(Map<Long, BadgeListBean> map) {
        initConfig();
        if (null != mAppConfig) {
            mAppConfig.setBadgeListMap(map);
        }
    }

    @Override
    public void setUserInfo(UserInfo newInfo) {
        initConfig();
        mAppConfig.setUserInfo(newInfo);
    }

    @Override
    public void setDeltaServerTime(long deltaTimeTamp) {
        // Writes the offset straight onto the current AppConfig without calling initConfig;
        // getServerTime adds it to the local clock.
        mAppConfig.delServerTime = deltaTimeTamp;
    }

    @Override
    public long getServerTime() {
        // Local clock plus the stored server offset. For example, an offset of 5,000 and a local
        // time of 1,000,000 give 1,005,000. Without a config object the offset counts as 0.
        return null != mAppConfig ? mAppConfig.delServerTime + System.currentTimeMillis() : System.currentTimeMillis();
    }

    @Override
    public List<String> getFallingIcon() {
        initConfig();
        // Returns a fresh empty list rather than null when there is no config object.
        return null != mAppConfig ? mAppConfig.getFallingIcon() : new ArrayList<String>();
    }

    @Override
    public int getAliPayChannel() {
        // Reads the raw "aliSwitch" int, a different key from the "aliPaySwitch" string that
        // canUseAliPay checks.
        return getConfigData().getIntSafe("aliSwitch");
    }

    @Override
    public String getSensitiveWordData() {
        return sensitiveWordData == null ? "" : sensitiveWordData;
    }

    /**
     * Runs asynchronously and returns at once. Only a response with code 200 replaces
     * sensitiveWordData. Errors and other codes keep the previous value.
     */
    @Override
    public void requestSensitiveWord() {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        RxNetClient.getInstance().request(UriProvider.getSensitiveWord(), params, new RxNetClient.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onResponse(SafeJsonObject content) {
                if (content.getIntSafe("code") == 200) {
                    sensitiveWordData = content.getStringOrEmpty("data");
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    @Override
    public String getJumpScheme() {
        SafeJsonObject configData = getConfigData();
        // This guard makes the method return "" for an empty config instead of reading from it.
        if (EmptyUtils.isNotEmpty(configData)) {
            return configData.getStringOrEmpty("supportJumpScheme");
        }
        return "";
    }

    @Override
    public String getHiddenGameRoomUid() {
        initConfig();
        return null == mAppConfig ? "" : mAppConfig.getHiddenGameRoomUid();
    }

    @Override
    public String getHiType() {
        return getConfigData().getStringOrEmpty("hiType");
    }

    @Override
    public String getPushUrl() {
        return getConfigData().getStringOrEmpty("pushUrl");
    }

    /**
     * Returns the live instance without calling initConfig, so changes made through it affect
     * every getter.
     */
    @Override
    public AppConfig getAppConfig() {
        return mAppConfig;
    }

    /**
     * Parses the raw "categoryList" array on every call, so each call builds new CoreTabInfo
     * objects. A missing array gives an empty list.
     */
    @Override
    public List<CoreTabInfo> getCategoryList() {
        SafeJsonObject configData = getConfigData();
        JSONArray categoryArr = EmptyUtils.isNotEmpty(configData) ? configData.optJSONArray("categoryList") : null;
        return parseCategoryArr(categoryArr);
    }

    @Override
    public List<Country> getCountries() {
        initConfig();
        return mAppConfig.getCountriesList();
    }


    /**
     * Builds one CoreTabInfo per array slot, in array order. optJSONObject returns null for a slot
     * that is not an object, and that null is passed to the CoreTabInfo constructor as is. The
     * result is never null.
     */
    private List<CoreTabInfo> parseCategoryArr(JSONArray categoryArr) {
        List<CoreTabInfo> categories = new ArrayList<>();
        if (EmptyUtils.isNotEmpty(categoryArr)) {
            for (int i = 0; i < categoryArr.length(); i++) {
                JSONObject categoryObj = categoryArr.optJSONObject(i);
                CoreTabInfo coreTabInfo = new CoreTabInfo(categoryObj);
                categories.add(coreTabInfo);
            }
        }
        return categories;
    }

    @Override
    public void getConfig(List<String> updateList, RxNetClient.ResponseCallback<SafeJsonObject> myCallBack, boolean loginSuccess) {
        // Uses the environment's config URL and passes the other arguments through unchanged.
        getConfig(AppEnvironment.getConfigUrl(), updateList, myCallBack, loginSuccess);
    }

    @Override
    public void getConfig(String configUrl, final List<String> updateList, final RxNetClient.ResponseCallback<SafeJsonObject> myCallBack, final boolean loginSuccess) {
        // An empty URL ends the call without a request, and the caller's callback is not invoked.
        if (TextUtils.isEmpty(configUrl)) {
            return;
        }

        Map<String, String> params = CoreParamUtil.getDefaultParam();
        Configuration config = Resources.getSystem().getConfiguration();
        if (null != config) {
            Locale sysLocale = config.locale;
            if (null != sysLocale) {
                params.put("sysLang", sysLocale.getLanguage());
            }
        }
        params.put("simOperator", NetworkUtils2.getSimOperator(BaseApp.getInstance()));
        // The SIM status is always sent as the fixed value "0".
        params.put("simStatus", 0 + "");
        long uid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
        params.put("uid", uid + "");
        String ticket = CoreImplManager.getCore(ICoreAuthCore.class).getTicket();
        params.put("ticket", ticket);
        // Index saved by host speed testing. Only a positive value adds hostIndex, so 0 or a
        // negative value sends none.
        int index = PreferenceUtils.getInt("sp_host_speed_test_index");
        FileLogger.infoTagged("NetWorkTestManager", "==========> getConfig index: " + index);
        if (index > 0) {
            params.put("hostIndex", String.valueOf(index));
        }
        // the auth ticket is kept out of the log
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("ticket");
        FileLogger.infoTagged("config_param", "==========> config_param: " + logParams.toString());
        RxNetClient.getInstance().request(configUrl, params, new RxNetClient.ResponseCallback<SafeJsonObject>() {

            @Override
            public void onResponse(SafeJsonObject configJson) {
                // Responses whose code is not 200 are dropped: the caller's callback gets neither
                // onResponse nor onError.
                if (configJson.getIntSafe("code") == 200) {
                    if (loginSuccess) {
                        isGetNewConfigData = true;
                    }

                    SafeJsonObject jsonObjData = configJson.getJsonObjectOrNull("data");
                    // configdata is replaced before AppConfig is re-parsed, so getters that read
                    // raw keys see the new data at once.
                    configdata = jsonObjData;

                    // AppConfig is built only if it is missing. Otherwise a null updateList
                    // re-parses the whole object, and a non-null list goes to the two-argument
                    // parseData.
                    if (mAppConfig == null) {
                        mAppConfig = new AppConfig(configdata);
                    } else if (null == updateList) {
                        mAppConfig.parseData(configdata);
                    } else {
                        mAppConfig.parseData(configdata, updateList);
                    }
                    // Block state is cleared and then resynced after each config load.
                    BlockUserAndRoomManager.getInstance().clear();
                    BlockUserAndRoomManager.getInstance().syncNimBlock();
                    // Listeners get AppConfig's user info before the JSON is saved and before the
                    // caller's callback runs.
                    notifyClientsBase(IUserClient.class, "onCoreGetConfigSuccess", mAppConfig.getUserInfo());
                    // Saved as the string form of the data object. The constructor reads it back
                    // on the next start.
                    SharedPrefsUtil.put(getContext(), "config_key", "" + jsonObjData);
                    if (null != myCallBack) {
                        myCallBack.onResponse(configJson);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // Network errors reach only the caller's callback; no listeners are notified.
                if (null != myCallBack) {
                    myCallBack.onError(e);
                }
            }
        });
    }

    @Override
    public void getVersions(final int update) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        // String.valueOf(1.1) sends the version as the text "1.1".
        params.put("version", String.valueOf(1.1));

        RxNetClient.getInstance().request(UriProvider.getVersions(), params, new RxNetClient.ResponseCallback<ServiceResult<Boolean>>() {

            @Override
            public void onResponse(ServiceResult<Boolean> response) {
                // A null response notifies no listener. A response that is not a success goes to
                // onCoreGetVersionError with its message.
                if (response != null) {
                    if (response.isSuccess()) {
                        notifyClientsBase(AttentionCoreClient.class, "onCoreGetVersion", response.getData());
                    } else {
                        notifyClientsBase(AttentionCoreClient.class, "onCoreGetVersionError", response.getMessage());

                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // Network failures use the same error event, carrying the exception's message.
                notifyClientsBase(AttentionCoreClient.class, "onCoreGetVersionError", e.getMessage());
            }
        });
    }

    /**
     * Parses comma-separated "position_channel" pairs into CoreArrPay entries that all get
     * payType. Example "1_3,2_5,x_4,3,0_2,4_6_9": "1_3" gives position 1 and channel 3, "2_5"
     * gives 2 and 5, and "4_6_9" gives 4 and 6 because parts after the second are ignored. "x_4"
     * fails to parse, "3" has no channel and "0_2" is not positive, so those three are skipped.
     * The result is never null.
     */
    private List<CoreArrPay> parsePayArr(String payArrString, int payType) {
        List<CoreArrPay> arrs = new ArrayList<>();
        if (!TextUtils.isEmpty(payArrString)) {
            String[] all = payArrString.split(",");
            // The check is needed for input made only of commas, such as ",", which split turns
            // into an empty array.
            if (all.length == 0) {
                return arrs;
            } else {
                for (String s : all) {
                    String[] keyAndValue = s.split("_");
                    if (keyAndValue.length > 0) {
                        String position = "";
                        String value = "";
                        for (int i = 0; i < keyAndValue.length; i++) {
                            if (i == 0) {
                                try {
                                    position = keyAndValue[i];
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (i == 1) {
                                try {
                                    value = keyAndValue[i];
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(position) && !TextUtils.isEmpty(value)) {
                            // The -1 defaults stay in place when parsing fails, so the later
                            // positive check drops that pair. If only the channel fails, the
                            // position is parsed but the pair is still dropped.
                            int positions = -1;
                            int values = -1;
                            try {
                                positions = Integer.parseInt(position);
                                values = Integer.parseInt(value);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            // Zero and negative numbers are rejected, so "0_2" and "3_-1" give no
                            // entry.
                            if (positions > 0 && values > 0) {
                                CoreArrPay arrsInfo = new CoreArrPay();
                                arrsInfo.setPosition(positions);
                                arrsInfo.setChannel(values);
                                arrsInfo.setType(payType);
                                arrs.add(arrsInfo);
                            }
                        }
                    } else {
                        continue;
                    }
                }
            }
        }
        return arrs;
    }

    @Override
    public List<NetworkTestInfoBean> getBackupHostGroupList() {
        initConfig();
        // Returns null, not an empty list, when there is no config object.
        return null != mAppConfig ? mAppConfig.getBackupHostGroupList() : null;
    }

    @Override
    public StoreExhibitsSwitch getStoreExhibitsSwitch() {
        initConfig();
        return null == mAppConfig ? null : mAppConfig.getStoreExhibitsSwitch();
    }
}
