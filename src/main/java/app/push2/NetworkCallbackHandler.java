package app.push2;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * Drops HttpUtils' cached network lookup whenever a network comes, goes or changes.
 */
class NetworkCallbackHandler extends ConnectivityManager.NetworkCallback {

    @Override
    public void onAvailable(Network network) {
        HttpUtils.refreshNetworkCache();
    }

    @Override
    public void onLost(Network network) {
        HttpUtils.refreshNetworkCache();
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        HttpUtils.refreshNetworkCache();
    }
}
