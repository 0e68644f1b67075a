package app.chat;

import java.util.Locale;

import app.session.UserSessionManager;
import location.LocationInfo;

/**
 * The session settings LokApp keeps while it runs (its "IM manager"): where the user is, taken
 * from the device's locale, read again when it is older than {@link #STALE_MS}.
 */
public class AppConfig {
    static final long STALE_MS = 30 * 60 * 1000L;

    private LocationInfo location;
    private long readAt;

    public AppConfig() {
        refresh();
    }

    public LocationInfo getLocation() {
        return location;
    }

    /** The signed-in user's id. */
    public int getUserId() {
        return UserSessionManager.getInstance().getUser().getId();
    }

    public void refreshConfigIfStale() {
        if (System.currentTimeMillis() - readAt > STALE_MS) {
            refresh();
        }
    }

    private void refresh() {
        String country = Locale.getDefault().getCountry();
        location = country.isEmpty() ? null : new LocationInfo(country);
        readAt = System.currentTimeMillis();
    }
}
