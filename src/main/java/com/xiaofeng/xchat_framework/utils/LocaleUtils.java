/*
 * Maps a stored language index to tags, locales and layout direction, and applies the chosen
 * locale to a Context. Index 0 is English, 1 is Arabic and 2 is Turkish. The index is stored under
 * language_index_1 in SharedPrefs; until setLanguageIndex writes it, it defaults to the index
 * derived from the system language. Any other stored index falls back to English in getLanguageTag
 * and getLocale, yet still counts as left-to-right in isLtr.
 */
package com.xiaofeng.xchat_framework.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

public class LocaleUtils {

    /**
     * Example: stored index 2 gives "tr_TR", while stored index 7 matches no branch and keeps the
     * default "en_US".
     */
    public static String getLanguageTag() {
        String languageTag = getDefaultLanguageTag();
        int languageIndex = SharedPrefs.getInt("language_index_1", getLanguageIndex());
        if (languageIndex == 1) {
            languageTag = "ar_SA";
        } else if (languageIndex == 0) {
            languageTag = "en_US";
        } else if (languageIndex == 2) {
            languageTag = "tr_TR";
        }
        return languageTag;
    }

    /**
     * Builds language-only locales with no country, so Arabic gives "ar" here but "ar_SA" from
     * getLanguageTag.
     */
    private static Locale getLocale() {
        int languageIndex = SharedPrefs.getInt("language_index_1", getLanguageIndex());
        Locale locale = new Locale("en");
        if (languageIndex == 0) {
            locale = new Locale("en");
        } else if (languageIndex == 1) {
            locale = new Locale("ar");
        } else if (languageIndex == 2) {
            locale = new Locale("tr");
        }
        return locale;
    }

    public static String getDefaultLanguageTag() {
        return "en_US";
    }

    /**
     * Reads the system language through utilcode LanguageUtils, and any language other than Arabic
     * or Turkish maps to 0.
     */
    public static int getLanguageIndex() {
        Locale locale = com.blankj.utilcode.util.LanguageUtils.getSystemLanguage();
        if ("ar".equals(locale.getLanguage())) {
            return 1;
        }
        if ("tr".equals(locale.getLanguage())) {
            return 2;
        }
        return 0;
    }

    public static boolean isArabic() {
        int languageIndex = SharedPrefs.getInt("language_index_1", getLanguageIndex());
        return languageIndex == 1;
    }

    public static boolean isEnglish() {
        int languageIndex = SharedPrefs.getInt("language_index_1", getLanguageIndex());
        return languageIndex == 0;
    }

    public static boolean isLtr() {
        int languageIndex = SharedPrefs.getInt("language_index_1", getLanguageIndex());
        // Only Arabic counts as right-to-left.
        return languageIndex != 1;
    }

    /** The app's own language setting as a tag ("en_US", "ar_SA", "tr_TR"). */
    public static String getAppLocaleLanguage() {
        return getLanguageTag();
    }

    public static boolean isRtl() {
        return !isLtr();
    }

    public static boolean isArabicLanguage() {
        // Gives the same answer as isArabic, because getLanguageTag yields "ar_SA" only for index
        // 1.
        return getLanguageTag().equals("ar_SA");
    }

    /**
     * Ignores the stored app setting and checks only the system language.
     */
    public static boolean isSystemArabic() {
        Locale locale = com.blankj.utilcode.util.LanguageUtils.getSystemLanguage();
        return locale != null && "ar".equals(locale.getLanguage());
    }

    public static boolean isTurkish() {
        int languageIndex = SharedPrefs.getInt("language_index_1", getLanguageIndex());
        return languageIndex == 2;
    }

    /**
     * Readers in this class see the new index at once through SharedPrefs, but the locale reaches
     * a Context's resources only when applyLocale or applyLocaleAndSync runs again.
     */
    public static void setLanguageIndex(int index) {
        SharedPrefs.saveInt("language_index_1", index);
    }

    /**
     * Sets the JVM default locale, rewrites the configuration of the context's Resources in place,
     * and then returns the same context.
     */
    public static Context applyLocale(Context context) {
        Locale locale = getLocale();
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        config.setLocales(new LocaleList(locale));
        context.createConfigurationContext(config);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return context;
    }

    /**
     * Runs the same steps as applyLocale and then also passes the locale to utilcode
     * LanguageUtils.applyLanguage.
     */
    public static Context applyLocaleAndSync(Context context) {
        Locale locale = getLocale();
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        config.setLocales(new LocaleList(locale));
        context.createConfigurationContext(config);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        com.blankj.utilcode.util.LanguageUtils.applyLanguage(locale);
        return context;
    }

    /**
     * Sets TEXT_DIRECTION_LTR only when isLtr holds and the view is non-null. In Arabic the view
     * is left unchanged.
     */
    public static void setViewTextDirectionRtl(View view) {
        if (LocaleUtils.isLtr()) {
            if (view != null) {
                view.setTextDirection(View.TEXT_DIRECTION_LTR);
            }
        }
    }

    /**
     * Mirrors a non-text view with scaleX -1 in Arabic and resets it to 1 otherwise, so running it
     * again after a language change undoes the flip. TextViews return early, so their text is
     * never mirrored.
     */
    public static void flipViewForRtl(View view) {
        if (view != null) {
            if (view instanceof TextView) {
                return;
            }
            if (LocaleUtils.isArabicLanguage()) {
                view.setScaleX(-1);
            } else {
                view.setScaleX(1);
            }
        }
    }

}
