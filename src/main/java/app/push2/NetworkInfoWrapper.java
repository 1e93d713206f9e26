package app.push2;

import android.net.NetworkInfo;

/**
 * The facts of one network lookup that the push client reads.
 */
public class NetworkInfoWrapper {
    private final NetworkInfo info;

    public NetworkInfoWrapper(NetworkInfo info) {
        this.info = info;
    }

    /**
     * A ConnectivityManager.TYPE_* value.
     */
    public int getType() {
        return info.getType();
    }

    public int getNetworkType() {
        return getType();
    }

    public String getTypeName() {
        return info.getTypeName();
    }

    /**
     * A TelephonyManager.NETWORK_TYPE_* value on mobile networks.
     */
    public int getSubtype() {
        return info.getSubtype();
    }

    public String getSubtypeName() {
        return info.getSubtypeName();
    }

    public String getExtraInfo() {
        return info.getExtraInfo();
    }

    public boolean isConnected() {
        return info.isConnected();
    }
}
