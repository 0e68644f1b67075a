/*
 * AppConfig holds the app-wide configuration the server sends as one JSON object and turns it into
 * beans, lists and id-keyed maps that the rest of the app reads through getters. The one-argument
 * parseData reads the whole payload: it fills this object's fields and also pushes several
 * sections straight into singleton managers (H5 URLs, save-traffic mode, splash images, shop
 * shelves, pinned contacts, rainbow names, info cards) and a stored preference. The two-argument
 * parseData reparses only the sections named in a list of changed keys. Some parsers keep the old
 * collection when the new data is empty, and others clear it first, so a section missing from a
 * later payload behaves differently per section. Getters return the stored collections themselves,
 * so callers see any later clear-and-refill on reused instances.
 */
package com.xiaofeng.xchat_core.user;

import com.google.gson.reflect.TypeToken;
import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.msgChat.utils.MsgHistoryFactory;
import com.xiaofeng.xchat_core.bean.CoreBlockInfoBean;
import com.xiaofeng.xchat_core.bean.FlashImage;
import com.xiaofeng.xchat_core.bean.NetworkTestInfoBean;
import com.xiaofeng.xchat_core.home.CoreTabInfo;
import com.xiaofeng.xchat_core.manager.FlashManager;
import com.xiaofeng.xchat_core.manager.SaveTrafficManager;
import com.xiaofeng.xchat_core.user.bean.AppMatterBean;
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
import com.xiaofeng.xchat_core.utils.H5UrlManager;
import com.xiaofeng.xchat_core.utils.InfoCardManager;
import com.xiaofeng.xchat_core.utils.RainbowNameCache;
import com.xiaofeng.xchat_core.utils.ShopUtil;
import com.xiaofeng.xchat_core.widget.badge.BadgeListBean;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Can be created empty and filled later by parseData, or built directly from a JSON object; every
 * field stays at its Java default until a parse sets it.
 */
public class AppConfig {

    private List<CarBean> carList;
    private List<CoreTabInfo> categoryList;
    private List<CoreTabInfo> myCategoryList;
    private List<GameMenuCategory> gameMenu;
    private GameFloat mGameFloat;
    private Map<Integer, GameMenuBean> gameMenuMap;
    private List<GameMenuBean> mDownLoadList;
    private List<GameMenuCategory> normalMenu;
    private Map<Integer, VipConfigBean> nobleMap;
    private Map<Long, RoomResourceBean> entryMap;
    private Map<Long, RoomResourceBean> bubbleMap;
    private Map<Long, HeadWearBean> headWearMap;
    private Map<Long, TabInfo> tabInfoMap;
    private Map<Long, RoomHeadWear> roomHeadWearMap;
    private JSONArray roomCoverArray;
    private Map<Integer, String> micWaveMap;
    private String anchorReduceH5;
    private UserInfo mUserInfo;
    private boolean isUserOldRoom;
    private int clanRankMaxLimit;
    private List<KickMinuteBean> kickMinuteBeanList;
    private int roomManagerMemberOpen;
    private List<CalculateConfBean> calculateConfBeanList;
    private Map<Long, BadgeListBean> badgeListMap;
    private String hiddenGameRoomUid;//隐藏游戏房的id
    private List<Country> countriesList;
    private GamePkConf gamePkConf;
    private String clientAbbr;//客户端后缀
    private AppMatterBean mAppMatterBean;
    private boolean hostSpeedTest;
    /**
     * Server clock minus local clock in milliseconds, taken at parse time. For example,
     * serviceTime 1,000,500 with a local clock of 1,000,000 gives 500, and adding it to the local
     * time estimates server time. If the key is missing, optLong yields 0 and the offset becomes
     * the negative of the local time.
     */
    public long delServerTime = 0L;

    public AppConfig() {
    }

    /**
     * Delegates everything to parseData, so input that EmptyUtils rejects leaves the object as
     * empty as the no-argument constructor does.
     */
    public AppConfig(JSONObject jsonObj) {
        parseData(jsonObj);
    }

    public void setBadgeListMap(Map<Long, BadgeListBean> badgeListMap) {
        this.badgeListMap = badgeListMap;
    }

    public void setClientAbbr(String clientAbbr) {
        this.clientAbbr = clientAbbr;
    }

