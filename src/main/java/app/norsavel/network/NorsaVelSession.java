package app.norsavel.network;

import com.belrorix.corekit.models.NorsaVelFeatureOptions;

/**
 * Snap Kit component that takes feature options and a refresh listener.
 */
public interface NorsaVelSession {

    boolean isReady();

    String getId();

    void setOptions(NorsaVelFeatureOptions options);

    /**
     * The listener receives either a custom data string or a refresh error.
     */
    void setRefreshListener(RefreshListener refreshListener);

    void refresh();

    /**
     * Fetches a valid access token, refreshing it when needed; the result goes to the listener.
     */
    void fetchAccessToken(RefreshListener refreshListener);

    void clear();

}
