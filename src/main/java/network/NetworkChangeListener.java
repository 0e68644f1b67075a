package network;

/**
 * Told of connectivity changes by {@link com.xiaofeng.xchat_framework.utils.net_listener.NetworkReceiver}
 * when the registered context implements it.
 */
public interface NetworkChangeListener {

    /**
     * @param lastNetType           ConnectivityManager type of the network before the change, -1 for none
     * @param networkConnectChanged whether the connected state differs from before
     * @param networkConnected      whether the device is online now
     * @param wifiOn                whether the active network is Wi-Fi
     * @param cellularOn            whether the active network is mobile data
     */
    void onNetworkChanged(int lastNetType, boolean networkConnectChanged, boolean networkConnected,
                          boolean wifiOn, boolean cellularOn);
}
