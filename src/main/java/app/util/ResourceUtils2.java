/*
 * Looks up string resources and returns an empty string instead of throwing when the context or
 * its resources are null; the overloads without a context use BaseApp.getInstance().
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;

import com.xiaofeng.xchat_framework.appllication.BaseApp;

import java.util.regex.Pattern;

public class ResourceUtils2 {


    private static final Pattern whitespacePattern = Pattern.compile("(?: |\\u00A0|\\s|[\\s&&[^ ]])\\s*");


    public static String getString(int resId) {
        return getString(BaseApp.getInstance(), resId);
    }

    public static String getFormattedString(int resId, Object... args) {
        return getFormattedString(BaseApp.getInstance(), resId, args);
    }


    public static String getString(Context context, int resId) {
        if (context == null) return "";
        Resources resources = context.getResources();
        if (resources == null) return "";
        // An unknown resId still throws Resources.NotFoundException.
        return resources.getString(resId);
    }

    public static String getFormattedString(Context context, int resId, Object... args) {
        if (context == null) return "";
        Resources resources = context.getResources();
        if (resources == null) return "";
        // Args are formatted as String.format does, e.g. "%1$d items" with 3 gives "3 items".
        return resources.getString(resId, args);
    }

    public static boolean isEmpty(CharSequence charSequence) {
        return charSequence == null || charSequence.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence charSequence) {
        // Delegates to StringUtils2.isEmpty, which applies the same null-or-zero-length rule.
        return !StringUtils2.isEmpty(charSequence);
    }


}
