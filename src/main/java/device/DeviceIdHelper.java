package device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Identifies this device to the server. The id is a name-based UUID of ANDROID_ID (or, when that is
 * missing or the well-known emulator value, of the Build fields), so it is stable across calls.
 */
public class DeviceIdHelper {

    private static final String BAD_ANDROID_ID = "9774d56d682e549c";
    private static volatile String sDeviceId;

    public static String getDeviceId(Context context) {
        if (sDeviceId != null) {
            return sDeviceId;
        }
        String source = null;
        if (context != null) {
            try {
                source = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception ignored) {
                source = null;
            }
        }
        if (TextUtils.isEmpty(source) || BAD_ANDROID_ID.equals(source)) {
            source = Build.BOARD + Build.BRAND + Build.DEVICE + Build.DISPLAY + Build.FINGERPRINT
                    + Build.HOST + Build.ID + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT
                    + Build.TAGS + Build.TYPE + Build.USER;
        }
        sDeviceId = UUID.nameUUIDFromBytes(source.getBytes()).toString();
        return sDeviceId;
    }

    /**
     * Apps can no longer read the IMEI; the device id stands in for it.
     */
    public static String getImei(Context context) {
        return getDeviceId(context);
    }
}
