/*
 * Builds web and game page URLs by appending query parameters only for keys the incoming URL does
 * not already carry. getUrl first merges the caller's key=value strings through appendParams. It
 * then adds session, device, app, locale, room and ad-attribution fields read from app-wide
 * singletons. When a test app is installed, it logs the result with the ticket masked. The other
 * helpers list installed package names, test whether one is present, and open a link after
 * checking that a given package exists.
 */
package com.xiaofeng.xchat_core.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.xiaofeng.xchat_core.adjust.AdjustManager;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.TimeZoneUtils;
import com.xiaofeng.xchat_framework.utils.util.AppVersionUtil;

import app.config.AppEnvironment;
import app.proxy.FlavorHandlerProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import device.DeviceIdHelper;

import channel.ChannelManager;

import country.CountryManager;

public class WebAppUtils {

    // 根据key把参数附加到url上
    public static String appendParams(String url, String... params) {
        // A null or empty url returns an empty string, not a bare query.
        if (TextUtils.isEmpty(url)) return "";

        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        if (builder != null) {
            addParams(uri, builder, params);
        }
        return builder.build().toString();
    }

    private static void addParams(Uri uri, Uri.Builder builder, String... params) {
        if (params.length > 0) {
            for (String p : params) {
                if (p != null) {
                    String[] pair = p.split("=");
                    if (pair.length >= 2 && uri.getQueryParameter(pair[0]) == null) { // 没有key值才附加
                        builder.appendQueryParameter(pair[0], pair[1]);
                    }
                }
            }
        }
    }

