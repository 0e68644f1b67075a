/*
 * Reads two system properties once, in the static initializer, and answers version checks against
 * the cached ro.miui.ui.version.name value. Before Android O it first loads build.prop from the
 * system root directory and prefers entries found there. Properties missing from that file, and
 * every property from O on, come from android.os.SystemProperties.get through reflection. Values
 * are lower-cased, so the checks compare against "v5" to "v9". Any failure leaves the values null,
 * which makes every check false.
 */
package com.xiaofeng.xchat_framework.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.Properties;

@SuppressLint("PrivateApi")
public class RomUtils {

    private static final String[] meizuBrands = {"m9", "M9", "mx", "MX"};

    private static String miuiVersion;

    private static String buildDisplayId;

    private static final String brand = android.os.Build.BRAND.toLowerCase();
    private static boolean isFlymeCached = false;
    private static boolean isMiuiCached = false;

    static {
        Properties properties = null;
        // Only pre-O devices read build.prop directly; from O on, properties stays null and only
        // the reflective lookup is used.
        boolean needLoadProp = Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
        if (needLoadProp) {
            FileInputStream inputStream = null;
            try {
                File file = new File(Environment.getRootDirectory(), "build.prop");
                inputStream = new FileInputStream(file);
                properties = new Properties();
                properties.load(inputStream);
            } catch (final Exception e) {
                // ignore
            } finally {
                // Closes the stream whether loading succeeded or failed.
                StreamUtils.closeQuietly(inputStream);
            }
        }
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getString = systemProperties.getDeclaredMethod("get", String.class);
            miuiVersion = getSystemProperty(properties, getString, "ro.miui.ui.version.name");
            buildDisplayId = getSystemProperty(properties, getString, "ro.build.display.id");
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Returns the build.prop value when present and otherwise the reflective lookup, lower-cased,
     * so "V9" becomes "v9". The result is null only when both sources give nothing or fail.
     */
    private static String getSystemProperty(Properties properties, Method getString, String propName) {
        String property = null;
        if (properties != null) {
            property = properties.getProperty(propName);
        }
        if (property == null) {
            try {
                property = (String) getString.invoke(null, propName);
            } catch (Exception e) {
                // ignore
            }
        }
        return property == null ? null : property.toLowerCase();
    }

    public static boolean isMiuiV5() {
        return "v5".equals(miuiVersion);
    }

    public static boolean isMiuiV6() {
        return "v6".equals(miuiVersion);
    }

    public static boolean isMiuiV7() {
        return "v7".equals(miuiVersion);
    }

    public static boolean isMiuiV8() {
        return "v8".equals(miuiVersion);
    }

    public static boolean isMiuiV9() {
        return "v9".equals(miuiVersion);
    }

}
