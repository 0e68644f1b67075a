/*
 * Offers two static helpers: one checks an installed package against a minimum version, the other
 * reduces a string to ASCII characters.
 */
package app.util2;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.text.Normalizer;

public class AppUtils {

  /**
   * 检查包是否可用
   *
   * @param pm PackageManager
   * @param packageName 包名
   * @return True可用，False为不可用
   */
  public static boolean isPackageUsable(PackageManager pm, String packageName) {
    // A package counts as usable only if it is installed, enabled and at versionCode 1729 or
    // higher; a missing package gives false through the caught exception.
    try {
      ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
      PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);

      if (applicationInfo.enabled) {
        if (packageInfo.versionCode >= 1729) {
          return true;
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
      // ignore
    }
    return false;
  }

  public static String stripNonAscii(String ori) {
    // NFKD splits accented letters into a base letter plus combining marks, so the filter below
    // keeps the base letter: "é" becomes "e".
    String nor = Normalizer.normalize(ori, Normalizer.Form.NFKD);
    int size = nor.length();
    StringBuilder stripped = new StringBuilder(size);
    for (int i = 0; i < size; i++) {
      char c = nor.charAt(i);
      // ascii only has [0, 128)
      if (c < 128) {
        stripped.append(c);
      }
    }
    return stripped.toString();
  }
}
