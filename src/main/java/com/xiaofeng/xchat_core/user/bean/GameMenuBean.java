/*
 * Describes one game entry of a game menu: identity, launch URL, size and view settings, creation
 * permission, Baishun and Yomi provider settings, and up to four optional full-screen override
 * beans. The JSON constructor fills everything in one pass and derives zipName and gameDbId; the
 * setters and other constructors build partial entries. Launch settings are read through the
 * openMode overloads, which for openMode 1 pick the full-screen bean matching subGameType and
 * otherwise fall back to the top-level fields. Getters that delegate to the Baishun or Yomi beans
 * return fixed defaults when those beans are absent.
 */
package com.xiaofeng.xchat_core.user.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xiaofeng.xchat_core.zip.ZipConstants;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.io.Serializable;

import org.json.JSONObject;

@Keep
public class GameMenuBean implements Serializable, MultiItemEntity {
    public static final int GAME_OPEN_TYPE_ROOM = 0;                    //0:房间，1单页
    public static final int GAME_OPEN_SINGLE_PAGE = 1;                  //0:房间，1单页
    public static final int CREATE_GAME_USER_ROLE_OWNER = 1;            //创建游戏权限：1 房主
    public static final int CREATE_GAME_USER_ROLE_OWNER_ADMIN_PLUS = 2; //2 房主、管理员及以上
    public static final int CREATE_GAME_USER_ROLE_OWNER_PLUS = 3;       //3 房主及以上
    /**
     * GAME_SUB_TYPE_ values are compared with subGameType; the openMode overloads below only
     * distinguish YE_SHEN (1), BAI_SHUN (2), MINE (6) and YOMI_V3 (8).
     */
    public static final int GAME_SUB_TYPE_YE_SHEN = 1;                  //1 夜神
    /**
     * GAME_TYPE_ values are compared with gameType; GameMenuCategory uses GAME_TYPE_H5 together
     * with GAME_SUB_TYPE_ACTIVE to drop entries.
     */
    public static final int GAME_TYPE_H5 = 1;                  //1 h5
    public static final int GAME_TYPE_ORIGIN = 2;              //2 原生
    public static final int GAME_SUB_TYPE_BAI_SHUN = 2;                 //2 百顺
    public static final int GAME_SUB_TYPE_ACTIVE = 3;                   //3 活动
    public static final int GAME_SUB_TYPE_ACTIVE_BAISHUN = 4;           //4 百顺活动
    public static final int GAME_SUB_TYPE_YOMI = 5;                     //5 yomi
    public static final int GAME_SUB_TYPE_MINE = 6;                     //6 Mine
    public static final int GAME_SUB_TYPE_ACTIVE_BAISHUN_VOICE_CHAT = 7;//7 百顺语聊房活动
    public static final int GAME_SUB_TYPE_YOMI_V3 = 8;                  //8 YomiV3
    private String gameIconUrl;
    private int gameId;
    private String gameName;
    private int gameType;    //游戏的总分类：1 H5游戏 2 原生游戏
    private String gameUrl;
    private int subGameType;         //游戏的分类2 百顺 3 活动
    private int viewType;
    private int widthPercent;
    private int heightPercent;
    /**
     * File name of gameUrl without its extension, set only by the JSON constructor.
     */
    private String zipName;
    private long gameDbId;
    private String chatIconUrl;
    private int createGameUserRole;
    private String gameBgUrl;
    private long gameCreateUid;
    /**
     * Returned by getItemType; set only by setItemType or the four-argument constructor, never
     * from JSON.
     */
    private int mItemType;
    private boolean isChecked;
    private String hangingUrl;
    private String gameRankingUrl;
    private String gameRankingBannerUrl;
    /*0:房间，1单页*/
    private int openType;
    /*百顺配置信息*/
    private BaishunGameConfigBean mBaiShunConfig;

    /*yomi 配置信息*/
    private YomiGameConfigBean mYomiGameConfigBean;

    /**
     * Full-screen overrides, each null unless its key appears in the JSON. The YE_SHEN bean comes
     * from ysFullScreenConfig and the MINE bean from pinusFullScreenConfig; the bsFullScreenConfig
     * bean is read only by getGameMode.
     */
    private FullScreenConfigBean mYsFullScreenConfigBean;
    private FullScreenConfigBean mBsFullScreenConfigBean;
    private FullScreenConfigBean mYomiFullScreenConfigBean;
    private FullScreenConfigBean mPinusFullScreenConfig;
    public GameMenuBean() {

    }

