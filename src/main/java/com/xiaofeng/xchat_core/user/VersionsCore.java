/*
 * Declares the core service that hands server-delivered app configuration to the rest of the
 * client: tab and game lists, room decoration resources, VIP levels, payment options, feature
 * switches and server time. Work is started through void methods such as getVersions,
 * requestSensitiveWord and the two getConfig overloads. Only getConfig hands back its
 * SafeJsonObject result, and it does so through a callback rather than a return value. Most other
 * members are plain getters. A few are paired with setters (category list, badge map, new-config
 * flag, server time, user info), so callers can replace that shared state.
 */
package com.xiaofeng.xchat_core.user;

import com.xiaofeng.xchat_core.bean.CoreBlockInfoBean;
import com.xiaofeng.xchat_core.bean.NetworkTestInfoBean;
import com.xiaofeng.xchat_core.home.CoreTabInfo;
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
import com.xiaofeng.xchat_core.widget.badge.BadgeListBean;
import com.xiaofeng.xchat_framework.coremanager.BaseCore;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import java.util.List;
import java.util.Map;

/**
 * 配置接口类
 */

 public interface VersionsCore extends BaseCore {


    /**
     * Starts a version fetch and returns nothing, so any outcome has to reach callers another way,
     * such as the callbacks in VersionsCoreClient.
     */
    void getVersions(int tag);

    AppConfig getAppConfig();


    /**
     * 检查管理员kick info
     */
    int checkKick();

    /**
     * 获取用户配置信息
     */
    UserConfigBean getUserConfig();

    List<CoreTabInfo> getCategoryList();

    List<CoreTabInfo> getMyCategoryList();

    /**
     * Setter paired with getMyCategoryList above, letting a caller put in a category list
     * directly.
     */
    void setTestMyCategoryList(List<CoreTabInfo> list);

    Map<Long, TabInfo> getTabInfoMap();

    /**
     * Takes the room uid as an int, unlike the Long keys of the maps here, so a caller holding a
     * long uid must cast it down.
     */
    HomeMenuBean getTabConfigMap(int roomUId);

    CarBean getCar(int id);

    CoreBlockInfoBean getBlockInfo();

    GameMenuBean getGameBean(int type);

    List<Country> getCountries();

    List<GameMenuCategory> getGameMenu();

    List<GameMenuCategory> getGameNormalMenu();

    Map<Long, RoomResourceBean> getBubbleMap();

    Map<Long, RoomResourceBean> getEntryMap();

    Map<Long, HeadWearBean> getHeadWearMap();

    Map<Long, RoomHeadWear> getRoomHeadWearMap();

    Map<Long, BadgeListBean> getBadgeListMap();

    /**
     * Replaces the map that getBadgeListMap returns; both use Long keys.
     */
    void setBadgeListMap(Map<Long, BadgeListBean> badgeListMap);

    /**
     * VIP settings are keyed by Integer, unlike the Long-keyed resource maps above.
     */
    Map<Integer, VipConfigBean> getVipConfig();

    String getMeBackGround();

    String getBarBackGround();

    TeamBattleConf getTeamBattleConf();

    StoreExhibitsSwitch getStoreExhibitsSwitch();

    HomeTitleBean getRoomTitleBean();

    /**
     * Setter for the flag read back through isGetNewConfigData below.
     */
    void setGetNewConfigData(boolean getNewConfigData);

    boolean isGetNewConfigData();

    List<CalculateConfBean> getCalculateConfBeanList();

    String getVideomRecommandForceInFlag();

    GameFloat getGameFloat();

    List<String> getFallingIcon();

    boolean switchAdvancedEntrance();

    SafeJsonObject getConfigData();

    List<GameMenuBean> getDownloadList();

    int getBrotherNumber();

    List<KickMinuteBean> getKickMinuteList();

    String getAnchorReduceUrl();

    String getHiddenGameRoomUid();

    String getJumpScheme();

    int getRoomManagerMemberOpen();

    /**
     * Fetches config for a list of tags; the result arrives as a SafeJsonObject through the
     * callback instead of being returned, and encryF is the only extra switch.
     */
    void getConfig(List<String> tags, RxNetClient.ResponseCallback<SafeJsonObject> callback, boolean encryF);

    /**
     * Overload that adds a leading String param and takes a cache switch in place of encryF; Java
     * picks between the two by argument count, three or four.
     */
    void getConfig(String param, List<String> tags, RxNetClient.ResponseCallback<SafeJsonObject> callback, boolean cache);

    /**
     * 图片闪电进度条
     */
    List<CpMicWaveInfoBean> getCpMicWaveList();

    /**
     * 弹幕闪电进度条
     */
    List<CpMicWaveInfoBean> getBrotherMicWaveInfoList();

    /**
     * 麦位闪电/波形进度条
     */
    Map<Integer, String> getMicWaveMap();

    String getDefaultPayType();

    String getClientAbbr();

    /**
     * Paired with canUseAliPay; each of the two payment kinds also has its own CoreArrPay list and
     * int channel getter below.
     */
    boolean canUseWXPay();

    boolean canUseAliPay();

    List<CoreArrPay> getAliPayArr();

    List<CoreArrPay> getWxPayArr();

    int getWxPayChannel();

    int getAliPayChannel();

    GamePkConf getGamePkConf();

    String getPageAccessFlags();


    /**
     * 一键加入房间入口调接口时传的暗号
     */
    String getHiType();

    /**
     * 一键加入房间的房间对象uid的地址
     */
    String getPushUrl();

    /**
     * 群举报文字提示
     */
    String getSensitiveWordData();

    /**
     * 请求敏感词
     */
    void requestSensitiveWord();

    /**
     * 是否显示转麦图标
     */
    boolean isShowTransferMic();

    /**
     * 是否是老用户
     */
    boolean isUserOldRoom();

    /**
     * 获取和平期的“开启”和“关闭”字段
     */
    String getPeaceStatus();

    /**
     * 是否要忽略 webSocket 的 SSL 证书验证（在需要的情况下）
     */
    boolean isIgnoreWssSSL();

    /**
     * 是否要测速
     */
    boolean isHostSpeedTest();

    /**
     * 备用域名切换逻辑是否换了
     */
    boolean isNewMsgHandle();

    /**
     * 拿一次新的包信息,保存
     */
    void setUserInfo(UserInfo userInfo);

    /**
     * 拿一次新的时间,保存
     */
    void setDeltaServerTime(long newtime);

    /**
     * 获取时间
     */
    long getServerTime();

    List<NetworkTestInfoBean> getBackupHostGroupList();

    long getSettingVersion();

    int getFamilyMaxRankLimit();

    int getClanCreateCoins();

    int getClanEditInfoCoins();

}
