package com.xiaofeng.xchat_framework.utils;

/**
 * English ordinal suffixes: 1st, 2nd, 3rd, 4th … 11th, 12th, 13th … 21st.
 */
public class OrdinalUtils {

    public static String getOrdinalSuffix(int n) {
        int mod100 = Math.abs(n) % 100;
        if (mod100 >= 11 && mod100 <= 13) {
            return "th";
        }
        switch (Math.abs(n) % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    /** The number with its suffix, e.g. "21st". */
    public static String toOrdinal(int n) {
        return n + getOrdinalSuffix(n);
    }
}