    public void setCountriesList(List<Country> countriesList) {
        this.countriesList = countriesList;
    }

    private CoreBlockInfoBean mBlockInfoBean;

    private List<NetworkTestInfoBean> backupHostGroupList;
    private List<com.xiaofeng.xchat_core.user.bean.CpMicWaveInfoBean> cpMicWaveList;
    private List<com.xiaofeng.xchat_core.user.bean.CpMicWaveInfoBean> brotherMicWaveInfoList;
    private String pageAccessFlags;//后台页面访问开关

    private TeamBattleConf teamBattleConf;//pk队伍配置
    private StoreExhibitsSwitch storeExhibitsSwitch;
    private boolean isShowTransferMic;
    private int clanCreateCoins;
    private long settingVersion;
    private String peaceStatus;
    private int clanEditInfoCoins;


    private JSONArray supportJumpScheme;//支持的跳转协议

    /**
     * Full parse. Each call overwrites scalar fields with org.json defaults (false, 0 or "") when
     * their keys are absent. List and map sections follow their own parser's rule for empty input.
     */
    public void parseData(JSONObject jsonObj) {
        if (EmptyUtils.isNotEmpty(jsonObj)) {
            supportJumpScheme = jsonObj.optJSONArray("supportJumpScheme");
            //是否是老用户
            isUserOldRoom = jsonObj.optBoolean("isUserOldRoom", false);
            // carList, categoryList, myCategoryList, nobleList, entry, bubble, head wear and mic
            // wave are replaced only when the new array passes EmptyUtils.isNotEmpty, so an absent
            // key keeps the previous value across reparses.
            parseCarList(jsonObj.optJSONArray("carList"));
            parseCategoryList(jsonObj.optJSONArray("categoryList"));
            parseMyCategoryList(jsonObj.optJSONArray("myCategoryList"));
            parseNobleList(jsonObj.optJSONArray("nobleList"));
            // The same "gameMenu" array is read twice: once here to build gameMenu, gameMenuMap
            // and the download list, and again two lines down to build the filtered normalMenu.
            parseGameMenuList(jsonObj.optJSONArray("gameMenu"));
            // A new GameFloat is built on every call, even when the key is absent, so the previous
            // instance is always replaced.
            mGameFloat = new GameFloat(jsonObj.optJSONObject("gameFloat"));
            parseGameNormalMenuList(jsonObj.optJSONArray("gameMenu"));
            // Replaces any UserInfo set earlier through setUserInfo.
            mUserInfo = new UserInfo(jsonObj.optJSONObject("userInfo"));
            anchorReduceH5 = jsonObj.optString("anchorReduceH5");
            parseEntryList(jsonObj.optJSONArray("entranceFloatList"));
            parseBubbleList(jsonObj.optJSONArray("bubbleList"));
            parseHeadWearList(jsonObj.optJSONArray("headwearList"));
            parseMicWaveList(jsonObj.optJSONArray("micWaveList"));
            // Must run before parseRoomCoverList, because it replaces roomHeadWearMap with a new
            // map that the cover parse then adds its entries to. Swapping the two would drop every
            // cover entry.
            parseRoomHeadWearList(jsonObj.optJSONArray("roomHeadWearList"));
            parseRoomCoverList(jsonObj.optJSONArray("roomCoverList"));
            // Tags and badges reuse their existing map and clear it, but only when new data is
            // present.
            parseTabInfoList(jsonObj.optJSONArray("tagList"));
            parseBadgeList(jsonObj.optJSONArray("badgeList"));
            parseKickMinuteList(jsonObj.optJSONArray("kickMinuteList"));
            parseCalculateConfList(jsonObj.optJSONArray("calculateConf"));
            // optInt returns 0 when the key is missing, so this flag reads as 0 in that case.
            roomManagerMemberOpen = jsonObj.optInt("roomManagerMemberOpen");
            hiddenGameRoomUid = jsonObj.optString("hiddenGameRoomUid");
            parseContryList(jsonObj.optJSONArray("cateCountryList"));
            parseGamePkConf(jsonObj.optJSONObject("gamePkConf"));
            parseTeamBattleConf(jsonObj.optJSONObject("teamBattleConf"));
            parseStoreExhibitsSwitch(jsonObj.optJSONObject("storeExhibitsSwitch"));
            // Overwrites any value given earlier through setClientAbbr; a missing key gives "".
            clientAbbr = jsonObj.optString("clientAbbr");
            //新的app配置数据
            mAppMatterBean = new AppMatterBean(jsonObj.optJSONObject("appMatter"));
            // optBoolean without a default gives false when absent, which takes the reset branch
            // below.
            hostSpeedTest = jsonObj.optBoolean("hostSpeedTest");
            //服务器时间差
            delServerTime = jsonObj.optLong("serviceTime") - System.currentTimeMillis();
            //如果关闭测速,  则重置初始节点
            if (!hostSpeedTest) {
                // With speed testing off, the stored host index is put back to 0 so the first host
                // is used again instead of one picked by an earlier test.
                PreferenceUtils.saveInt("sp_host_speed_test_index", 0);
            }
            //处理省流量
            dealSavaDataMode(jsonObj);
            // This list is cleared on every parse, so a payload without "backupHostGroup" leaves
            // it empty rather than stale.
            parseBackupHostGroupList(jsonObj.optJSONArray("backupHostGroup"));
            // A missing "flashList" clears the splash images held by FlashManager instead of
            // keeping old ones.
            parseFlashList(jsonObj.optJSONArray("flashList"));
            // The CP and brother wave lists keep their old entries when the new array is empty,
            // unlike the backup host list above.
            parseCpMicWaveInfo(jsonObj.optJSONArray("cpMicWaveInfoList"));
            parseBrotherMicWaveInfo(jsonObj.optJSONArray("brotherMicWaveInfoList"));
            // Each URL is pushed as read; a missing key hands "" to H5UrlManager.
            H5UrlManager.INSTANCE.setRoomEmoticonUploadH5(jsonObj.optString("roomEmoticonUploadH5"));
            H5UrlManager.INSTANCE.setRoomBackgroundUploadH5(jsonObj.optString("roomBgUploadH5"));
            H5UrlManager.INSTANCE.setRoomAdminRuleH5(jsonObj.optString("roomAdminRuleUrl"));
            H5UrlManager.INSTANCE.setLevelRewordUrl(jsonObj.optString("roomLevelExperienceH5"));
            H5UrlManager.INSTANCE.setStoreUniqueIdH5(jsonObj.optString("storeUniqueIdUrl"));
            H5UrlManager.INSTANCE.setCustomizeCarRuleUrl(jsonObj.optString("customizeCarRuleUrl"));
            //设置店铺位置
            ShopUtil.INSTANCE.parseJSONArray(jsonObj.optJSONArray("storeShelfList"));
            //设置省流量模式中，应该展示唯一号彩虹的ui逻辑(反向)
            SaveTrafficManager.INSTANCE.setShowUniqueLight(jsonObj.optInt("isNoUseNiceID") == 0);
            //处理置聊的联系人
            MsgHistoryFactory.INSTANCE.initPinContacts(jsonObj.optJSONArray("pinMessageDTOList"));
            RainbowNameCache.initRainbowNickBean(jsonObj.optJSONArray("colorNameList"));
            //数据卡列表
            InfoCardManager.parseInfoCardList(jsonObj.optJSONArray("dataCardList"));
            // These switches and limits fall back to false, 0 or "" whenever their keys are absent
            // from a full payload.
            isIgnoreWssSSL = jsonObj.optBoolean("isIgnoreWssSSL");
            isNewMsgHandle = jsonObj.optBoolean("isNewMsgHandle");//新的im消息解析数据的开关
            brotherNumber = jsonObj.optInt("brotherNumber");
            isShowTransferMic = jsonObj.optBoolean("isShowTransferMic");//是否展示转让房主
            clanCreateCoins = jsonObj.optInt("clanCreateCoins");//创建家族的金币数要求
            clanEditInfoCoins = jsonObj.optInt("clanEditInfoCoins");//修改家族资料的金币要求
            clanRankMaxLimit = jsonObj.optInt("clanRankMaxLimit");//家族排行数量上限
            peaceStatus = jsonObj.optString("peaceStatus");//和平期状态
            settingVersion = jsonObj.optLong("settingVersion");//设置版本号
            // A new CoreBlockInfoBean is built on every call, even if "blockList" is missing.
            mBlockInfoBean = new CoreBlockInfoBean(jsonObj.optJSONObject("blockList"));//封禁功能开关列表
            //后台页面访问开关
            pageAccessFlags = jsonObj.optString("pageAccessFlags", "");
        }

    }

