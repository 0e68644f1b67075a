package login;

import com.blankj.utilcode.util.AppUtils;

/**
 * What Google sign-in checks an app against: its package name and the SHA-1 of its signing
 * certificates, for testing the sign-in set-up.
 */
public final class GoogleLoginUtil {
    private GoogleLoginUtil() {
    }

    public static String getTestInfo() {
        return "package: " + AppUtils.getAppPackageName() + ", sha1: " + AppUtils.getAppSignaturesSHA1();
    }
}
