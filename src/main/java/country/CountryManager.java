package country;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.xiaofeng.xchat_framework.appllication.BaseApp;

import java.util.Locale;

/**
 * The device's country, as an upper-case ISO 3166 code ("SA", "EG" …): from the SIM, else the
 * mobile network, else the system locale. Worked out by {@link #init()} at start-up and on first
 * use.
 */
public class CountryManager {

    private static volatile CountryManager instance;

    private volatile String countryAbbr;

    private CountryManager() {
    }

    public static CountryManager getInstance() {
        if (instance == null) {
            synchronized (CountryManager.class) {
                if (instance == null) {
                    instance = new CountryManager();
                }
            }
        }
        return instance;
    }

    public void init() {
        countryAbbr = detect(BaseApp.getInstance());
    }

    /** The country code, or "" when none can be told. */
    public String getCountryAbbr() {
        if (countryAbbr == null) {
            init();
        }
        return countryAbbr;
    }

    private static String detect(Context context) {
        String code = null;
        if (context != null) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    code = tm.getSimCountryIso();
                    if (TextUtils.isEmpty(code)) {
                        code = tm.getNetworkCountryIso();
                    }
                }
            } catch (RuntimeException ignored) {
                code = null;
            }
        }
        if (TextUtils.isEmpty(code)) {
            code = Locale.getDefault().getCountry();
        }
        return code == null ? "" : code.toUpperCase(Locale.ROOT);
    }
}
