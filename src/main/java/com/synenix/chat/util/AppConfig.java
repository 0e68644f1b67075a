/*
 * Persists app settings as key-value pairs in the private SharedPreferences file "config", reached
 * through one lazily created shared instance. getInstance builds that instance on its first call,
 * passing the object from LokApp.getInstance() as the Context. The constructor stores the
 * preferences and a single Editor in static fields, and every accessor uses those fields. Every
 * typed setter goes through putInt, putString or putBoolean, each of which commits at once. Every
 * getter goes through getInt, getIntOrDefault, getString or getBoolean, which return 0, false or
 * null for an absent key. A value must be read back with the same key spelling and the same type
 * it was written with.
 */
package com.synenix.chat.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.synenix.xy.application.LokApp;

public class AppConfig {
	/**
	 * Null until the first getInstance call, which is the only place that assigns it.
	 */
	private static AppConfig instance;
	/**
	 * Opened once by the constructor from the file "config" in private mode; every getter reads
	 * through it.
	 */
	private static SharedPreferences prefs;
	/**
	 * One Editor shared by all setters: each putX stages a value on it and commits at once, so
	 * that commit also writes any value staged on this editor but not yet committed.
	 */
	private static SharedPreferences.Editor editor;

	/**
	 * Private, so getInstance is the only way to create it; it fills the static fields rather than
	 * instance fields, and every accessor depends on it having run.
	 */
	private AppConfig(Context context) {
		prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	/**
	 * Double-checked creation: the outer test skips the lock once the instance exists, and the
	 * inner test under the class lock stops two threads that both saw null from building two
	 * instances. LokApp.getInstance() must already return a usable Context at the first call.
	 */
	public static AppConfig getInstance() {
		if (instance == null) {
			synchronized (AppConfig.class) {
				if (instance == null) {
					instance = new AppConfig(LokApp.getInstance());
				}
			}
		}
		return instance;
	}

	/**
	 * commit writes synchronously and blocks the calling thread until the file is stored; its
	 * boolean result is ignored, so a failed write goes unreported, and the same holds for putInt
	 * and putString.
	 */
	public void putBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * False when the key is absent; SharedPreferences throws ClassCastException if the key holds a
	 * non-boolean value.
	 */
	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public void putInt(String key, int value) {
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * SharedPreferences treats a null value as removing the key, so getString then returns null.
	 */
	public void putString(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * An absent key reads as 0, which callers cannot tell apart from a stored 0.
	 */
	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	/**
	 * Same lookup with a caller-chosen fallback; with def 0 it returns exactly what getInt
	 * returns.
	 */
	public int getIntOrDefault(String key, int def) {
		return prefs.getInt(key, def);
	}

	/**
	 * Returns null when the key is absent.
	 */
	public String getString(String key) {
		return prefs.getString(key, null);
	}

	/**
	 * Read back by getUserId, which gives 0 while no id has been stored.
	 */
	public void setUserId(int user_id) {
		putInt("USER_ID", user_id);
	}

	public int getUserId(){
		return getInt("USER_ID");
	}

	public void setRechargeListSwitch(int switchValue) {
		putInt("RECHARGE_LIST_SWITCH", switchValue);
	}

	public void setSessionId(String sessionId) {
		putString("SESSION_ID", sessionId);
	}

	public void setChatSwitch(int chatSwitch) {
		putInt("CHAT_SWITCH", chatSwitch);
	}

	/**
	 * No setter in this class writes reject_wait_time; it reads 0 until putInt is called with this
	 * exact lowercase key.
	 */
	public int getRejectWaitTime() {
		return getInt("reject_wait_time");
	}

	public void setPhotoGiftCount(int photoGiftCount) {
		putInt("PHOTO_GIFT_COUNT", photoGiftCount);
	}

	public int getPhotoGiftCount() {
		return getInt("PHOTO_GIFT_COUNT");
	}

	public void setVideoCount(int videoCount) {
		putInt("VIDEO_COUNT", videoCount);
	}

	/**
	 * Lowercase key, unlike most here; getChatSpendGold reads the same spelling, and keys are
	 * case-sensitive, so direct putInt calls must match it exactly.
	 */
	public void setChatSpendGold(int chatSpendGold) {
		putInt("chat_spend_gold", chatSpendGold);
	}

	public void setExchangeRatio(int exchangeRatio) {
		putInt("EXCHANGE_RATIO", exchangeRatio);
	}

	/**
	 * The ratio stored by setExchangeRatio; 0 until it has been set.
	 */
	public int giftRate() {
		return getInt("EXCHANGE_RATIO");
	}

	/**
	 * A fallback of 0 makes this behave like getInt, so an unset tab reads as 0.
	 */
	public int getBottomDefaultTab() {
		return getIntOrDefault("BOTTOM_DEFAULT_TAB", 0);
	}

	public void setCallForceVip(int callForceVip) {
		putInt("CALL_FORCE_VIP", callForceVip);
	}

	/**
	 * HAS_VERIFY must be stored as a boolean; if it held an int, this read would throw
	 * ClassCastException.
	 */
	public boolean getHasVerify() {
		return getBoolean("HAS_VERIFY");
	}

	public void setFreeVideoSwitch(int freeVideoSwitch) {
		putInt("FREE_VIDEO_SWITCH", freeVideoSwitch);
	}

	public void setFreeVideoTime(int freeVideoTime) {
		putInt("FREE_VIDEO_TIME", freeVideoTime);
	}

	public void setCallMassClientMaxNum(int callMassClientMaxNum) {
		putInt("CALL_MASS_CLIENT_MAX_NUM", callMassClientMaxNum);
	}

	public void setCallMassClientNum(int callMassClientNum) {
		putInt("CALL_MASS_CLIENT_NUM", callMassClientNum);
	}

	public void setCallMassClientTimer(int callMassClientTimer) {
		putInt("CALL_MASS_CLIENT_TIMER", callMassClientTimer);
	}

	public int getCallForceVip() {
		return getInt("CALL_FORCE_VIP");
	}

	public int getCallMassClientMaxNum() {
		return getInt("CALL_MASS_CLIENT_MAX_NUM");
	}

	public int getCallMassClientNum() {
		return getInt("CALL_MASS_CLIENT_NUM");
	}

	public int getCallMassClientTimer() {
		return getInt("CALL_MASS_CLIENT_TIMER");
	}

	public int getDeleteScriptSwitch() {
		return getInt("DELETE_SCRIPT_SWITCH");
	}

	public int getDeleteScriptTimerHour() {
		return getInt("DELETE_SCRIPT_TIMER_HOUR");
	}

	public void setDeleteScriptSwitch(int deleteScriptSwitch) {
		putInt("DELETE_SCRIPT_SWITCH", deleteScriptSwitch);
	}

	public void setDeleteScriptTimerHour(int deleteScriptTimerHour) {
		putInt("DELETE_SCRIPT_TIMER_HOUR", deleteScriptTimerHour);
	}

	public void setCallMassLoginTime(int callMassLoginTime) {
		putInt("CALL_MASS_LOGIN_TIME", callMassLoginTime);
	}

	/**
	 * The discover, index, message and profile prefixes each have the same three int keys
	 * (every-day toast host, max toast count and toast interval time), each read back through
	 * getIntOrDefault with 0 as the fallback.
	 */
	public void setDiscoverEveryDayToastHost(int discoverEveryDayToastHost) {
		putInt("discover_every_day_toast_host", discoverEveryDayToastHost);
	}

	public void setDiscoverMaxToastCount(int discoverMaxToastCount) {
		putInt("discover_max_toast_count", discoverMaxToastCount);
	}

	public void setDiscoverToastIntervalTime(int discoverToastIntervalTime) {
		putInt("discover_toast_interval_time", discoverToastIntervalTime);
	}

	public int getDiscoverEveryDayToastHost() {
		return getIntOrDefault("discover_every_day_toast_host", 0);
	}

	public int getDiscoverMaxToastCount() {
		return getIntOrDefault("discover_max_toast_count", 0);
	}

	public int getDiscoverToastIntervalTime() {
		return getIntOrDefault("discover_toast_interval_time", 0);
	}

	public void setIndexEveryDayToastHost(int indexEveryDayToastHost) {
		putInt("index_every_day_toast_host", indexEveryDayToastHost);
	}

	public void setIndexMaxToastCount(int indexMaxToastCount) {
		putInt("index_max_toast_count", indexMaxToastCount);
	}

	public void setIndexToastIntervalTime(int indexToastIntervalTime) {
		putInt("index_toast_interval_time", indexToastIntervalTime);
	}

	public int getIndexEveryDayToastHost() {
		return getIntOrDefault("index_every_day_toast_host", 0);
	}

	public int getIndexMaxToastCount() {
		return getIntOrDefault("index_max_toast_count", 0);
	}

	public int getIndexToastIntervalTime() {
		return getIntOrDefault("index_toast_interval_time", 0);
	}

	public void setMessageEveryDayToastHost(int messageEveryDayToastHost) {
		putInt("message_every_day_toast_host", messageEveryDayToastHost);
	}

	public void setMessageMaxToastCount(int messageMaxToastCount) {
		putInt("message_max_toast_count", messageMaxToastCount);
	}

	public void setMessageToastIntervalTime(int messageToastIntervalTime) {
		putInt("message_toast_interval_time", messageToastIntervalTime);
	}

	public int getMessageEveryDayToastHost() {
		return getIntOrDefault("message_every_day_toast_host", 0);
	}

	public int getMessageMaxToastCount() {
		return getIntOrDefault("message_max_toast_count", 0);
	}

	public int getMessageToastIntervalTime() {
		return getIntOrDefault("message_toast_interval_time", 0);
	}

	public void setProfileEveryDayToastHost(int profileEveryDayToastHost) {
		putInt("profile_every_day_toast_host", profileEveryDayToastHost);
	}

	public void setProfileMaxToastCount(int profileMaxToastCount) {
		putInt("profile_max_toast_count", profileMaxToastCount);
	}

	public void setProfileToastIntervalTime(int profileToastIntervalTime) {
		putInt("profile_toast_interval_time", profileToastIntervalTime);
	}

	public int getProfileEveryDayToastHost() {
		return getIntOrDefault("profile_every_day_toast_host", 0);
	}

	public int getProfileMaxToastCount() {
		return getIntOrDefault("profile_max_toast_count", 0);
	}

	public int getProfileToastIntervalTime() {
		return getIntOrDefault("profile_toast_interval_time", 0);
	}

	public void setRankHelp(String rankHelp) {
		putString("rank_help", rankHelp);
	}

	public void setVipSendGold(int vipSendGold) {
		putInt("VIP_SEND_GOLD", vipSendGold);
	}

	public void setVipSendPhoneFare(int vipSendPhoneFare) {
		putInt("VIP_SEND_PHONE_FARE", vipSendPhoneFare);
	}

	public void setWeixinGiftCount(int weixinGiftCount) {
		putInt("WEIXIN_GIFT_COUNT", weixinGiftCount);
	}

	public void setQqGiftCount(int qqGiftCount) {
		putInt("QQ_GIFT_COUNT", qqGiftCount);
	}

	public void setWhatsappGiftCount(int whatsappGiftCount) {
		putInt("WHATSAPP_GIFT_COUNT", whatsappGiftCount);
	}

	public void setFacebookGiftCount(int facebookGiftCount) {
		putInt("FACEBOOK_GIFT_COUNT", facebookGiftCount);
	}

	public void setTwitterGiftCount(int twitterGiftCount) {
		putInt("TWITTER_GIFT_COUNT", twitterGiftCount);
	}

	public void setPhoneGiftCount(int phoneGiftCount) {
		putInt("PHONE_GIFT_COUNT", phoneGiftCount);
	}

	/**
	 * The only typed setter that stores a boolean; reading CHOOSE_CHAT_SWITCH through getInt would
	 * throw ClassCastException.
	 */
	public void setChooseChatSwitch(boolean chooseChatSwitch) {
		putBoolean("CHOOSE_CHAT_SWITCH", chooseChatSwitch);
	}

	public void setPhoneFareSwitch(int phoneFareSwitch) {
		putInt("PHONE_FARE_SWITCH", phoneFareSwitch);
	}

	public void setGameSwitch(int gameSwitch) {
		putInt("GAME_SWITCH", gameSwitch);
	}

	public void setEachGold(int eachGold) {
		putInt("EACH_GOLD", eachGold);
	}

	public void setMatchGiftCount(int matchGiftCount) {
		putInt("match_gift_count", matchGiftCount);
	}

	public void setShareDesc(String shareDesc) {
		putString("SHARE_DESC", shareDesc);
	}

	public void setShareTitle(String shareTitle) {
		putString("SHARE_TITLE", shareTitle);
	}

	public void setShareUrl(String shareUrl) {
		putString("SHARE_URL",shareUrl);
	}

	public void setSharePhoto(String sharePhoto) {
		putString("SHARE_PHOTO", sharePhoto);
	}

	public void setBisexualSwitch(int bisexualSwitch) {
		putInt("BISEXUAL_SWITCH", bisexualSwitch);
	}

	public void setUserLotterySwitch(int switchValue) {
		putInt("USER_LOTTERY_SWITCH", switchValue);
	}

	public void setChatLevelSwitch(int switchValue) {
		putInt("CHAT_LEVEL_SWITCH", switchValue);
	}

	public void setUserSignSwitch(int switchValue) {
		putInt("USER_SIGN_SWITCH", switchValue);
	}

	public void setExtensionDivisionMan(int extensionDivisionMan) {
		putInt("EXTENSION_DIVISION_MAN", extensionDivisionMan);
	}

	public void setExtensionDivisionWoman(int extensionDivisionWoman) {
		putInt("EXTENSION_DIVISION_WOMAN", extensionDivisionWoman);
	}

	public void setSmallShareUrl(String smallShareUrl) {
		putString("SMALL_SHARE_URL", smallShareUrl);
	}

	public void setSmallShareTitle(String smallShareTitle) {
		putString("SMALL_SHARE_TITLE", smallShareTitle);
	}

	public void setSmallShareDownloadUrl(String smallShareDownloadUrl) {
		putString("SMALL_SHARE_DOWNLOAD_URL", smallShareDownloadUrl);
	}

	public void setNobleBannerFareUrl(String nobleBannerFareUrl) {
		putString("NOBLE_BANNER_FARE_URL", nobleBannerFareUrl);
	}

	public void setNobleBannerGoldUrl(String nobleBannerGoldUrl) {
		putString("NOBLE_BANNER_GOLD_URL", nobleBannerGoldUrl);
	}

	/**
	 * True only for a stored 1; an unset key (0), 2 or -1 all give false.
	 */
	public boolean isHiddenRankingTab() {
		return getIntOrDefault("is_hidden_ranking_tab", 0) == 1;
	}

	public int getUserSignSwitch() {
		return getInt("USER_SIGN_SWITCH");
	}

	public boolean getHomeDynamicSwitch() {
		return getBoolean("HOME_DYNAMIC_SWITCH");
	}

	/**
	 * Same rule through getInt, whose fallback is also 0, so an unset key means false.
	 */
	public boolean isHiddenCall() {
		return getInt("is_hidden_call") == 1;
	}

	public boolean isSupremeUi() {
		return getIntOrDefault("supreme_ui", 0) == 1;
	}

	public void setClickNumCancel(int i) {
		putInt("CLICK_NUM_CANCEL", i);
	}

	public void setBehaviorTrusteeshipSwitch(int behaviorTrusteeshipSwitch) {
		putInt("behavior_trusteeship_switch", behaviorTrusteeshipSwitch);
	}

	public void setBehaviorTrusteeshipTimerMax(int behaviorTrusteeshipTimerMax) {
		putInt("behavior_trusteeship_timer_max", behaviorTrusteeshipTimerMax);
	}

	public void setBehaviorTrusteeshipTimerMin(int behaviorTrusteeshipTimerMin) {
		putInt("behavior_trusteeship_timer_min", behaviorTrusteeshipTimerMin);
	}

	public int getChatSpendGold() {
		return getIntOrDefault("chat_spend_gold",0);
	}

	/**
	 * Null until a String is stored under current_currency.
	 */
	public String getCurrentCurrency() {
		return getString("current_currency");
	}

	public void setSvipPictureGiftCount(int picturePrice) {
		putInt("svip_picture_gift_count", picturePrice);
	}

	public void setVipPictureGiftCount(int picturePrice) {
		putInt("vip_picture_gift_count", picturePrice);
	}
}
