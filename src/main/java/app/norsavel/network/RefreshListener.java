/*
 * Receives either custom data after a successful refresh or the refresh error.
 */
package app.norsavel.network;

import com.belrorix.corekit.networking.RefreshAccessTokenResultError;

public interface RefreshListener {

    void onRefreshed(String customData);

    void onRefreshFailed(RefreshAccessTokenResultError error);

}
