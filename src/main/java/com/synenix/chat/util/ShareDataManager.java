/*
 * Holds process-wide shared state in a lazily created singleton: game info, WebSocket settings, an
 * enabled flag read by CallUtils, a room type and several per-day trigger counters. Each
 * AutoCallData counts triggers per anchor for today and keeps recent timestamps for a rolling
 * window, with limits read from AppConfig according to its key. The counters are loaded from
 * preferences when the singleton is built. tryRecordAutoCall and recordAnchorChargeTip save them
 * back as JSON under the same key after each accepted trigger. Poker mode, decided by
 * AppModeUtils, switches the game name and screen checks to the poker game info.
 */
package com.synenix.chat.util;

import android.text.TextUtils;

import androidx.annotation.Keep;

import app.model2.WebSocketConfig;
import app.util3.DateUtils;
import app.util3.EmptyUtils;
import app.util3.GsonUtils;
import com.weltatix.libfunction.beans.GameBean;
import com.weltatix.libfunction.beans.GameInfoBean;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;
import app.mode.AppModeUtils;
import frequency.CallFrequencyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShareDataManager {
    private static ShareDataManager instance;
    private GameInfoBean gameInfo;
    private WebSocketConfig webSocketConfig;
    private ArrayList<String> names;
    private CheckVideoData checkVideoData;
    /**
     * Defaults to false until setEnabled is called; while false, the female branch of
     * tryStartVideoCall shows its tip popup instead of calling.
     */
    private boolean enabled;

    private GameBean gameBean;

    private AutoCallData autoCallData;
    private AutoCallData chatAutoData;
    private AutoCallData videoAutoData;
    private AutoCallData discoverAutoData;
    private int roomType;

    /**
     * Loads every counter from preferences once; later changes live in these fields and are
     * written back only by the record methods.
     */
    private ShareDataManager() {
        names = new ArrayList<>();
        checkVideoData = loadCheckVideoData();
        autoCallData = loadAutoCallData(AutoCallData.USER_DETAILS_CALL_DATA);
        chatAutoData = loadAutoCallData(AutoCallData.CHAT_CALL_DATA);
        videoAutoData = loadAutoCallData(AutoCallData.VIDEO_CALL_DATA);
        discoverAutoData = loadAutoCallData(AutoCallData.POPULAR_CALL_DATA);
        anchorChargeTipData = loadAnchorChargeTipData();
    }

    /**
     * Double-checked creation: the lock is taken only while the instance is still null, and the
     * second check stops two threads from each building one.
     */
    public static ShareDataManager getInstance() {
        if (instance == null) {
            synchronized (ShareDataManager.class) {
                if (instance == null) {
                    instance = new ShareDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * An empty or null object leaves the previous game info in place.
     */
    public void updateGameInfo(JSONObject _obj) {
        if (EmptyUtils.isNotEmpty(_obj)) {
            gameInfo = new GameInfoBean(_obj);
        }
    }

    @Keep
    public static class AutoCallData {
        public static final String USER_DETAILS_CALL_DATA = "user_details_call_data";
        public static final String CHAT_CALL_DATA = "chat_call_data";
        public static final String VIDEO_CALL_DATA = "video_call_data";
        public static final String POPULAR_CALL_DATA = "popular_call_data";
        private String mKey;

        /**
         * Maps a day string from DateUtils.getToday() to anchor id and trigger count;
         * deleteInvalidData keeps at most today's entry.
         */
        private Map<String, HashMap<String, Integer>> mData;

        /**
         * Millisecond timestamps of accepted triggers still inside the rolling interval, checked
         * by isMatchTime.
         */
        private List<Long> times;

        public AutoCallData(String key) {
            this.mData = new HashMap<>();
            this.times = new ArrayList<>();
            this.mKey = key;
        }

        /**
         * Drops every day key other than today; for example, yesterday's counts vanish on the
         * first add of a new day. Nothing is removed when today cannot be resolved.
         */
        private void deleteInvalidData() {
            if (mData != null) {
                String today = DateUtils.getToday();
                if (TextUtils.isEmpty(today)) return;
                Iterator<String> iterator = mData.keySet().iterator();
                while (iterator != null && iterator.hasNext()) {
                    String key = iterator.next();
                    if (!today.equals(key)) {
                        iterator.remove();
                    }
                }
            }
        }

        /**
         * Increments today's count for the anchor, starting from 0 so that a first call stores 1,
         * then prunes older days. The map is put back even if it already existed, so that a new
         * day's map is stored.
         */
        public void addAnchorToday(String anchorId) {
            if (mData != null) {
                String today = DateUtils.getToday();
                HashMap<String, Integer> data = mData.get(today);
                if (data == null) {
                    data = new HashMap<>();
                }
                Integer integer = data.get(anchorId);
                if (integer == null) {
                    integer = new Integer(0);
                }
                data.put(anchorId, ++integer);
                mData.put(today, data);
                deleteInvalidData();
            }
        }

        /**
         * Returns today's count for the anchor, or 0 when nothing is recorded today.
         */
        public int getAnchorNum(String anchorId) {
            if (mData != null) {
                String today = DateUtils.getToday();
                HashMap<String, Integer> data = mData.get(today);
                if (data != null) {
                    Integer integer = data.get(anchorId);
                    if (integer != null)
                        return integer;
                }
            }
            return 0;
        }

        /**
         * 同一个主播每天允许的触发次数
         */
        public int getEveryDayToastHost() {
            // Picks the per-anchor daily limit by key. The charge-tip key is fixed at 1, and an
            // unknown key gives 0, which blocks any anchor already counted today.
            if (USER_DETAILS_CALL_DATA.equals(mKey)) {
                return AppConfig.getInstance().getProfileEveryDayToastHost();
            } else if (CHAT_CALL_DATA.equals(mKey)) {
                return AppConfig.getInstance().getMessageEveryDayToastHost();
            } else if (VIDEO_CALL_DATA.equals(mKey)) {
                return AppConfig.getInstance().getDiscoverEveryDayToastHost();
            } else if (POPULAR_CALL_DATA.equals(mKey)) {
                return AppConfig.getInstance().getIndexEveryDayToastHost();
            } else if (ANCHOR_CHARGE_TIP_DATA.equals(mKey)) {
                return 1;
            }
            return 0;
        }

        /**
         * 每多久时间自能触发一次的间隔秒数
         */
        private int getToastIntervalTime() {
            // Returns the interval in seconds by key; keys not listed here, including the
            // charge-tip key, give 0.
            if (USER_DETAILS_CALL_DATA.equals(mKey)) {
                return AppConfig.getInstance().getProfileToastIntervalTime();
            } else if (CHAT_CALL_DATA.equals(mKey)) {
                return AppConfig.getInstance().getMessageToastIntervalTime();
            } else if (VIDEO_CALL_DATA.equals(mKey)) {
                return AppConfig.getInstance().getDiscoverToastIntervalTime();
            } else if (POPULAR_CALL_DATA.equals(mKey)) {
                return AppConfig.getInstance().getIndexToastIntervalTime();
            }
            return 0;
        }

        /**
         * 间隔时间内最多能自动触发的次数
         */
        private int getMaxToastCount() {
            // Unknown keys give 0, so isMatchTime would never accept a trigger for them.
            if (USER_DETAILS_CALL_DATA.equals(mKey)) {
                return AppConfig.getInstance().getProfileMaxToastCount();
            } else if (CHAT_CALL_DATA.equals(mKey)) {
                return AppConfig.getInstance().getMessageMaxToastCount();
            } else if (VIDEO_CALL_DATA.equals(mKey)) {
                return AppConfig.getInstance().getDiscoverMaxToastCount();
            } else if (POPULAR_CALL_DATA.equals(mKey)) {
                return AppConfig.getInstance().getIndexMaxToastCount();
            }
            return 0;
        }

        /**
         * True once today's count reaches the daily limit: with a limit of 2, counts 0 and 1 allow
         * another trigger and 2 blocks it.
         */
        public boolean isAnchorCallToday(String anchorId) {
            if (mData != null) {
                String today = DateUtils.getToday();
                HashMap<String, Integer> data = mData.get(today);
                if (data != null) {
                    if (data.get(anchorId) != null && data.get(anchorId) >= getEveryDayToastHost())
                        return true;
                }
            }
            return false;
        }

        /**
         * Rolling-window check that also records. The interval is converted to milliseconds,
         * timestamps older than it are removed, and the current time is added only when fewer than
         * the max remain. Example: interval 60 s, max 2, times at now-70000 and now-30000; the
         * first is dropped, size 1 < 2, so it returns true and stores now. Walking backwards keeps
         * removal by index correct.
         */
        public boolean isMatchTime(long curTimeMillis) {
            if (times == null) times = new ArrayList<>();
            int autoCallIntervalTime = getToastIntervalTime() * 1000;
            for (int i = times.size() - 1; i >= 0; i--) {
                Long oldTimeMillis = times.get(i);
                if (curTimeMillis - oldTimeMillis > autoCallIntervalTime) {
                    times.remove(i);
                }
            }
            boolean isOk = times.size() < getMaxToastCount();
            if (isOk) {
                times.add(curTimeMillis);
            }
            return isOk;
        }
    }

    /**
     * Restores a counter from the JSON saved under key, or starts an empty one that carries the
     * key for limit lookups.
     */
    private AutoCallData loadAutoCallData(String key) {
        String str = PreferenceUtils.getString(key);
        if (!TextUtils.isEmpty(str)) {
            return GsonUtils.fromJson(str, AutoCallData.class);
        }
        return new AutoCallData(key);
    }

    /**
     * Counts tip displays per day; only today's entry is kept after each addCheckCount.
     */
    @Keep
    public static class CheckVideoData {
        private static final int CHECK_LIMIT = 1;
        private Map<String, Long> mData;

        public CheckVideoData() {
            mData = new HashMap<>();
        }

        private void deleteInvalidData() {
            if (mData != null) {
                String today = DateUtils.getToday();
                if (TextUtils.isEmpty(today)) return;
                Iterator<String> iterator = mData.keySet().iterator();
                while (iterator != null && iterator.hasNext()) {
                    String key = iterator.next();
                    if (!today.equals(key)) iterator.remove();
                }
            }
        }


        /**
         * Adds one to today's count, starting at 0, then drops other days.
         */
        public void addCheckCount() {
            if (mData != null) {
                String today = DateUtils.getToday();
                Long aLong = mData.get(today);
                if (aLong == null) aLong = 0L;
                mData.put(today, ++aLong);
                deleteInvalidData();
            }
        }

        /**
         * True only while today's count is below CHECK_LIMIT 1, that is, until addCheckCount runs
         * once today. A missing entry for today is stored as 0, so this read also changes mData.
         */
        public boolean isShowTipToday() {
            if (mData != null) {
                String today = DateUtils.getToday();
                Long aLong = mData.get(today);
                if (aLong == null) {
                    aLong = 0L;
                    mData.put(today, aLong);
                }
                if (aLong < CHECK_LIMIT) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Reads the counter from the video_check_count preference, or starts an empty one.
     */
    private CheckVideoData loadCheckVideoData() {
        String str = PreferenceUtils.getString("video_check_count");
        if (!TextUtils.isEmpty(str)) {
            return GsonUtils.fromJson(str, CheckVideoData.class);
        }
        return new CheckVideoData();
    }

    /**
     * Updates the existing config in place, so a reference taken from getSocketConfig sees the new
     * values. Fields missing from obj become empty strings through optString.
     */
    public void updateSocketConfig(JSONObject obj) {
        if (obj == null)
            return;
        DebugLog.logInfo("WebSocketUtil", "=============================> obj: " + obj);
        if (webSocketConfig != null) {
            webSocketConfig.setHost(obj.optString("host"));
            webSocketConfig.setPort(obj.optString("port"));
            webSocketConfig.setProtocol(obj.optString("protocol"));
        } else {
            webSocketConfig = new WebSocketConfig(obj.optString("host"), obj.optString("port"), obj.optString("protocol"));
        }
    }

    /**
     * Poker mode reads the poker game info from gameBean; otherwise it reads the gameInfo set by
     * updateGameInfo. Either gives an empty string when not loaded.
     */
    public String getCurrentGameName() {
        if (AppModeUtils.isPokerMode()) {
            return getPokerGameName();
        } else {
            return getGameName();
        }
    }

    public String getGameName() {
        if (gameInfo != null) {
            return gameInfo.getGame_name();
        }
        return "";
    }

    private GameInfoBean getPokerGameInfo() {
        if (gameBean != null) {
            return gameBean.getPokerGameInfo();
        }
        return null;
    }

    public String getPokerGameName() {
        if (getPokerGameInfo() != null) {
            return getPokerGameInfo().getGame_name();
        }
        return "";
    }

    public WebSocketConfig getSocketConfig() {
        return webSocketConfig;
    }

    /**
     * Returns false when any argument is empty or no config is stored yet. Otherwise it returns
     * true if any of the three values differs; for example, a new port alone is enough.
     */
    public boolean isSocketConfigChanged(String host, String port, String protocol) {
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(port) && !TextUtils.isEmpty(protocol)) {
            if (webSocketConfig != null) {
                return !host.equals(webSocketConfig.getHost()) || !port.equals(webSocketConfig.getPort()) || !protocol.equals(webSocketConfig.getProtocol());
            }
        }
        return false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Records the call time for the anchor with the reject wait time from AppConfig, for
     * isTimeAllowed to check later.
     */
    public void recordTimeStamp(String anchorId) {
        CallFrequencyUtils.recordCall(System.currentTimeMillis(), anchorId, AppConfig.getInstance().getRejectWaitTime());
    }

    /**
     * The frequency check applies only when hidden calls are on; otherwise every anchor is
     * allowed.
     */
    public boolean isTimeAllowed(String anchorId) {
        if (AppConfig.getInstance().isHiddenCall()) {
            return CallFrequencyUtils.isAllowed(System.currentTimeMillis(), anchorId, AppConfig.getInstance().getRejectWaitTime());
        }
        return true;
    }

    /**
     * Checks run in this order and stop at the first failure: time allowed, daily limit not
     * reached, then the rolling window, which comes last because it stores the timestamp when it
     * passes. On success today's count is raised and the whole object is saved as JSON under key.
     * A null callData is reloaded from preferences but not kept in any field.
     */
    public boolean tryRecordAutoCall(AutoCallData callData, String anchorId, String key) {
        long curTimeMillis = System.currentTimeMillis();
        if (callData == null) {
            callData = loadAutoCallData(key);
        }
        if (callData != null) {
            if (isTimeAllowed(anchorId) && !callData.isAnchorCallToday(anchorId) && callData.isMatchTime(curTimeMillis)) {
                callData.addAnchorToday(anchorId);
                PreferenceUtils.saveString(key, GsonUtils.toJson(callData));
                return true;
            }
        }
        return false;
    }

    private static final String ANCHOR_CHARGE_TIP_DATA = "anchor_charge_tip_data";

    private AutoCallData anchorChargeTipData;

    private AutoCallData loadAnchorChargeTipData() {
        String str = PreferenceUtils.getString(ANCHOR_CHARGE_TIP_DATA);
        if (!TextUtils.isEmpty(str)) {
            return GsonUtils.fromJson(str, AutoCallData.class);
        }
        return new AutoCallData(ANCHOR_CHARGE_TIP_DATA);
    }

    /**
     * Allows one charge tip per anchor per day, since the daily limit for this key is 1. The first
     * call today returns true and saves, and later ones return false. An empty anchor id always
     * returns false.
     */
    public boolean recordAnchorChargeTip(String anchorId) {
        if (anchorChargeTipData == null) {
            anchorChargeTipData = loadAnchorChargeTipData();
        }
        if (anchorChargeTipData != null) {
            if (TextUtils.isEmpty(anchorId)) {
                return false;
            }
            if (!anchorChargeTipData.isAnchorCallToday(anchorId)) {
                anchorChargeTipData.addAnchorToday(anchorId);
                PreferenceUtils.saveString(ANCHOR_CHARGE_TIP_DATA, GsonUtils.toJson(anchorChargeTipData));
                return true;
            }
        }
        return false;
    }

    /**
     * Chat-screen variant that uses the counter loaded for CHAT_CALL_DATA.
     */
    public boolean tryRecordChatCall(String anchorId) {
        return tryRecordAutoCall(chatAutoData, anchorId, AutoCallData.CHAT_CALL_DATA);
    }

    /**
     * Makes the same poker-or-game choice as getCurrentGameName; returns false when that info is
     * not loaded or its flag is not 1.
     */
    public boolean isNoVipSeeScreen() {
        if (AppModeUtils.isPokerMode()) {
            return isPokerNoVipSeeScreen();
        } else {
            return isGameNoVipSeeScreen();
        }
    }

    public boolean isGameNoVipSeeScreen() {
        if (gameInfo != null) {
            return gameInfo.getNo_vip_see_screen() == 1;
        }
        return false;
    }

    public boolean isPokerNoVipSeeScreen() {
        return getPokerGameInfo() != null && getPokerGameInfo().getNo_vip_see_screen() == 1;
    }

    public boolean isPrivateRoom() {
        return roomType == 2;
    }

}