    // 根据key把参数附加到url上
    public static String getGameUrl(String url, String... params) {
        if (TextUtils.isEmpty(url)) return "";

        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        if (builder != null) {
            // 游戏
            if (uri.getQueryParameter("uid") == null) {
                builder.appendQueryParameter("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
            }
            addParams(uri, builder, params);
        }
        return builder.build().toString();
    }

    // 根据key把参数附加到url上
    public static String getGameUrlV2(String url, String... params) {
        if (TextUtils.isEmpty(url)) return "";

        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        if (builder != null) {
            // Gives the same result as appendParams: caller params only, without the uid that
            // getGameUrl adds.
            addParams(uri, builder, params);
        }
        return builder.build().toString();
    }


    public static String getUrl(String url, String... params) {
        if (TextUtils.isEmpty(url)) return "";
        Uri uri = Uri.parse(WebAppUtils.appendParams(url, params));
        Uri.Builder builder = uri.buildUpon();
        if (builder != null) {
            // uid and myUid both carry the logged-in uid from the auth core.
            if (uri.getQueryParameter("uid") == null) {
                builder.appendQueryParameter("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
            }
            if (uri.getQueryParameter("myUid") == null) {
                builder.appendQueryParameter("myUid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
            }
            if (uri.getQueryParameter("ticket") == null) {
                // ticket comes from the auth core; the log step at the end hides it.
                builder.appendQueryParameter("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
            }
            if (uri.getQueryParameter("os") == null) {
                builder.appendQueryParameter("os", "android");
            }
            if (uri.getQueryParameter("osVersion") == null) {
                builder.appendQueryParameter("osVersion", Build.VERSION.RELEASE + "");
            }
            if (uri.getQueryParameter("appid") == null) {
                builder.appendQueryParameter("appid", "xchat");
            }
            if (uri.getQueryParameter("ispType") == null) {
                builder.appendQueryParameter("ispType", String.valueOf(CoreParamUtil.getIspType()));
            }
            if (uri.getQueryParameter("netType") == null) {
                builder.appendQueryParameter("netType", String.valueOf(CoreParamUtil.getNetworkType()));
            }
            if (uri.getQueryParameter("model") == null) {
                builder.appendQueryParameter("model", CoreParamUtil.getPhoneModel());
            }
            if (uri.getQueryParameter("appVersion") == null) {
                builder.appendQueryParameter("appVersion", AppVersionUtil.getVersionName(BaseApp.getInstance()));
            }
            if (uri.getQueryParameter("appCode") == null) {
                builder.appendQueryParameter("appCode", AppVersionUtil.getVersionCode(BaseApp.getInstance()) + "");
            }
            if (uri.getQueryParameter("deviceId") == null) {
                builder.appendQueryParameter("deviceId", DeviceIdHelper.getDeviceId(BaseApp.getInstance()));
            }
            if (uri.getQueryParameter("channel") == null) {
                builder.appendQueryParameter("channel", ChannelManager.getInstance().getChannel());

            }
            if (uri.getQueryParameter("appName") == null) {
                builder.appendQueryParameter("appName", "xml");
            }
            if (uri.getQueryParameter("lang") == null) {
                builder.appendQueryParameter("lang", LocaleUtils.getLanguageTag());
            }
            if (uri.getQueryParameter("timeZone") == null) {
                builder.appendQueryParameter("timeZone", TimeZoneUtils.getTimeZoneOffsetHours());
            }
            // shuMengId is read from preferences and added only when a non-empty value is stored.
            String shuMengId = PreferenceUtils.getString("shu_meng_id", "");
            if (!TextUtils.isEmpty(shuMengId)) {
                if (uri.getQueryParameter("shuMengId") == null) {
                    builder.appendQueryParameter("shuMengId", shuMengId);
                }
            }
            if (uri.getQueryParameter("packName") == null) {
                builder.appendQueryParameter("packName", BaseApp.getInstance().getPackageName());
            }
            if (uri.getQueryParameter("clientVersionCode") == null) {
                builder.appendQueryParameter("clientVersionCode", AppEnvironment.getAppId());
            }
            if (uri.getQueryParameter("vProStore") == null) {
                builder.appendQueryParameter("vProStore", AppEnvironment.getVersionCode());
            }
            // Unlike most fields here, countryAbbreviation is left out entirely when the country
            // manager returns an empty value.
            if (uri.getQueryParameter("countryAbbreviation") == null) {
                String abbr = CountryManager.getInstance().getCountryAbbr();
                if (!TextUtils.isEmpty(abbr)) {
                    builder.appendQueryParameter("countryAbbreviation", abbr);
                }
            }
            if (uri.getQueryParameter("download") == null) {
                builder.appendQueryParameter("download", String.valueOf(FlavorHandlerProxy.getInstance().hasNewerGoogle()));
            }
            // ayome_id needs a cached login user; without one, it is omitted.
            UserInfo userInfo = CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo();
            if (userInfo != null) {
                if (uri.getQueryParameter("ayome_id") == null) {
                    builder.appendQueryParameter("ayome_id", String.valueOf(userInfo.getErbanNo()));
                }
            }
            // Room fields come from the current room data. room_id and roomUid are each skipped
            // when the room info is missing or the matching id is zero.
            CoreRoomInfo roomInfo = AvRoomDataManager.get().getRoomInfo();
            if (roomInfo != null && roomInfo.getRoomId() != 0) {
                if (uri.getQueryParameter("room_id") == null) {
                    builder.appendQueryParameter("room_id", String.valueOf(roomInfo.getRoomId()));
                }
            }
            if (roomInfo != null && roomInfo.getUid() != 0) {
                if (uri.getQueryParameter("roomUid") == null) {
                    builder.appendQueryParameter("roomUid", String.valueOf(roomInfo.getUid()));
                }
            }
            if (uri.getQueryParameter("clientAbbr") == null) {
                // clientAbbr is looked up only when the url lacks that key.
                String clientAbbr = CoreImplManager.getCore(VersionsCore.class).getClientAbbr();
                builder.appendQueryParameter("clientAbbr", clientAbbr);
            }
            // Sends the JVM default zone's ID, for example "Asia/Shanghai", next to the hour
            // offset sent as timeZone.
            if (uri.getQueryParameter("timeZoneId") == null) {
                builder.appendQueryParameter("timeZoneId", TimeZone.getDefault().getID());
            }

            // The four attribution fields are read from AdjustManager.
            if (uri.getQueryParameter("campaignName") == null) {
                builder.appendQueryParameter("campaignName", AdjustManager.getInstance().getCampaignName());
            }
            if (uri.getQueryParameter("adGroupName") == null) {
                builder.appendQueryParameter("adGroupName", AdjustManager.getInstance().getAdgroupName());
            }
            if (uri.getQueryParameter("creativeName") == null) {
                builder.appendQueryParameter("creativeName", AdjustManager.getInstance().getCreativeName());
            }
            if (uri.getQueryParameter("adjustId") == null) {
                builder.appendQueryParameter("adjustId", AdjustManager.getInstance().getAdjustId());
            }
        }
        Uri newUri = builder.build();
        String newUrl = newUri.toString();

        // Logging runs only when a test app is installed. The ticket is matched in its encoded
        // form, as it appears in the built string, and each occurrence is replaced with *** so the
        // logged line hides it.
        if (AppEnvironment.isTestAppInstalled()) {
            // 日志中隐藏ticket
            String ticket = newUri.getQueryParameter("ticket");
            Log.d("WebAppUtils", TextUtils.isEmpty(ticket) ? newUrl : newUrl.replace(Uri.encode(ticket), "***"));
        }
        return newUrl;
    }

    // 获取盒子中所有应用集合
    public static List<String> getAllAppPackages() {
        // Any failure while querying the package manager is printed. The list is then returned
        // with whatever was collected so far, possibly empty. On Android 11 and later, the system
        // returns only packages visible to this app.
        List<String> packages = new ArrayList<>();
        try {
            PackageManager packageManager = BaseApp.getInstance().getPackageManager();
            //通过PackageManager获取已经安装的应用程序
            List<PackageInfo> appList = packageManager.getInstalledPackages(0);
            for (PackageInfo packageInfo : appList) {
                packages.add(packageInfo.packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return packages;
    }

    // 判断应用是否安装
    public static boolean isInstalled(String packageName) {
        // Rebuilds the whole installed-package list on each call, then does a linear contains.
        return getAllAppPackages().contains(packageName);
    }

    // 打开FB
    public static void openFacebook(Activity activity, String packageName, String facebookLink) {
        // getPackageInfo serves only to throw NameNotFoundException when packageName is absent, in
        // which case nothing opens. The link is opened with ACTION_VIEW and no target package, so
        // any app that handles the URI may receive it.
        try {
            PackageManager packageManager = activity.getPackageManager();
            packageManager.getPackageInfo(packageName, 0);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookLink)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


}
