/*
 * Rounds and formats numbers for display.
 */
package com.synenix.chat.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class NumberUtil {

    private static DecimalFormat decimalFormat = new DecimalFormat("##########.##");

    /**
     * Rounds half up to a whole number, then formats with English grouping: 1234.5 gives "1,235".
     */
    public static String formatRounded(double num){
        return formatNumber(round(num,0));
    }

    public static String formatNumber(double num){
        return NumberFormat.getNumberInstance(Locale.ENGLISH).format(num);
    }

    /**
     * From 10000 up, shows thousands with one truncated decimal: 12345 gives 12 and 345/100
     * truncated to 3, so "12.3k".
     */
    public static String formatCount(long count){
        return ((count>=10000) ? count/1000+"."+((int)((count%1000)/100.0f))+"k":count+"");
    }

    public static double round(double num,int scale) {
        return setScale(num,scale,BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Builds the BigDecimal from the exact binary value of the double; returns 0 if that fails, as
     * it does for NaN or infinity.
     */
    public static double setScale(double num,int scale,int roundingMode){
        try {
            BigDecimal bd=new BigDecimal(num);
            bd = bd.setScale(scale, roundingMode);
            return bd.doubleValue();
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    public static String format2(double num){
        if (decimalFormat != null) {
            return decimalFormat.format(num);
        } else {
            return String.valueOf(num);
        }
    }
}