    public int getRoomManagerMemberOpen() {
        return roomManagerMemberOpen;
    }

    public String getBarBackGround() {
        // mAppMatterBean is created on every full parse, so these null results only occur before
        // the first parse. The same holds for the next getters.
        return mAppMatterBean == null ? null : mAppMatterBean.getBarBackGround();
    }

    public String getMeBackGround() {
        return mAppMatterBean == null ? null : mAppMatterBean.getMeBackGround();
    }

    public com.xiaofeng.xchat_core.bean.CoreBlockInfoBean getBlockInfo() {
        return mBlockInfoBean;
    }

    /**
     * Without app matter data this returns a new empty list on each call instead of null.
     */
    public List<String> getFallingIcon() {
        if (mAppMatterBean != null) {
            return mAppMatterBean.getFallingIcon();
        }
        return new ArrayList<>();
    }

    public HomeTitleBean getRoomTitleBean() {
        return mAppMatterBean == null ? null : mAppMatterBean.getRoomTitleBean();
    }

    public HomeMenuBean getTabConfigMap(int type) {
        return mAppMatterBean == null ? null : mAppMatterBean.getTabConfigMap(type);
    }

    public com.xiaofeng.xchat_core.user.bean.GamePkConf getGamePkConf() {
        return gamePkConf;
    }