    /**
     * Each Baishun getter returns a fixed default when no bsGameConfig was parsed: "" for strings,
     * 0 for numbers and false for flags. The exceptions are getGameVersion, which gives "0", and
     * getPageName, which gives "index.html".
     */
    public String getAppChannel() {
        return mBaiShunConfig != null
                ? mBaiShunConfig.getAppChannel()
                : "";
    }

    public long getAppId() {
        return mBaiShunConfig != null
                ? mBaiShunConfig.getAppId()
                : 0;
    }

    public String getBaiShunCurrencyIcon() {
        return mBaiShunConfig != null
                ? mBaiShunConfig.getCurrencyIcon()
                : "";
    }

    public String getBaiShunGameMode() {
        return mBaiShunConfig != null
                ? mBaiShunConfig.getGameMode()
                : "";
    }

    public String getBaiShunGameUrl() {
        return mBaiShunConfig != null
                ? mBaiShunConfig.getGameH5Url()
                : "";
    }

    public String getChatIconUrl() {
        return chatIconUrl;
    }

    public int getCreateGameUserRole() {
        return createGameUserRole;
    }

    public String getGameBgUrl() {
        return gameBgUrl;
    }

    public long getGameCreateUid() {
        return gameCreateUid;
    }

    public long getGameDbId() {
        return gameDbId;
    }

    public String getGameIconUrl() {
        return gameIconUrl;
    }

    public int getGameId() {
        return gameId;
    }

