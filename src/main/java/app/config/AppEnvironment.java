package app.config;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.utils.util.ChannelUtils;

import app.proxy.DebugHandlerProxy;

/**
 * 应用环境配置
 */
public class AppEnvironment {

    public static String getAppId() {
        return "109";
    }

    public static String getH5Url() {
        if (isTestEnv()) {
            return DomainConfig.getInstance().getDebugH5Url();
        }
        return DomainConfig.getInstance().getProductH5Url();
    }

    public static String getWsUrl() {
        if (isTestEnv()) {
            return DomainConfig.getInstance().getDebugWsUrl();
        }
        return DomainConfig.getInstance().getProductWsUrl();
    }

    public static String getApiUrl() {
        if (isTestEnv()) {
            return DomainConfig.getInstance().getDebugUrl();
        }
        return DomainConfig.getInstance().getProductUrl();
    }

    public static String getVersionCode() {
        return "109";
    }

    public static String getBuildNumber() {
        return "411";
    }

    public static String getVersionName() {
        return "4.1.1";
    }

    public static boolean isLogEnabled() {
        return true;
    }

    public static boolean isReportEnabled() {
        return true;
    }

    public static boolean isStrictModeEnabled() {
        return false;
    }

    public static boolean isMockEnabled() {
        return false;
    }

    public static boolean isCustomTestBuild() {
        return DebugHandlerProxy.getInstance().isCustomTest();
    }

    public static boolean isTestAppInstalled() {
        return checkTestAppInstalled();
    }

    public static boolean isProxyEnabled() {
        return false;
    }

    public static boolean isInspectorEnabled() {
        return false;
    }

    public static boolean isPushEnabled() {
        return true;
    }

    public static boolean isStatsEnabled() {
        return true;
    }

    /**
     * This always returns false, so every URL getter and setter in this class goes to the
     * production fields of DomainConfig.
     */
    public static boolean isTestEnv() {
        return false;
    }

    public static boolean isUpdateCheckEnabled() {
        return true;
    }

    /**
     * The block-detection debug tool; only loaded with the test app installed.
     */
    public static boolean isBlockEnabled() {
        return false;
    }

    /**
     * Whether the IM SDK is set up and used (sessions, messages, custom notifications).
     */
    public static boolean isNimEnabled() {
        return true;
    }

    /**
     * Private chat through the IM SDK: recent contacts, sending, receipts, history.
     */
    public static boolean isFlagU() {
        return isNimEnabled();
    }

    /**
     * The Huawei build (Huawei sign-in and store); this is the Google build.
     */
    public static boolean isHuaweiFlavor() {
        return false;
    }

    public static boolean isHuaweiVersion() {
        return isHuaweiFlavor();
    }

    public static boolean isHuaweiLoginEnabled() {
        return isHuaweiFlavor();
    }

    /**
     * The build made for the Arabic market (its own tracking tokens, RTL first).
     */
    public static boolean isArabicBuild() {
        return false;
    }

    public static boolean isArVersion() {
        return isArabicBuild();
    }

    /**
     * Whether SVGA animations load through Glide (cached decoding) rather than SVGAParser.
     */
    public static boolean isGlideSvgaEnabled() {
        return false;
    }

    public static boolean useGlideForSvga() {
        return isGlideSvgaEnabled();
    }

    public static boolean useGlideSvgaLoader() {
        return isGlideSvgaEnabled();
    }

    public static boolean isSvgaGlideLoadEnabled() {
        return isGlideSvgaEnabled();
    }

    /**
     * Whether head-wear resources are decoded through Glide.
     */
    public static boolean isGlideDecodeEnabled() {
        return false;
    }

    public static boolean isTestChannel() {
        return isTestEnv();
    }

    public static boolean isTrackingEnabled() {
        return isStatsEnabled();
    }

    /**
     * A build with restricted features (the "restricted" settings entry is hidden).
     */
    public static boolean isRestricted() {
        return false;
    }

    /**
     * A build that offers only the quick (device) sign-in.
     */
    public static boolean isQuickLoginOnly() {
        return false;
    }

    /**
     * A light build that leaves out heavy room parts (the mic module).
     */
    public static boolean isLiteMode() {
        return false;
    }

    public static String getChannel() {
        return ChannelUtils.getChannel();
    }

    /**
     * 检测测试版应用是否已安装
     */
    private static boolean checkTestAppInstalled() {
        try {
            // Resolving an implicit intent with this action tells whether any installed app
            // handles it. Any exception, for example from the package manager or the app instance,
            // is reported as not installed.
            Intent intent = new Intent("com.singlechat.meet.test.app");
            PackageManager pm = BaseApp.getInstance().getPackageManager();
            return intent.resolveActivity(pm) != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void setH5Url(String h5Url) {
        if (isTestEnv()) {
            DomainConfig.getInstance().setDebugH5Url(h5Url);
        } else {
            DomainConfig.getInstance().setProductH5Url(h5Url);
        }
    }

    public static void setWsUrl(String wsUrl) {
        if (isTestEnv()) {
            DomainConfig.getInstance().setDebugWsUrl(wsUrl);
        } else {
            DomainConfig.getInstance().setProductWsUrl(wsUrl);
        }
    }

    public static void setApiUrl(String apiUrl) {
        // The value is cached and persisted under the current environment's key. An empty value
        // makes later reads fall back to the built-in default.
        if (isTestEnv()) {
            DomainConfig.getInstance().setDebugUrl(apiUrl);
        } else {
            DomainConfig.getInstance().setProductUrl(apiUrl);
        }
    }

    public static String getConfigUrl() {
        // The config endpoint follows the current API host. That includes a backup host chosen by
        // DomainConfig.switchBackupHost, which is not persisted.
        String apiUrl = getApiUrl();
        if (!TextUtils.isEmpty(apiUrl)) {
            return apiUrl.concat("/client/configure");
        }
        // This branch is reached only when getApiUrl yields an empty string. It then falls back to
        // the built-in constant for the current environment.
        String domain = AppEnvironment.isTestEnv() ? DomainConfig.DEBUG_URL : DomainConfig.PRODUCT_URL;
        return domain.concat("/client/configure");
    }
}
