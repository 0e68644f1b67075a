/*
 * Collects device, app and network facts into a CommonParam and flattens them into string maps for
 * request parameters or headers. getCommonParam reads each value fresh from the application
 * context on every call. getCommonParamMap and getDefaultHeaders copy its fields into new
 * HashMaps, and buildDefaultParam lays caller fields over that map. When the application context
 * is null or a package or telephony lookup fails, the affected fields fall back to empty strings,
 * "0" or the zero constants.
 */
package clientparam;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import channel.ChannelManager;
import device.DeviceIdHelper;
import parammodel.CommonParam;

/**
 * Builds the client fields that go with every API request (CoreParamUtil adds the session on top):
 * platform, app version, device, network type, carrier and channel.
 */
public class CommonParamProvider {

    /** No carrier known. */
    public static final int ISP_UNKNOWN = 0;
    /**
     * These are the values of the netType field. The value 0 is both NET_NONE and the result when
     * there is no application context.
     */
    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_2G = 2;
    public static final int NET_3G = 3;
    public static final int NET_4G = 4;
    public static final int NET_5G = 5;

    /**
     * Returns a new map on every call, so a caller may add to it without touching other requests.
     */
    public static Map<String, String> buildDefaultParam() {
        return getCommonParamMap();
    }

    /**
     * The default fields, then the extra ones (which win on the same key).
     */
    public static Map<String, String> buildDefaultParam(Map<String, String> extraParam) {
        // Starts from a fresh map each time, so putAll never alters shared state. A null extra map
        // gives just the defaults.
        Map<String, String> param = getCommonParamMap();
        if (extraParam != null) {
            param.putAll(extraParam);
        }
        return param;
    }

    /**
     * Every value is read anew on each call, so the network type and time zone match the moment of
     * the request.
     */
    public static CommonParam getCommonParam() {
        Context context = BaseApp.getInstance();
        CommonParam param = new CommonParam();
        param.os = "android";
        param.osVersion = Build.VERSION.RELEASE;
        param.app = context == null ? "" : context.getPackageName();
        // Looked up once and used for both version fields. It is null when there is no context or
        // the package lookup fails.
        PackageInfo info = packageInfo(context);
        param.appVersion = info == null || info.versionName == null ? "" : info.versionName;
        // The long version code becomes decimal text, so 42 gives "42". Missing package info gives
        // "0".
        param.appCode = info == null ? "0" : String.valueOf(info.getLongVersionCode());
        param.model = getPhoneModel();
        param.deviceId = context == null ? "" : DeviceIdHelper.getDeviceId(context);
        param.channel = ChannelManager.getInstance().getChannel();
        param.ispType = getIspType();
        param.netType = getNetworkType();
        param.lang = LocaleUtils.getLanguageTag();
        param.timeZoneId = TimeZone.getDefault().getID();
        return param;
    }

    /**
     * Flattens the CommonParam into string keys. The two int fields become decimal text, so
     * netType NET_WIFI gives "1".
     */
    public static HashMap<String, String> getCommonParamMap() {
        CommonParam param = getCommonParam();
        HashMap<String, String> map = new HashMap<>();
        map.put("os", param.os);
        map.put("osVersion", param.osVersion);
        map.put("app", param.app);
        map.put("appVersion", param.appVersion);
        map.put("appCode", param.appCode);
        map.put("model", param.model);
        map.put("deviceId", param.deviceId);
        map.put("channel", param.channel);
        map.put("ispType", String.valueOf(param.ispType));
        map.put("netType", String.valueOf(param.netType));
        map.put("lang", param.lang == null ? "" : param.lang);
        map.put("timeZoneId", param.timeZoneId);
        return map;
    }

    /**
     * The same fields as HTTP headers.
     */
    public static Map<String, String> getDefaultHeaders(Context context) {
        // Builds a smaller set than getCommonParamMap: app, ispType, netType, lang and timeZoneId
        // are left out.
        CommonParam param = getCommonParam();
        Map<String, String> headers = new HashMap<>();
        headers.put("os", param.os);
        headers.put("osVersion", param.osVersion);
        headers.put("appVersion", param.appVersion);
        headers.put("appCode", param.appCode);
        headers.put("model", param.model);
        headers.put("deviceId", param.deviceId);
        headers.put("channel", param.channel);
        return headers;
    }

    /**
     * The mobile carrier as its numeric operator code (MCC+MNC), 0 when unknown.
     */
    public static int getIspType() {
        Context context = BaseApp.getInstance();
        if (context == null) {
            return ISP_UNKNOWN;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = tm == null ? null : tm.getSimOperator();
            // Only an all-digit operator string is parsed, so "12345" gives 12345, while an empty
            // or non-numeric one gives ISP_UNKNOWN. A digit string too long for an int throws
            // NumberFormatException, which the catch turns into ISP_UNKNOWN.
            return TextUtils.isEmpty(operator) || !TextUtils.isDigitsOnly(operator) ? ISP_UNKNOWN : Integer.parseInt(operator);
        } catch (Exception e) {
            return ISP_UNKNOWN;
        }
    }

    /**
     * NET_NONE, NET_WIFI, or the mobile generation (NET_2G … NET_5G).
     */
    public static int getNetworkType() {
        Context context = BaseApp.getInstance();
        if (context == null) {
            return NET_NONE;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing manager, no active network, or a network that is not yet connected all count
        // as NET_NONE.
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_WIFI;
        }
        // Any network that is not Wi-Fi is classed by its subtype, whether it is mobile or not.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NET_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NET_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NET_5G;
            // Every subtype not listed, such as UMTS, HSPA or an unknown one, is reported as
            // NET_3G.
            default:
                return NET_3G;
        }
    }

    public static String getPhoneModel() {
        // Manufacturer and model are joined by a space, so "Acme" and "X1" give "Acme X1".
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * Returns null rather than throwing, so callers need one null check for both the no-context
     * case and the lookup failure.
     */
    private static PackageInfo packageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
