/*
 * Checks phone numbers in two ways: a quick length test against eleven characters, and a full
 * check that builds a libphonenumber number from a country calling code and a national number and
 * asks the library whether it is valid.
 */
package com.xiaofeng.xchat_core.utils;

import android.text.TextUtils;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public class VerifyPhoneUtils {
    public static final int BASE_PHONE_LENGTH = 11;
    private static final PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();


    public static boolean isMatch(CharSequence phoneNum) {
        // Only the length counts, so any eleven characters pass, digits or not.
        return phoneNum != null && phoneNum.length() == BASE_PHONE_LENGTH;
    }

    public static boolean doValid(String countryCode, String phoneNum) {
        boolean isMatch = false;
        if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(phoneNum)) {
            try {
                // Non-numeric text, or a value too large for int or long, throws here, and the
                // catch turns that into false.
                int intCode = Integer.parseInt(countryCode);
                long phone = Long.parseLong(phoneNum);
                Phonenumber.PhoneNumber phoneNumber = new Phonenumber.PhoneNumber();
                phoneNumber.setCountryCode(intCode);
                phoneNumber.setNationalNumber(phone);
                isMatch = phoneNumberUtil.isValidNumber(phoneNumber);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isMatch;
    }
}
