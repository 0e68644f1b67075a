/*
 * Helpers that check for installed packages and start other apps or URLs from an Activity.
 * Installation is checked in one of two ways: by scanning the full installed-package list from the
 * application-wide package manager, or by asking the activity's package manager about one package.
 * Launching starts from the package's launch intent and can override its action, data, type, flags
 * and string extras. URL opening uses a plain ACTION_VIEW intent. Failures are caught and logged,
 * and the launch and URL methods also toast the exception message and return false.
 */
package com.talvevex.kc.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.ayome.sg.R;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class AppLaunchUtil {

    /**
     * Collects every installed package name; when any exception is thrown it is logged and the
     * list built so far is returned, so the result is never null but may be empty.
     */
    public static List<String> getInstalledPackageNames() {
        List<String> appsPackageNames = new ArrayList<>();
        try {
            PackageManager packageManager = BaseApp.getInstance().getPackageManager();
            List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
            for (PackageInfo pi : packageInfos) {
                appsPackageNames.add(pi.packageName);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return appsPackageNames;
    }

    /**
     * Each call re-queries the full installed list and does a linear search over it.
     */
    public static boolean isAppInstalled(String packageName) {
        List<String> packageNames = getInstalledPackageNames();
        if (packageNames != null) {
            return packageNames.contains(packageName);
        }
        return false;
    }

    /**
     * Starts the URL only after confirming the package exists; a missing package is just logged
     * and nothing is shown. Only NameNotFoundException is caught here.
     */
    public static void openUrlIfInstalled(Activity activity, String packageName, String url) {
        try {
            // throws NameNotFoundException when the package is not installed
            activity.getPackageManager().getPackageInfo(packageName, 0);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static boolean launchApp(Activity activity, String packageName) {
        // Null action, data and type with zero flags and no extras leave the launch intent exactly
        // as the package manager built it.
        return launchAppWithIntent(activity, null, null, packageName, 0, null, null);
    }

    /**
     * Returns true both when the app starts and when no launch intent exists and the not-installed
     * toast is shown; false only for a null activity or a thrown exception. Flags are added only
     * when positive.
     */
    public static boolean launchAppWithIntent(Activity activity, String action, String uriData, String packageName, int flags, String type, JSONObject extras) {
        if (activity == null) {
            return false;
        }
        try {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                if (flags > 0) {
                    intent.addFlags(flags);
                }
                if (extras != null && extras.length() > 0) {
                    Iterator<String> it = extras.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        // Extras are copied as strings via optString, so a JSON number 5 arrives
                        // as the extra "5".
                        String value = extras.optString(key);
                        intent.putExtra(key, value);
                    }
                }
                // Action, data and type are applied after the launch intent is built and replace
                // its defaults; on Android, setType clears the data, so passing both leaves only
                // the type.
                if(!TextUtils.isEmpty(action)) {
                    intent.setAction(action);
                }
                if(!TextUtils.isEmpty(uriData)) {
                    intent.setData(Uri.parse(uriData));
                }
                if(!TextUtils.isEmpty(type)) {
                    intent.setType(type);
                }
                activity.startActivity(intent);
            }else{
                AppUtil.showToast(AppUtil.getString(activity, R.string.uninstalled_app_tip));
            }
            return true;
        }catch (Exception e) {
            e.printStackTrace();
            AppUtil.showToast(e.getMessage());
            return false;
        }
    }

    /**
     * A null activity shows the system-error toast; an unparsable or unhandled URL surfaces as an
     * exception whose message is toasted.
     */
    public static boolean openUrl(Activity activity, String url) {
        if (activity == null) {
            AppUtil.showToastRes(R.string.system_error);
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            activity.startActivity(intent);
            return true;
        }catch (Exception e) {
            e.printStackTrace();
            AppUtil.showToast(e.getMessage());
            return false;
        }
    }
}
