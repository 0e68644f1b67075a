/*
 * Keeps the signed-in user and that user's counters for the whole process, storing them in shared
 * preferences through PreferenceUtils. Per-user values live as one JSON object string stored under
 * the user's decimal id: getUserString reads it and putUserValue rewrites it. Both go through
 * getUser(), which builds the user again from the saved "my_info" JSON whenever the "isLogin" flag
 * is set. save() stages the account history, "my_info" and "isLogin" on one editor and commits
 * them together. Daily counters are reset when the "yyyy-MM-dd" date stored beside them is not
 * today's date.
 */
package app.session;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.weltatix.libfunction.beans.User;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;

import app.userinfo.UserInfo2;
import app.util3.JsonLog;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSessionManager {

    /**
     * Created on the first getInstance call and then reused for the rest of the process.
     */
    private static UserSessionManager instance;

    /**
     * getSessionId uses this id before the user's id; it is set by setSession and
     * updateFromMessage.
     */
    private UserInfo2 session;
    /**
     * Once an object exists, setUser, loadMyInfo and updateFromMessage pass new data to its clone
     * instead of replacing it.
     */
    private User user = null;

    private UserSessionManager() {
    }

    public static UserSessionManager getInstance() {
        if (instance == null) {
            instance = new UserSessionManager();
        }
        return instance;
    }

    /**
     * Total count kept under "pidNum" in the per-user JSON; 0 when the value is absent or empty.
     */
    private int getPidNum() {
        if(TextUtils.isEmpty(getUserString("pidNum"))) {
            return 0;
        }
        return Integer.parseInt(getUserString("pidNum"));
    }

    /**
     * Returns null when nothing is stored for the user. Returns "" when the key is missing or the
     * stored text does not parse. Calling getUser here may first load my_info.
     */
    private String getUserString(String key) {
        String str = PreferenceUtils.getString(getInstance().getUser().getId() + "", null);
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(str);
            return obj.optString(key, "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Compares the stored value with today's date formatted as yyyy-MM-dd; a missing value is
     * never today.
     */
    private boolean isToday(String key) {
        String date = StringFormatUtil.getDateFormat("yyyy-MM-dd").format(new Date());
        return date.equals(getUserString(key));
    }

    // Moves the current account to the end of the saved account history (uids only: no password is kept).
    private void updateAccountHistory(SharedPreferences.Editor editor) {
        try {
            String json = PreferenceUtils.getString("account_history", "[]");
            JsonLog.logInfo("*****", "loadAccountHistory");
            // A LinkedHashMap keeps insertion order and merges duplicate uids, so removing and
            // putting the current uid again moves it last. For example, history [5,7,9] saved by
            // user 7 becomes [5,9,7].
            Map<Integer, String> accountHistoryMap = new LinkedHashMap<>();
            JSONArray account_history = new JSONArray(json);
            for (int i = 0, size = account_history.length(); i < size; i++) {
                JSONObject jsonObject = account_history.getJSONObject(i);
                accountHistoryMap.put(jsonObject.getInt("uid"), null);
            }
            accountHistoryMap.remove(user.getId());
            accountHistoryMap.put(user.getId(), null);
            JsonLog.logInfo("*****", "accountHistoryMap: " + accountHistoryMap.keySet().toString());
            JSONArray jsonArray = new JSONArray();
            for (Map.Entry<Integer, String> entry : accountHistoryMap.entrySet()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uid", entry.getKey());
                jsonObject.put("password", entry.getValue());
                jsonArray.put(jsonObject);
            }
            JsonLog.logInfo("*****", "saveAccountHistory: " + jsonArray.length());
            // This only stages the string on the caller's editor. Any exception above is caught,
            // so save() still commits its other values.
            editor.putString("account_history", jsonArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites the whole JSON object and keeps its other keys; an absent or empty object starts
     * fresh. The write goes straight through PreferenceUtils, not through the editor used by
     * save().
     */
    private void putUserValue(String key, String value) {
        int id = getInstance().getUser().getId();
        String str = PreferenceUtils.getString(id + "", null);
        try {
            JSONObject obj = new JSONObject();
            if (!TextUtils.isEmpty(str)) {
                obj = new JSONObject(str);
            }
            obj.put(key, value);
            PreferenceUtils.putString(id + "", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null argument clears the cached user. Otherwise the first user passed becomes the cached
     * object, and later ones go to its clone.
     */
    public void setUser(User user) {
        if (user == null) {
            this.user = null;
            return;
        }
        if (this.user != null) {
            this.user.clone(user);
        } else {
            this.user = user;
        }
    }

    @Deprecated
    public void setSession(UserInfo2 session) {
        this.session = session;
    }

    private void markToday(String key) {
        putUserValue(key, StringFormatUtil.getDateFormat("yyyy-MM-dd").format(new Date()));
    }

    /**
     * getTodayPidCount runs before photoToday is stamped. On a day's first photo it therefore sees
     * the old date, writes the current tier's counter as "0" and returns 0, and then "1" is
     * stored.
     */
    public void incrementPhotoPid() {
        putUserValue("pidNum", "" + (getPidNum() +1));
        if(getInstance().getUser().isVip()) {
            putUserValue("todayVipPidNum", "" + (getTodayPidCount()+1));
        }else {
            putUserValue("todayPidNum", "" + (getTodayPidCount()+1));
        }
        markToday("photoToday");
    }

    /**
     * Like isForceUpgrade and lastSayHelloTargetId, this uses a global key, so every account on
     * the device shares it.
     */
    public long getConfigRequestTime() {
        return PreferenceUtils.getLong("configRequestTime", 0L);
    }

    public boolean isForceUpgrade() {
        return PreferenceUtils.getBoolean("isForceUpgrade", false);
    }

    /**
     * Stored as a numeric string: any value above 0 means filtered, and an absent or empty value
     * counts as 0.
     */
    public boolean isMsgSessionFiltered() {
        String num = getUserString("isMsgSessionFiltered");
        return Integer.valueOf( TextUtils.isEmpty(num) ? "0" : num) > 0;
    }

    public int getMatchMakerMsgVersionNum() {
        String matchMakerMsgVersionNum = getUserString("matchMakerMsgVersionNum");
        if(TextUtils.isEmpty(matchMakerMsgVersionNum)) {
            return 0;
        }else {
            return Integer.valueOf(matchMakerMsgVersionNum);
        }
    }

    public String getPid() {
        return getUserString("Pid");
    }

    /**
     * VIP and non-VIP users keep separate daily counters. When photoToday is not today, only the
     * current tier's counter is written as "0", and 0 is returned.
     */
    public int getTodayPidCount() {
        if (isToday("photoToday")) {
            if(getInstance().getUser().isVip()) {
                if(TextUtils.isEmpty(getUserString("todayVipPidNum"))) {
                    return 0;
                }else {
                    return Integer.parseInt(getUserString("todayVipPidNum"));
                }
            }else {
                if(TextUtils.isEmpty(getUserString("todayPidNum"))) {
                    return 0;
                }else {
                    return Integer.parseInt(getUserString("todayPidNum"));
                }
            }
        } else {
            if(getInstance().getUser().isVip()) {
                putUserValue("todayVipPidNum", "0");
            }else {
                putUserValue("todayPidNum", "0");
            }
            return 0;
        }
    }

    /**
     * Falls back to the cached user's numeric id as a string, and returns null when neither a
     * session nor a user exists.
     */
    public String getSessionId() {
        if (session != null) {
            return session.getId();
        }
        if (user != null) {
            return user.getId() + "";
        }
        return null;
    }

    /**
     * Never returns null. A new empty User is filled from my_info when isLogin is set, and so is
     * an existing user whose id is still 0.
     */
    public User getUser() {
        if (user == null) {
            user = new User();
            if (isLogin()) {
                loadMyInfo();
            }
        } else if (isLogin() && user.getId() == 0) {
            loadMyInfo();
        }
        return user;
    }

    public UserInfo2 getSession() {
        return session;
    }

    public boolean isLogin() {
        return PreferenceUtils.getBoolean("isLogin", false);
    }

    /**
     * With no stored my_info the cached user is left as is. The local user exists only inside the
     * if, so the field is returned.
     */
    public User loadMyInfo() {
        if (user == null) {
            user = new User();
        }
        String userInfoStr = PreferenceUtils.getString("my_info", null);
        if (!TextUtils.isEmpty(userInfoStr)) {
            User user = new Gson().fromJson(userInfoStr, User.class);
            this.user.clone(user);
        }
        return user;
    }

    /**
     * A null or "{}" payload changes nothing. The "msg" object is read twice: once into the user,
     * and once as the new session.
     */
    public void updateFromMessage(JSONObject data) {
        if (data == null || data.toString().equals("{}")) {
            return;
        }
        if (user == null) {
            user = new User();
        }
        JSONObject msgUser = data.optJSONObject("msg");
        if (msgUser != null) {
            User user = new Gson().fromJson(msgUser.toString(), User.class);
            this.user.clone(user);
            setSession(new Gson().fromJson(msgUser.toString(), UserInfo2.class));
        }
    }

    /**
     * Does nothing when no user is cached. commit() writes every staged value synchronously.
     */
    public void save() {
        if (user != null) {
            SharedPreferences.Editor editor = PreferenceUtils.getPreferences().edit();
            updateAccountHistory(editor);
            JsonObject myInfo = new Gson().toJsonTree(user).getAsJsonObject();
            myInfo.remove("password");
            editor.putString("my_info", myInfo.toString());
            // Setting this flag is what makes later getUser calls reload from my_info.
            editor.putBoolean("isLogin", true);
            editor.commit();
        }
    }

    /**
     * The video libraries failed their ABI check: the user is offered the library update on the
     * screen in front.
     */
    public void handleAbiMismatch() {
        android.app.Activity top = com.synenix.xy.application.LokApp.getInstance().getTopActivity();
        // Nothing is shown when no activity is on top.
        if (top != null) {
            com.synenix.chat.util.SoPatchManager.showUpdateDialog(top);
        }
    }

    public void markChatReply(){
        // Stored in the per-user JSON, the same way as photoToday.
        markToday("chatReply");
    }

    public void setConfigRequestTime(long time) {
        PreferenceUtils.putLong("configRequestTime", time);
    }

    public void setForceUpgrade() {
        PreferenceUtils.putBoolean("isForceUpgrade", true);
    }

    public void setLastSayHelloTargetId(int id) {
        PreferenceUtils.putInt("lastSayHelloTargetId", id);
    }

    public void setMatchMakerMsgVersionNum(int num) {
        putUserValue("matchMakerMsgVersionNum", "" + num);
    }

    /**
     * The stored list joins bracketed ids with commas, newest first: adding "b" to "[a]," gives
     * "[b],[a],". This call does not change pidNum; incrementPhotoPid does.
     */
    public void addPid(String pid) {
        String storedPids = getPid();
        if (storedPids == null) {
            storedPids = "";
        }
        // From 60 photos on, the last 11 characters are cut off the stored list.
        if(getPidNum() >= 60) {
            storedPids = storedPids.substring(0, storedPids.length() - 11);
        }
        // The brackets make this match whole entries, so "[12]" is not found inside "[123]". When
        // the pid is already present nothing is written, including the cut above.
        if (!storedPids.contains("[" + pid + "]")) {
            String updated = "[" + pid + "]," + storedPids;
            JsonLog.logInfo("photoInfo", updated);
            putUserValue("Pid", updated);
        }
    }
}
