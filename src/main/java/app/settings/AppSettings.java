package app.settings;

import com.synenix.chat.util.LocaleUtil;
import com.synenix.xy.application.LokApp;

import java.util.Currency;
import java.util.Locale;

import location.LocationInfo;

/**
 * The app-wide values that the video program's requests carry: its name, the country and
 * language of the device, where the user is and the local currency.
 */
public class AppSettings {
    private static final AppSettings INSTANCE = new AppSettings();

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public String getAppName() {
        return LokApp.getInstance() != null ? LokApp.getInstance().getAppName() : "";
    }

    public String getLocalCode() {
        return LocaleUtil.INSTANCE.getCurrentLocale().getCountry();
    }

    public LocationInfo getLocation() {
        LokApp app = LokApp.getInstance();
        return app != null && app.getImManager() != null ? app.getImManager().getLocation() : null;
    }

    public String getLanguage() {
        return LocaleUtil.INSTANCE.getCurrentLocale().getLanguage();
    }

    public String getCurrency() {
        try {
            return Currency.getInstance(Locale.getDefault()).getCurrencyCode();
        } catch (IllegalArgumentException e) {
            return "USD";
        }
    }
}
