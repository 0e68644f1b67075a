/*
 * Stamps outgoing API requests with shared device, app, session, locale, location and campaign
 * fields, then hands them to the HttpClient singleton. post, get and postForm each run
 * addCommonParams first. A caller key that clashes with a common field is replaced whenever the
 * common value is non-null, while uid alone is filled only when the caller left it out. release
 * drops the singleton.
 */
package app.network;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.appinfo.AppInfo;
import channel.ChannelManager;
import app.channel.TimeZoneUtil;
import app.config.AppEnvironment;
import location.LocationInfo;
import app.mode.AppModeUtils;
import app.session.UserSessionManager;
import app.settings.AppSettings;
import app.userinfo.TrackerInfo;

import com.blankj.utilcode.util.RomUtils;
import com.cj.lib.app.app.App;
import com.synenix.chat.util.CommonUtil;

import java.util.UUID;

import org.json.JSONObject;

/**
 * 常用函数帮助类
 */
public class AppHelper {

    /**
     * A null argument is replaced by an empty Params, so callers may pass null; the same object is
     * filled and returned.
     */
    public static HttpClient.Params addCommonParams(HttpClient.Params params) {
        if(params==null) {
            params = new HttpClient.Params();
        }

        // device_id is sent only when known, whereas imei is always present because getDeviceId
        // never returns null.
        if(!TextUtils.isEmpty(AppInfo.deviceId))
            params.put("device_id", AppInfo.deviceId);

        params.put("imei", getDeviceId());
        params.put("channel", ChannelManager.getInstance().getChannel());
        params.put("session_id", UserSessionManager.getInstance().getUser().getSessionId());
        params.put("version_code", AppInfo.versionCode);
        params.put("from", "1");
        params.put("package", AppInfo.packageName);
        params.put("version_name", AppEnvironment.getVersionName());
        params.put("app_name", AppSettings.getInstance().getAppName());
        params.put("inner_version_code", "" + AppModeUtils.getInnerVersionCode());
        params.put("so_dynamic_load", ""+AppModeUtils.isSoDynamicLoad());
        params.put("local_code", "" + AppSettings.getInstance().getLocalCode());
        params.put("android_version", CommonUtil.getOsVersion());

        params.put("packageName", App.getInstance().getContext().getPackageName());
        params.put("client_code_version", AppModeUtils.getClientCodeVersion());


        LocationInfo location = AppSettings.getInstance().getLocation();
        if(location != null){
            params.put("longitude", "" + location.getLongitude());
            params.put("latitude", "" + location.getLatitude());
        }

        params.put("language", AppSettings.getInstance().getLanguage());

        params.put("phone_brand", RomUtils.getRomInfo().getName());
        params.put("phone_model", Build.MODEL);

        params.put("time_zone", TimeZoneUtil.getTimeZoneId());
        params.put("iap_currency_code",AppSettings.getInstance().getCurrency());


        //未传uid时补上当前用户id
        if(TextUtils.isEmpty(params.getString("uid")) &&
                UserSessionManager.getInstance().getUser().getId() != 0) {
            // Reached only when the caller set no uid (getString yields "" for a missing key) and
            // the user id is non-zero; e.g. no uid and id 7 gives uid "7", while a caller's uid
            // "42" is kept.
            params.put("uid", "" + UserSessionManager.getInstance().getUser().getId());
        }

        // Campaign fields come from the channel's tracker info and are all skipped when there is
        // none; any individual null getter value is also skipped by put.
        TrackerInfo tracker = ChannelManager.getInstance().getTrackerInfo();
        if(tracker != null){
            params.put("tracker_id", tracker.getTrackerId());
            params.put("campaign_name", tracker.getCampaignName());
            params.put("campaign_id", tracker.getCampaignId());
            params.put("campaign_group_name", tracker.getCampaignGroupName());
            params.put("campaign_group_id", tracker.getCampaignGroupId());
            params.put("ad_name", tracker.getAdName());
            params.put("ad_id", tracker.getAdId());
        }

        //日志中不输出session_id
        String logParams = params.toString();
        // Every occurrence of the session id in the logged text is replaced by "***"; the returned
        // params keep the real value.
        String sessionId = params.getString("session_id");
        if(!TextUtils.isEmpty(sessionId)) {
            logParams = logParams.replace(sessionId, "***");
        }
        Log.d("AppHelper", "FormatRequestParams: " + logParams);
        return params;
    }

    /**
     * Cancels tracked calls; a later request rebuilds HttpClient, which re-reads test mode and the
     * configured API URL.
     */
    public static void release() {

        HttpClient.destroy();
    }

    /**
     * Returns a name-based UUID string derived from the best available identifier: ANDROID_ID,
     * then the telephony device id, then a concatenation of Build fields.
     */
    public static String getDeviceId() {
        String androidId = Settings.Secure.getString(App.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // The telephony id is tried only when ANDROID_ID is null or equals one fixed value, and
        // only when READ_PHONE_STATE is granted.
        if(androidId == null || "9774d56d682e549c".equals(androidId)){
            if(ContextCompat.checkSelfPermission(App.getInstance().getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){
                TelephonyManager tm = (TelephonyManager)App.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
                if(tm != null){
                    androidId = tm.getDeviceId();
                }
            }
        }
        if(androidId == null){
            androidId = Build.BOARD + Build.BRAND + Build.CPU_ABI + Build.DEVICE + Build.DISPLAY
                    + Build.FINGERPRINT + Build.HOST + Build.ID + Build.MANUFACTURER + Build.MODEL
                    + Build.PRODUCT + Build.TAGS + Build.TYPE + Build.USER + Build.SERIAL;
        }

        // nameUUIDFromBytes is deterministic, so the same source text always yields the same id
        // across calls and launches.
        UUID uuid = UUID.nameUUIDFromBytes(androidId.getBytes());
        return uuid.toString();
    }

    /**
     * url is used as a full URL unchanged, unlike get and postForm, whose url is a path appended
     * to HttpClient.apiHost.
     */
    public static void post(String url, HttpClient.Params params, HttpClient.Listener2<JSONObject> listener2) {

        params = addCommonParams(params);
        HttpClient.getInstance().postAsync(url, params, listener2);
    }

    public static void get(String url, HttpClient.Params params, HttpClient.Listener2<JSONObject> listener2) {

        params = addCommonParams(params);
        HttpClient.getInstance().getAsync(url, params, listener2);
    }

    /**
     * Sends every param as a multipart form part to apiHost plus url.
     */
    public static void postForm(String url, HttpClient.Params params, HttpClient.Listener2<JSONObject> listener) {

        params = addCommonParams(params);
        HttpClient.getInstance().postFormAsync(url, params, listener);
    }
}
