/*
 * Holds process-wide app settings in a single enum instance: the application context, whether the
 * build counts as debuggable, which backend (test or production) serves the HTTP and websocket
 * URLs, the distribution channel and a cache root directory. init must run before the getters,
 * since every non-constant field stays null or false until then. A test backend is chosen only on
 * a debuggable build, and there it follows a stored preference that defaults to true.
 */
package com.xiaofeng.xchat_framework.utils.config;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;
import com.xiaofeng.xchat_framework.utils.util.ChannelUtils;
import com.xiaofeng.xchat_framework.utils.util.FileLogger;
import com.xiaofeng.xchat_framework.utils.util.file.StorageDirs;

import java.io.File;

public enum  BasicConfig {

    /**
     * The enum's sole constant gives one shared configuration object for the whole process.
     */
    INSTANCE;

    private Context mContext;

    private boolean isDebuggable;

    private boolean isTestService;

    private File mRoot;

    private String channel;

    private String mRealUrl;

    private String mRealImUrl;

    //    正式环境
    public final static String BASE_PRODUCT = "https://app.service.example";
    public final static String BASE_PRODUCT_WS_URL = "wss://wim.service.example/";

    //    测试环境
    public final static String BASE_DEBUG =  "https://test-app.service.example";
    public final static String BASE_DEBUG_WS_URL = "wss://test-wim.service.example:443/";
     public final static String BASE_IMAGE_URL = "https://img.service.example/";

    /**
     * Both names are passed to PreferenceUtils.getBooleanInFile in init to look up the
     * test-backend switch.
     */
    public static final String GLOBAL_DEBUG_SETTING_SERVICE = "debug_is_test_service";
    public static final String GLOBAL_DEBUG_SETTING_INFO = "debug_test_setting_info";

    public Context getContext() {
        return mContext;
    }

    public void init(Context context) {
        this.mContext = context;
        isDebuggable = isDebugApp();

        FileLogger.infoTagged("AdjustManager", "BuildConfig.IS_DEBUG: " + false);
        FileLogger.infoTagged("AdjustManager", "isDebuggable: " + isDebuggable);
        // Non-debuggable builds always use production; a debuggable build with no stored value
        // gets the test backend because the default is true.
        isTestService = isDebuggable ? PreferenceUtils
                .getBooleanInFile(GLOBAL_DEBUG_SETTING_INFO, GLOBAL_DEBUG_SETTING_SERVICE, true) : false;
        // Both URLs are picked once here, so changing the stored switch takes effect only after
        // init runs again.
        mRealUrl = isTestService ? BASE_DEBUG : BASE_PRODUCT;
        mRealImUrl = isTestService ? BASE_DEBUG_WS_URL : BASE_PRODUCT_WS_URL;
        channel = ChannelUtils.getChannel();

        // Must come after mContext is assigned, because the cache directory is resolved from it.
        setRootDir("com.talvevex.xyy");
    }

    public Context getAppContext() {
        return mContext;
    }

    public File getRootDir() {
        return mRoot;
    }

    /**
     * 获取本地版本名称
     *
     * @param mContext
     * @return
     */
    public static String getLocalVersionName(Context mContext) {
        String localVersion = "";
        try {
            final Context context = mContext.getApplicationContext();
            // If the package lookup fails, the empty string is returned.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            localVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    /**
     * Returns a fixed value that does not depend on the installed package's version.
     */
    public String getClientVersionCode() {
        return "109";
    }

    public String getVProStore(){
        return "109";
    }


    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isTestService() {
        return isTestService;
    }

    public boolean isDebuggable() {
        return isDebuggable;
    }

    /**
     * Debuggable here means some installed app has an activity answering this intent action, not a
     * build flag; any exception counts as not debuggable.
     */
    private boolean isDebugApp() {
        try {
            return new Intent("com.singlechat.meet.test.app")
                    .resolveActivity(BaseApp.getInstance().getPackageManager()) != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void setRootDir(String rootDirName) {
        File root = StorageDirs.getCacheDirectory(mContext, rootDirName);
        // mkdirs is tried only when the directory is missing, and mRoot is set even if creation
        // fails or root is null.
        if (root != null && !root.exists()) {
            root.mkdirs();
        }
        mRoot = root;
    }

    public String getRealUrl() {
        return mRealUrl;
    }

    public boolean isForbidYunxin() {
        return false;
    }

    public String getRealImUrl() {
        return mRealImUrl;
    }
}
