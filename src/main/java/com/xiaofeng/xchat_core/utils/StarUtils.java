/*
 * Date and duration helpers for display: a short hours-and-minutes text, the western sign for a
 * birth month and day, the animal for a birth year, and age in whole years.
 */
package com.xiaofeng.xchat_core.utils;

import com.xiaofeng.xchat_core.R;

import app.util.ResourceUtils2;

import java.util.Calendar;
import java.util.Date;

public class StarUtils {
    /**
     * Indexed by zero-based Calendar month. Each entry is the day on which the sign at the same
     * index of mConstellationArr begins; earlier days of that month belong to the previous index.
     */
    public static final int mConstellationEdgeDay[] = {20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};

    public static final String mConstellationArr[] = new String[]{"Aquarius", "Pisces", "Aries",
            "Taurus", "Gemini", "Cancer", "Leo", "Virgo", "Libra", "Scorpio", "Sagittarius", "Capricorn seat"};

    public static final String[] mZodiacArr = {"Monkey", "chicken", "dog", "pig", "mouse", "cow",
            "tiger", "rabbit", "dragon", "snake", "horse", "sheep"};


    public static String getElapseTimeForShowNOS(int delayseconds) {

        StringBuilder sbuilder = new StringBuilder();
        // The argument is divided by 1000 first, so 90000 gives 90 and shows as 1 minute; values
        // under 1000 count as 1. No seconds part is appended, so when hours and minutes are both
        // zero the text is empty.
        int i = delayseconds / 1000;
        if (i < 1) {
            i = 1;
        }
        int j = i / 3600;
        if (j != 0) {
            sbuilder.append(j);
            sbuilder.append(ResourceUtils2.getString(R.string.nim_hour));
        }
        int k;
        k = (i - j * 3600) / 60;
        if (k != 0) {
            sbuilder.append(k);
            sbuilder.append(ResourceUtils2.getString(R.string.nim_minute));
            return sbuilder.toString();

        }

        return sbuilder.toString();
    }

    /**
     * 获得星座
     */
    public static String getConstellation(Date birthdayDate) {

        if (birthdayDate != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(birthdayDate);
            int idx = cal.get(Calendar.MONTH);
            int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
            // Example: month 0, day 10 is before 20, so idx becomes -1 and wraps to index 11.
            // Month 1, day 25 is not before 19, so it stays at index 1.
            if (dayOfMonth < mConstellationEdgeDay[idx]) {
                --idx;
            }
            if (idx >= 0) {
                return mConstellationArr[idx];
            } else {
                return mConstellationArr[11];
            }
        } else {
            return "";
        }
    }

    /**
     * 获得生肖
     */
    public static String getZodica(Date birthdayDate) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(birthdayDate);
        // The remainder of the year by 12 picks the entry, so a year divisible by 12 maps to index
        // 0.
        int idx = cal.get(Calendar.YEAR) % 12;
        return mZodiacArr[idx];
    }

    public static int getAge(Date birthday) {
        Calendar nowCal = Calendar.getInstance();
        if (nowCal.before(birthday)) {
            return 0;
        }
        int nowYear = nowCal.get(Calendar.YEAR);
        int nowMonth = nowCal.get(Calendar.MONTH);
        int nowDay = nowCal.get(Calendar.DAY_OF_MONTH);

        // nowCal is reused for the birthday, so the current year, month and day must be read
        // before setTime overwrites them.
        nowCal.setTime(birthday);
        int birthdayYear = nowCal.get(Calendar.YEAR);
        int birthdayMonth = nowCal.get(Calendar.MONTH);
        int birthdayDay = nowCal.get(Calendar.DAY_OF_MONTH);

        int age = nowYear - birthdayYear;

        // A birthday month already past keeps the full year difference. The same month with a
        // later day, or a later month, subtracts one. For example, now month 5 day 9 against
        // birthday month 5 day 10 gives one year less.
        if (nowMonth > birthdayMonth) {

        } else if (nowMonth == birthdayMonth) {
            if (nowDay < birthdayDay) {
                age -= 1;
            }
        } else {
            age -= 1;
        }
        return age;
    }


}