    /**
     * An empty or null object leaves the previous GamePkConf in place, and before any data arrives
     * the getter returns null. The next two parsers follow the same rule.
     */
    private void parseGamePkConf(JSONObject json) {
        if (EmptyUtils.isNotEmpty(json)) {
            gamePkConf = new com.xiaofeng.xchat_core.user.bean.GamePkConf(json);
        }
    }

    public com.xiaofeng.xchat_core.user.bean.TeamBattleConf getTeamBattleConf() {
        return teamBattleConf;
    }

    private void parseTeamBattleConf(JSONObject json) {
        if (EmptyUtils.isNotEmpty(json)) {
            teamBattleConf = new com.xiaofeng.xchat_core.user.bean.TeamBattleConf(json);
        }
    }

    public com.xiaofeng.xchat_core.user.bean.StoreExhibitsSwitch getStoreExhibitsSwitch() {
        return storeExhibitsSwitch;
    }

    private void parseStoreExhibitsSwitch(JSONObject json) {
        if (EmptyUtils.isNotEmpty(json)) {
            storeExhibitsSwitch = new com.xiaofeng.xchat_core.user.bean.StoreExhibitsSwitch(json);
        }
    }


    private boolean isNewMsgHandle;

    public boolean isNewMsgHandle() {
        return isNewMsgHandle;
    }

    public boolean isIgnoreWssSSL() {
        return isIgnoreWssSSL;
    }

    private boolean isIgnoreWssSSL;

    private void parseContryList(JSONArray jsonArray) {
        if (jsonArray != null) {
            // Gson needs the TypeToken to know the generic element type of the list. This parser
            // checks only for null, so an empty array still goes to the converter, and a null
            // result keeps the previous list.
            List<Country> countries = CommonKt.getListFromJsonArray(jsonArray, new TypeToken<List<Country>>() {
            }.getType());
            if (countries != null) {
                this.countriesList = countries;
            }
        }
    }

    public List<Country> getCountriesList() {
        return countriesList;
    }

    public List<CalculateConfBean> getCalculateConfBeanList() {
        return calculateConfBeanList;
    }