    /**
     * openMode 1 reads the full-screen beans, and any other value reads the regular provider
     * configs. Only BAI_SHUN and YOMI_V3 are handled, falling back to "1" and "0" when their bean
     * is null; every other subtype gets "". Example: subGameType 8, openMode 1, no
     * yomiFullScreenConfig key gives "0".
     */
    public String getGameMode(int openMode) {
        if (openMode == 1) {
            if (subGameType == GameMenuBean.GAME_SUB_TYPE_BAI_SHUN) {
                return mBsFullScreenConfigBean != null ? mBsFullScreenConfigBean.getGameMode() : "1";
            } else if (subGameType == GameMenuBean.GAME_SUB_TYPE_YOMI_V3) {
                return mYomiFullScreenConfigBean != null ? mYomiFullScreenConfigBean.getGameMode() : "0";
            }
        } else {
            if (subGameType == GameMenuBean.GAME_SUB_TYPE_BAI_SHUN) {
                return mBaiShunConfig != null ? mBaiShunConfig.getGameMode() : "1";
            } else if (subGameType == GameMenuBean.GAME_SUB_TYPE_YOMI_V3) {
                return mYomiGameConfigBean != null ? mYomiGameConfigBean.getGameMode() : "0";
            }
        }
        return "";
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameRankingBannerUrl() {
        return gameRankingBannerUrl;
    }

    public String getGameRankingUrl() {
        return gameRankingUrl;
    }

    public int getGameType() {
        return gameType;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public String getGameVersion() {
        return mBaiShunConfig != null
                ? mBaiShunConfig.getGameVersion()
                : "0";
    }

    public String getHangingUrl() {
        return hangingUrl;
    }

    public int getHeightPercent() {
        return heightPercent;
    }

    @Override
    public int getItemType() {
        return mItemType;
    }

    public int getOpenType() {
        return openType;
    }

    public String getPageName() {
        return mBaiShunConfig != null
                ? mBaiShunConfig.getPageName()
                : "index.html";
    }

    public int getRole() {
        return mBaiShunConfig != null
                ? mBaiShunConfig.getRole()
                : 0;
    }

    public int getSceneMode() {
        return mBaiShunConfig != null
                ? mBaiShunConfig.getSceneMode()
                : 0;
    }

    public int getSubGameType() {
        return subGameType;
    }

    public int getViewType() {
        return viewType;
    }

    public int getWidthPercent() {
        return widthPercent;
    }

    /**
     * Yomi getters return "" when no yomiGameConfig key was present.
     */
    public String getYomiCurrencyIcon() {
        return mYomiGameConfigBean != null
                ? mYomiGameConfigBean.getCurrencyIcon()
                : "";
    }

    public String getYomiMerchantId() {

        return mYomiGameConfigBean != null
                ? mYomiGameConfigBean.getMerchantId()
                : "";
    }

    public String getYomiPlatform() {
        return mYomiGameConfigBean != null
                ? mYomiGameConfigBean.getPlatform()
                : "";
    }

    public String getZipName() {
        return zipName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isOpenUrl() {
        return mBaiShunConfig != null
                ? mBaiShunConfig.isOpenUrl()
                : false;
    }

    /**
     * GameMenuCategory uses this flag to collect BAI_SHUN entries into its caller's list.
     */
    public boolean isOpenZip() {
        return mBaiShunConfig != null
                ? mBaiShunConfig.isOpenZip()
                : false;
    }

    /**
     * Replaces mBaiShunConfig only when EmptyUtils accepts the object; otherwise the field is left
     * unchanged, which is null when called from the JSON constructor.
     */
    private void parseBaishunConfig(JSONObject bsGameConfig) {
        if (!EmptyUtils.isNotEmpty(bsGameConfig)) {
            return;
        }

        mBaiShunConfig = new BaishunGameConfigBean(bsGameConfig);
    }

    public void setChatIconUrl(String chatIconUrl) {
        this.chatIconUrl = chatIconUrl;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCreateGameUserRole(int createGameUserRole) {
        this.createGameUserRole = createGameUserRole;
    }

    public void setGameBgUrl(String gameBgUrl) {
        this.gameBgUrl = gameBgUrl;
    }

    public void setGameCreateUid(long gameCreateUid) {
        this.gameCreateUid = gameCreateUid;
    }

    public void setGameDbId(long gameDbId) {
        this.gameDbId = gameDbId;
    }

    public void setGameIconUrl(String gameIconUrl) {
        this.gameIconUrl = gameIconUrl;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGameRankingBannerUrl(String gameRankingBannerUrl) {
        this.gameRankingBannerUrl = gameRankingBannerUrl;
    }

    public void setGameRankingUrl(String gameRankingUrl) {
        this.gameRankingUrl = gameRankingUrl;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    /**
     * Has no effect without a Baishun config, so getGameVersion keeps returning "0".
     */
    public void setGameVersion(String version) {
        if (mBaiShunConfig != null) {
            mBaiShunConfig.setGameVersion(version);
        }
    }

    public void setHangingUrl(String hangingUrl) {
        this.hangingUrl = hangingUrl;
    }

    public void setHeightPercent(int heightPercent) {
        this.heightPercent = heightPercent;
    }

    public void setItemType(int itemType) {
        this.mItemType = itemType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public void setSubGameType(int subGameType) {
        this.subGameType = subGameType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setWidthPercent(int widthPercent) {
        this.widthPercent = widthPercent;
    }

    @Override
    public String toString() {
        return "GameMenuBean{" +
                "gameIconUrl =" + gameIconUrl +
                ", gameId=" + gameId +
                ", gameName=" + gameName +
                ", gameType=" + gameType +
                ", gameUrl=" + gameUrl +
                ", subGameType=" + subGameType +
                ", viewType=" + viewType +
                ", widthPercent=" + widthPercent +
                ", heightPercent=" + heightPercent +
                ", zipName=" + zipName +
                ", gameDbId=" + gameDbId +
                ", hangingUrl=" + hangingUrl +
                ", chatIconUrl" + chatIconUrl +
                ", createGameUserRole" + createGameUserRole +
                ", gameBgUrl" + gameBgUrl +
                ", openType" + openType +
                ", config=" + (mBaiShunConfig != null ? mBaiShunConfig.toString() : null) +
                '}';
    }

    /**
     * Copies only the top-level fields below. zipName, gameDbId, gameCreateUid, the ranking URLs,
     * item type, checked flag and all nested config beans are not carried over. Provider getters
     * on the copy therefore return their defaults, and the openMode overloads return top-level
     * values. A null source leaves every field at its default.
     */
    public GameMenuBean(GameMenuBean bean) {
        if (null == bean) {
            return;
        }
        this.chatIconUrl = bean.getChatIconUrl();
        this.createGameUserRole = bean.getCreateGameUserRole();
        this.gameIconUrl = bean.getGameIconUrl();

        this.gameId = bean.getGameId();
        this.gameName = bean.getGameName();
        this.gameType = bean.getGameType();
        this.gameUrl = bean.getGameUrl();
        this.subGameType = bean.getSubGameType();
        this.viewType = bean.getViewType();
        this.widthPercent = bean.getWidthPercent();
        this.heightPercent = bean.getHeightPercent();
        this.hangingUrl = bean.getHangingUrl();
        this.gameBgUrl = bean.getGameBgUrl();
        this.openType = bean.getOpenType();
    }

    /**
     * Only YE_SHEN and MINE have a full-screen URL override, used for openMode 1 when their bean
     * exists; every other case returns the top-level gameUrl. If that bean was parsed but lacked a
     * gameUrl key, the result is "" rather than the top-level URL.
     */
    public String getGameUrl(int openMode) {
        if (openMode == 1) {
            if (subGameType == GameMenuBean.GAME_SUB_TYPE_YE_SHEN) {
                return mYsFullScreenConfigBean != null
                        ? mYsFullScreenConfigBean.getGameUrl()
                        : gameUrl;
            } else if (subGameType == GameMenuBean.GAME_SUB_TYPE_MINE) {
                return mPinusFullScreenConfig != null
                        ? mPinusFullScreenConfig.getGameUrl()
                        : gameUrl;
            }
        }
        return gameUrl;
    }

    /**
     * For openMode 1, YE_SHEN, YOMI_V3 and MINE take the height from their full-screen bean when
     * it exists. BAI_SHUN, other subtypes and other modes get heightPercent. A parsed bean missing
     * heightPercent yields 0, not the top-level value.
     */
    public int getHeightPercent(int openMode) {
        if (openMode == 1) {
            if (subGameType == GameMenuBean.GAME_SUB_TYPE_YE_SHEN) {
                return mYsFullScreenConfigBean != null
                        ? mYsFullScreenConfigBean.getHeightPercent()
                        : heightPercent;
            } else if (subGameType == GameMenuBean.GAME_SUB_TYPE_YOMI_V3) {
                return mYomiFullScreenConfigBean != null
                        ? mYomiFullScreenConfigBean.getHeightPercent()
                        : heightPercent;
            } else if (subGameType == GameMenuBean.GAME_SUB_TYPE_MINE) {
                return mPinusFullScreenConfig != null
                        ? mPinusFullScreenConfig.getHeightPercent()
                        : heightPercent;
            }
        }
        return heightPercent;
    }

    /**
     * Same selection as getHeightPercent(int), applied to viewType.
     */
    public int getViewType(int openMode) {
        if (openMode == 1) {
            if (subGameType == GameMenuBean.GAME_SUB_TYPE_YE_SHEN) {
                return mYsFullScreenConfigBean != null
                        ? mYsFullScreenConfigBean.getViewType()
                        : viewType;
            } else if (subGameType == GameMenuBean.GAME_SUB_TYPE_YOMI_V3) {
                return mYomiFullScreenConfigBean != null
                        ? mYomiFullScreenConfigBean.getViewType()
                        : viewType;
            } else if (subGameType == GameMenuBean.GAME_SUB_TYPE_MINE) {
                return mPinusFullScreenConfig != null
                        ? mPinusFullScreenConfig.getViewType()
                        : viewType;
            }
        }
        return viewType;
    }

    /**
     * Same selection again for width. Keep these three overloads in step when adding a subtype, or
     * width, height and view type will come from different sources.
     */
    public int getWidthPercent(int openMode) {
        if (openMode == 1) {
            if (subGameType == GameMenuBean.GAME_SUB_TYPE_YE_SHEN) {
                return mYsFullScreenConfigBean != null
                        ? mYsFullScreenConfigBean.getWidthPercent()
                        : widthPercent;
            } else if (subGameType == GameMenuBean.GAME_SUB_TYPE_YOMI_V3) {
                return mYomiFullScreenConfigBean != null
                        ? mYomiFullScreenConfigBean.getWidthPercent()
                        : widthPercent;
            } else if (subGameType == GameMenuBean.GAME_SUB_TYPE_MINE) {
                return mPinusFullScreenConfig != null
                        ? mPinusFullScreenConfig.getWidthPercent()
                        : widthPercent;
            }
        }
        return widthPercent;
    }

    /**
     * Builds an entry without any provider config, zipName or gameDbId, so every provider getter
     * returns its default.
     */
    public GameMenuBean(String gameIconUrl, int gameId, String gameName, int gameType, String gameUrl, int subGameType) {
        this.gameIconUrl = gameIconUrl;
        this.gameId = gameId;
        this.gameName = gameName;
        this.gameType = gameType;
        this.gameUrl = gameUrl;
        this.subGameType = subGameType;
    }

    /**
     * Builds a list row with an item type for the multi-type adapter; gameName comes before gameId
     * here, unlike the six-argument constructor.
     */
    public GameMenuBean(String gameIconUrl, String gameName, int gameId, int itemType) {
        this.gameIconUrl = gameIconUrl;
        this.gameId = gameId;
        this.gameName = gameName;
        this.mItemType = itemType;
    }

    /**
     * Missing keys become "" or 0 through optString and optInt. If EmptyUtils rejects the object,
     * every field keeps its Java default.
     */
    public GameMenuBean(JSONObject jsonObject) {
        if (!EmptyUtils.isNotEmpty(jsonObject)) {
            return;
        }
        this.chatIconUrl = jsonObject.optString("chatIconUrl");
        this.createGameUserRole = jsonObject.optInt("createGameUserRole");
        this.gameIconUrl = jsonObject.optString("gameIconUrl");

        this.gameId = jsonObject.optInt("gameId");
        this.gameName = jsonObject.optString("gameName");
        this.gameType = jsonObject.optInt("gameType");
        this.gameUrl = jsonObject.optString("gameUrl");
        this.subGameType = jsonObject.optInt("subGameType");
        this.viewType = jsonObject.optInt("viewType");
        this.widthPercent = jsonObject.optInt("widthPercent");
        this.heightPercent = jsonObject.optInt("heightPercent");
        this.hangingUrl = jsonObject.optString("hangingUrl");
        this.gameBgUrl = jsonObject.optString("gameBgUrl");
        this.gameRankingUrl = jsonObject.optString("gameRankingUrl");
        this.gameRankingBannerUrl = jsonObject.optString("gameRankingBannerUrl");

        // optJSONObject yields null for a missing or non-object value, which parseBaishunConfig
        // passes to EmptyUtils.
        parseBaishunConfig(jsonObject.optJSONObject("bsGameConfig"));

        // Takes the text between the last '/' and the last '.'. For example, "a/b/game1.zip" gives
        // start 4 and end 9, so zipName is "game1". With no dot, end is -1, so zipName stays null.
        if (!TextUtils.isEmpty(gameUrl)) {
            int fileNameStartIndex = gameUrl.lastIndexOf("/") + 1;
            int fileNameEndIndex = gameUrl.lastIndexOf(".");
            if (fileNameEndIndex > fileNameStartIndex) {
                zipName = gameUrl.substring(fileNameStartIndex, fileNameEndIndex);
            }
        }
        gameDbId = ZipConstants.getGameDbId(gameId);
        this.openType = jsonObject.optInt("openType");

        // Each override bean exists as soon as its key is present, and the openMode overloads then
        // prefer it over top-level values.
        if (jsonObject.has("ysFullScreenConfig")) {
            this.mYsFullScreenConfigBean = new FullScreenConfigBean(jsonObject.optJSONObject("ysFullScreenConfig"));
        }
        if (jsonObject.has("bsFullScreenConfig")) {
            this.mBsFullScreenConfigBean = new FullScreenConfigBean(jsonObject.optJSONObject("bsFullScreenConfig"));
        }
        // Feeds the Yomi getters and getGameMode when openMode is not 1.
        if (jsonObject.has("yomiGameConfig")) {
            this.mYomiGameConfigBean = new YomiGameConfigBean(jsonObject.optJSONObject("yomiGameConfig"));
        }
        if (jsonObject.has("yomiFullScreenConfig")) {
            this.mYomiFullScreenConfigBean = new FullScreenConfigBean(jsonObject.optJSONObject("yomiFullScreenConfig"));
        }
        if (jsonObject.has("pinusFullScreenConfig")) {
            this.mPinusFullScreenConfig = new FullScreenConfigBean(jsonObject.optJSONObject("pinusFullScreenConfig"));
        }
    }
}
