/*
 * Formats numbers as display strings: whole-number English formatting, truncated grouping with two
 * decimals, plain decimal text, and compact counts with K, M and B suffixes. Rounding goes through
 * BigDecimal. The English locale keeps commas and dots as separators whatever the device locale.
 */
package com.xiaofeng.xchat_framework.utils;

import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class NumberUtils {
    private static DecimalFormat decimalFormat = new DecimalFormat("##########.##");
    /**
     * Created lazily on first use and then shared, so the pattern and rounding mode set in
     * formatWithGrouping carry over between calls.
     */
    private static DecimalFormat groupingFormat;

    public static String formatNumberString(String number) {
        String formattedString;

        try {
            double d = Double.parseDouble(number);
            formattedString = formatRounded(d);
        } catch (Exception e) {
            e.printStackTrace();
            // Text that does not parse, including null, comes back unchanged.
            formattedString = number;
        }
        return formattedString;
    }

    public static String formatWithGrouping(double number) {
        if (groupingFormat == null) {
            groupingFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
            groupingFormat.applyPattern(",##0.##");
        }

        // RoundingMode.DOWN 始终向零方向舍入（截断），返回字符串时跟截取字符串类似
        groupingFormat.setRoundingMode(RoundingMode.DOWN);
        // For example 1234.567 gives 1,234.56, because digits past two decimals are cut rather
        // than rounded.
        return groupingFormat.format(number);
    }

    public static String toPlainString2(double number) {
        // String.valueOf gives the double's short decimal text, so 0.1 stays 0.1 rather than its
        // long binary expansion; stripping zeros then turns 2.50 into 2.5 and 100.0 into 100.
        BigDecimal decimal = new BigDecimal(String.valueOf(number));
        return decimal.stripTrailingZeros().toPlainString();
    }

    public static String formatRounded(double number) {
        // Rounds half up to zero decimals, then adds grouping, so 1234.5 becomes 1,235.
        return formatEnglish(round(number, 0));
    }

    public static String formatEnglish(double value) {
        return NumberFormat.getNumberInstance(Locale.ENGLISH).format(value);
    }

    public static String formatCount(long count) {
        String value;

        // Thresholds are checked from largest down; 1,250,000 gives 1.2M because one truncated
        // decimal is kept, and 1,000 gives 1K once the trailing zero is stripped.
        if (count >= 1_000_000_000) {
            value = divideToOneDecimal(count, 1_000_000_000) + "B";
        } else if (count >= 1_000_000) {
            value = divideToOneDecimal(count, 1_000_000) + "M";
        } else if (count >= 1_000) {
            value = divideToOneDecimal(count, 1_000) + "K";
        } else {
            value = String.valueOf(count);
        }

        // In Arabic the left-to-right wrap keeps digits and suffix in order inside right-to-left
        // text.
        if (LocaleUtils.isArabicLanguage()) {
            BidiFormatter bf = BidiFormatter.getInstance();
            value = bf.unicodeWrap(value, TextDirectionHeuristics.LTR);
        }

        return value;
    }

    private static String divideToOneDecimal(long dividend, long divisor) {
        return BigDecimal.valueOf(dividend).divide(BigDecimal.valueOf(divisor), 1, RoundingMode.DOWN)
                .stripTrailingZeros().toPlainString();
    }

    public static double round(double value, int num) {
        return roundWithMode(value, num, BigDecimal.ROUND_HALF_UP);
    }

    public static double roundWithMode(double value, int num, int mode) {
        double result = 0;

        try {
            // new BigDecimal(double) takes the exact binary value, so 2.675 is held slightly below
            // 2.675 and rounds to 2.67 at two places; NaN or infinity throws here and yields 0.
            BigDecimal bigDecimal = new BigDecimal(value);
            result = bigDecimal.setScale(num, mode).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
