package com.xiaofeng.xchat_core.utils;

import java.util.Locale;

/**
 * Country helpers.
 */
public final class CountryUtils {

    private CountryUtils() {
    }

    /** The country (region) code of the device's default locale, e.g. "US"; "" when it has none. */
    public static String getCountryByLanguage() {
        return Locale.getDefault().getCountry();
    }
}
