/*
 * Derives an authority string by appending ".provider" to the app package name.
 */
package app.keyboard;

import android.content.Context;

public class AuthorityHelper {
    public static String getAuthority(Context context) {
        return context.getPackageName() + ".provider";
    }
}