    /**
     * Rebuilds a new list in source order when data is present; otherwise the old list, or null,
     * stays.
     */
    private void parseCalculateConfList(JSONArray jsonArray) {
        if (EmptyUtils.isNotEmpty(jsonArray)) {
            calculateConfBeanList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                CalculateConfBean conf = new CalculateConfBean(jsonArray.optJSONObject(i));
                calculateConfBeanList.add(conf);
            }
        }
    }

    public List<KickMinuteBean> getKickMinuteBeanList() {
        return kickMinuteBeanList;
    }

    /**
     * The first option is marked checked so a default is selected. With three entries, index 0 is
     * checked and the other two keep whatever state the bean gives them.
     */
    private void parseKickMinuteList(JSONArray jsonArray) {
        if (EmptyUtils.isNotEmpty(jsonArray)) {
            kickMinuteBeanList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                KickMinuteBean conf = new KickMinuteBean(jsonArray.optJSONObject(i));
                if (i == 0){
                    conf.setChecked(true);
                }
                kickMinuteBeanList.add(conf);
            }
        }
    }


    public int getFamilyMaxRankLimit() {
        return clanRankMaxLimit;
    }

    public void setUserInfo(UserInfo mUserInfo) {
        this.mUserInfo = mUserInfo;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public UserConfigBean getUserConfig() {
        return mUserInfo == null ? null : mUserInfo.getUserConfig();
    }

    public boolean isUserOldRoom() {
        return isUserOldRoom;
    }

    /**
     * Linear search by car id that returns the first match. It returns null both when no id
     * matches and when carList was never filled.
     */
    public CarBean getCar(int carId) {

        if (carList != null) {
            for (int i = 0; i < carList.size(); i++) {
                if (carList.get(i).getCarId() == carId) {
                    return carList.get(i);
                }
            }
        }

        return null;
    }

    /**
     * Builds a fresh list, so callers holding the old list keep the old contents.
     */
    private void parseCarList(JSONArray jsonArray) {
        if (EmptyUtils.isNotEmpty(jsonArray)) {
            carList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                CarBean car = new CarBean(jsonArray.optJSONObject(i));
                carList.add(car);
            }
        }
    }

    private void parseCategoryList(JSONArray jsonArray) {
        if (EmptyUtils.isNotEmpty(jsonArray)) {
            categoryList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                CoreTabInfo category = new CoreTabInfo(jsonArray.optJSONObject(i));
                categoryList.add(category);
            }
        }
    }

    public List<CoreTabInfo> getMyCategoryList() {
        return myCategoryList;
    }

    private void parseMyCategoryList(JSONArray jsonArray) {
        if (EmptyUtils.isNotEmpty(jsonArray)) {
            myCategoryList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                CoreTabInfo category = new CoreTabInfo(jsonArray.optJSONObject(i));
                myCategoryList.add(category);
            }
        }
    }

    /**
     * Replaces myCategoryList directly; the next full parse with a non-empty "myCategoryList"
     * overwrites it again.
     */
    public void setTestMyCategoryList(List<CoreTabInfo> categoryList) {
        this.myCategoryList = categoryList;
    }

    public List<GameMenuCategory> getGameMenu() {
        return gameMenu;
    }

    /**
     * The int id is boxed to look up gameMenuMap. It returns null both when the map does not exist
     * yet and when the id is absent.
     */
    public GameMenuBean getGameBean(int gameId) {
        if (gameMenuMap != null && gameMenuMap.get(gameId) != null) {
            return gameMenuMap.get(gameId);
        } else {
            return null;
        }
    }

    public List<GameMenuBean> getDownLoadList() {
        return mDownLoadList;
    }

    public GameFloat getGameFloat() {
        return mGameFloat;
    }

    /**
     * The list, map and download list are created once and then reused, and all three are cleared
     * on every call, even for empty input. Callers holding them see the contents replaced. This
     * class never adds to gameMenuMap or mDownLoadList itself; they are handed to each
     * GameMenuCategory constructor, so their contents come from there.
     */
    private void parseGameMenuList(JSONArray jsonArray) {
        if (gameMenu == null) {
            gameMenu = new ArrayList<>();
        }

        if (gameMenuMap == null) {
            gameMenuMap = new HashMap<>();
        }
        if (mDownLoadList == null) {
            mDownLoadList = new ArrayList<>();
        }
        gameMenuMap.clear();
        gameMenu.clear();
        mDownLoadList.clear();
        if (EmptyUtils.isNotEmpty(jsonArray)) {
            for (int i = 0; i < jsonArray.length(); i++) {
                GameMenuCategory gameMenuCategory = new GameMenuCategory(jsonArray.optJSONObject(i), gameMenuMap, mDownLoadList);
                gameMenu.add(gameMenuCategory);
            }
        }
    }

    public List<GameMenuCategory> getNormalMenu() {
        return normalMenu;
    }

    /**
     * Uses the one-argument GameMenuCategory constructor, which is given no shared map or download
     * list. Categories for which isGameNotEmpty is false are left out, so normalMenu can be
     * shorter than gameMenu.
     */
    private void parseGameNormalMenuList(JSONArray jsonArray) {
        if (normalMenu == null) {
            normalMenu = new ArrayList<>();
        }
        normalMenu.clear();
        if (EmptyUtils.isNotEmpty(jsonArray)) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                GameMenuCategory gameMenuCategory = new GameMenuCategory(jsonObject);
                if (gameMenuCategory.isGameNotEmpty()) {
                    normalMenu.add(gameMenuCategory);
                }
            }
        }
    }

    public Map<Integer, VipConfigBean> getNobleMap() {
        return nobleMap;
    }

    /**
     * Keyed by the bean's id, so when ids repeat the later entry in the array wins. The same holds
     * for the other id-keyed maps below.
     */
    private void parseNobleList(JSONArray jsonArray) {
        if (EmptyUtils.isNotEmpty(jsonArray)) {
            nobleMap = new HashMap<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                VipConfigBean confBean = new VipConfigBean(jsonArray.optJSONObject(i));
                nobleMap.put(confBean.getId(), confBean);
            }
        }
    }

    private void parseEntryList(JSONArray jsonArray) {
        if (EmptyUtils.isNotEmpty(jsonArray)) {
            entryMap = new HashMap<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                RoomResourceBean resourceBean = new RoomResourceBean(jsonArray.optJSONObject(i));
                entryMap.put(resourceBean.getId(), resourceBean);
            }
        }
    }

    private void parseBubbleList(JSONArray jsonArray) {
        if (EmptyUtils.isNotEmpty(jsonArray)) {
            bubbleMap = new HashMap<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                RoomResourceBean resourceBean = new RoomResourceBean(jsonArray.optJSONObject(i));
                bubbleMap.put(resourceBean.getId(), resourceBean);
            }
        }
    }

    //彩色昵称由 RainbowNameCache 处理
    private void parseRainbowNickList(JSONArray array) {
    }

    private void parseHeadWearList(JSONArray jsonArray) {
        if (EmptyUtils.isNotEmpty(jsonArray)) {
            headWearMap = new HashMap<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                HeadWearBean bean = new HeadWearBean(jsonArray.optJSONObject(i));
                headWearMap.put(bean.getHeadwearId(), bean);
            }
        }
    }

    /**
     * Maps waveId to effectUrl straight from the raw objects without a bean. A missing waveId
     * becomes key 0 and a missing effectUrl becomes "".
     */
    private void parseMicWaveList(JSONArray jsonArray) {
        if (EmptyUtils.isNotEmpty(jsonArray)) {
            micWaveMap = new HashMap<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                micWaveMap.put(jsonArray.optJSONObject(i).optInt("waveId"), jsonArray.optJSONObject(i).optString("effectUrl"));
            }
        }
    }

    /**
     * Always creates a new map, so any cover entries merged earlier are dropped until
     * parseRoomCoverList runs again.
     */
    private void parseRoomHeadWearList(JSONArray jsonArray) {
        if (EmptyUtils.isNotEmpty(jsonArray)) {
            roomHeadWearMap = new HashMap<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                RoomHeadWear bean = new RoomHeadWear(jsonArray.optJSONObject(i));
                roomHeadWearMap.put(bean.getId(), bean);
            }
        }
    }

    /**
     * Keeps the raw array so covers can be merged back after a later head wear rebuild. Covers go
     * into the same map as head wear, so a cover with the same id replaces that head wear entry.
     */
    private void parseRoomCoverList(JSONArray jsonArray) {
        if (EmptyUtils.isNotEmpty(jsonArray)) {
            roomCoverArray = jsonArray;
            if (roomHeadWearMap == null) {
                roomHeadWearMap = new HashMap<>();
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                RoomHeadWear bean = new RoomHeadWear(jsonArray.optJSONObject(i));
                roomHeadWearMap.put(bean.getId(), bean);
            }
        }
    }


    /**
     * The same map instance is reused: it is cleared and refilled only when new tags arrive, so a
     * missing "tagList" keeps the old tags.
     */
    private void parseTabInfoList(JSONArray jsonArray) {
        if (EmptyUtils.isNotEmpty(jsonArray)) {
            if (tabInfoMap == null) {
                tabInfoMap = new HashMap<>();
            }
            tabInfoMap.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                TabInfo bean = new TabInfo(jsonArray.optJSONObject(i));
                tabInfoMap.put(bean.getId(), bean);
            }
        }
    }

    /**
     * Follows the same reuse rule as tags. If setBadgeListMap installed a different map, that map
     * is the one cleared and refilled.
     */
    private void parseBadgeList(JSONArray jsonArray) {
        if (EmptyUtils.isNotEmpty(jsonArray)) {
            if (badgeListMap == null) {
                badgeListMap = new HashMap<>();
            }
            badgeListMap.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                BadgeListBean bean = new BadgeListBean(jsonArray.optJSONObject(i));
                badgeListMap.put(bean.getId(), bean);
            }
        }
    }

    public boolean isHostSpeedTest() {
        return hostSpeedTest;
    }

    public Map<Integer, String> getMicWaveMap() {
        return micWaveMap;
    }

    /**
     * Holds both head wear and cover entries, keyed by id.
     */
    public Map<Long, RoomHeadWear> getRoomHeadWearMap() {
        return roomHeadWearMap;
    }

    public Map<Long, HeadWearBean> getHeadWearMap() {
        return headWearMap;
    }

    public Map<Long, TabInfo> getTabInfoMap() {
        return tabInfoMap;
    }

    public Map<Long, com.xiaofeng.xchat_core.widget.badge.BadgeListBean> getBadgeListMap() {
        return badgeListMap;
    }

    /**
     * Incremental update. Nothing happens when changedKey is null, and a section present in
     * jsonObj is ignored unless its key is listed. Each listed section goes through the same
     * parser as the full parse, so the same empty-input rules apply.
     */
    public void parseData(JSONObject jsonObj, List<String> changedKey) {
        if (EmptyUtils.isNotEmpty(jsonObj) && changedKey != null) {
            if (changedKey.contains("entranceFloatList")) {
                //入场特效配置
                parseEntryList(jsonObj.optJSONArray("entranceFloatList"));
            }
            if (changedKey.contains("bubbleList")) {
                //气泡
                parseBubbleList(jsonObj.optJSONArray("bubbleList"));
            }
            if (changedKey.contains("headwearList")) {
                //头饰
                parseHeadWearList(jsonObj.optJSONArray("headwearList"));
            }
            if (changedKey.contains("micWaveList")) {
                //麦位音波
                parseMicWaveList(jsonObj.optJSONArray("micWaveList"));
            }
            // Rebuilding the head wear map here drops the cover entries, so the last covers are
            // merged back in unless "roomCoverList" is also in changedKey. Keep this check before
            // the cover check so that changed covers are merged into the new map.
            if (changedKey.contains("roomHeadWearList")) {
                //房间边框
                parseRoomHeadWearList(jsonObj.optJSONArray("roomHeadWearList"));
                if (!changedKey.contains("roomCoverList")) {
                    parseRoomCoverList(roomCoverArray);
                }
            }
            if (changedKey.contains("roomCoverList")) {
                //房间封面
                parseRoomCoverList(jsonObj.optJSONArray("roomCoverList"));
            }
            // Replaced only when the new array has data; an empty update keeps the current cars.
            if (changedKey.contains("carList")) {
                //坐骑/座驾
                parseCarList(jsonObj.optJSONArray("carList"));
            }
            // Forwarded on every listed change, with no local copy kept.
            if (changedKey.contains("colorNameList")) {
                RainbowNameCache.initRainbowNickBean(jsonObj.optJSONArray("colorNameList"));
            }

        }

    }

    public Map<Long, RoomResourceBean> getEntryMap() {
        return entryMap;
    }

    public Map<Long, RoomResourceBean> getBubbleMap() {
        return bubbleMap;
    }

    public String getAnchorReduceH5() {
        return anchorReduceH5;
    }

    public String getHiddenGameRoomUid() {
        return hiddenGameRoomUid;
    }

    public String getClientAbbr() {
        return clientAbbr;
    }

    /**
     * Unlike most parsers here, the list is cleared before the input is checked, so an empty or
     * missing array leaves it empty.
     */
    private void parseBackupHostGroupList(JSONArray jsonArray) {
        if (backupHostGroupList == null) {
            backupHostGroupList = new ArrayList<>();
        }
        backupHostGroupList.clear();
        if (EmptyUtils.isNotEmpty(jsonArray)) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                NetworkTestInfoBean networkTestInfoBean = new NetworkTestInfoBean(jsonObject);
                backupHostGroupList.add(networkTestInfoBean);
            }
        }
    }

    public List<NetworkTestInfoBean> getBackupHostGroupList() {
        return backupHostGroupList;
    }

    public String getPageAccessFlags() {
        return pageAccessFlags;
    }


    /**
     * The list is created on first use but cleared only when new data arrives, so an empty payload
     * keeps the previous CP wave entries. Before any parse the getter returns null.
     */
    private void parseCpMicWaveInfo(JSONArray jsonArray) {
        if (cpMicWaveList == null) {
            cpMicWaveList = new ArrayList<>();
        }
        if (EmptyUtils.isNotEmpty(jsonArray)) {
            cpMicWaveList.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                com.xiaofeng.xchat_core.user.bean.CpMicWaveInfoBean info = new com.xiaofeng.xchat_core.user.bean.CpMicWaveInfoBean(jsonArray.optJSONObject(i));
                cpMicWaveList.add(info);
            }
        }
    }

    public List<CpMicWaveInfoBean> getCpMicWaveList() {
        return cpMicWaveList;
    }

    /**
     * Uses the same bean type and the same keep-on-empty rule as the CP wave list.
     */
    private void parseBrotherMicWaveInfo(JSONArray jsonArray) {
        if (brotherMicWaveInfoList == null) {
            brotherMicWaveInfoList = new ArrayList<>();
        }
        if (EmptyUtils.isNotEmpty(jsonArray)) {
            brotherMicWaveInfoList.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                com.xiaofeng.xchat_core.user.bean.CpMicWaveInfoBean info = new com.xiaofeng.xchat_core.user.bean.CpMicWaveInfoBean(jsonArray.optJSONObject(i));
                brotherMicWaveInfoList.add(info);
            }
        }
    }

    public List<com.xiaofeng.xchat_core.user.bean.CpMicWaveInfoBean> getBrotherMicWaveInfoList() {
        return brotherMicWaveInfoList;
    }

    public String getPeaceStatus() {
        return peaceStatus;
    }

    public int getClanCreateCoins() {
        return clanCreateCoins;
    }

    public int getClanEditInfoCoins() {
        return clanEditInfoCoins;
    }

    public int getBrotherNumber() {
        return brotherNumber;
    }

    private int brotherNumber;

    public boolean isShowTransferMic() {
        return isShowTransferMic;
    }

    public long getSettingVersion() {
        return settingVersion;
    }

    /**
     * A null array clears the stored images. An empty array instead goes through the converter and
     * whatever it returns is handed to putImgs.
     */
    private void parseFlashList(JSONArray jsonArray) {
        if (jsonArray != null) {
            List<FlashImage> flashImgs = CommonKt.getListFromJsonArray(jsonArray, new TypeToken<List<FlashImage>>() {
            }.getType());
            FlashManager.INSTANCE.putImgs(flashImgs);
        } else {
            FlashManager.INSTANCE.clearImgs();
        }
    }

    /**
     * 处理用户的省流量模式
     */
    private void dealSavaDataMode(JSONObject jsonObject) {
        //是否显示省流量模式
        boolean showSaveMod = jsonObject.optBoolean("showSaveMod");
        // The show flag is pushed first in both cases, so SaveTrafficManager always reflects the
        // latest payload.
        SaveTrafficManager.INSTANCE.setShowSaveMod(showSaveMod);
        // When shown, the config is passed on as the raw string; a missing key passes "".
        if (showSaveMod) {
            String newUserSaveModCfg = jsonObject.optString("newUserSaveModCfg");
            SaveTrafficManager.INSTANCE.setConfigFromServer(newUserSaveModCfg);
        }
        // When hidden, closeAll runs after the flag is set to false, so no config from an earlier
        // payload is applied.
        if (!showSaveMod) {
            SaveTrafficManager.INSTANCE.closeAll();
        }
    }
}
