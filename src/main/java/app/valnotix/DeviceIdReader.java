/*
 * Reads the device's Wi-Fi MAC address and IMEI and caches each in a field after the first call,
 * so later calls return the stored value, including an empty string stored when nothing valid was
 * found. The MAC lookup tries three sources in turn (WifiManager connection info, a system file,
 * then the network interfaces) and stops at the first that passes isInvalidMac. The IMEI lookup
 * runs only when phone-state permission is held.
 */
package app.valnotix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceIdReader {

    private final Context context;
    private String macAddress;
    private String imei;

    public DeviceIdReader(Context context) {
        this.context = context;
    }

    /**
     * Treats null, empty or either of two known placeholder values as invalid, so the caller falls
     * back to an empty result.
     */
    private boolean isInvalidImei(String imei) {
        return TextUtils.isEmpty(imei)
                || imei.equals(StringConstants.INVALID_IMEI)
                || imei.equals(StringConstants.OTHER_INVALID_IMEI);
    }

    private boolean isInvalidMac(String mac) {
        return TextUtils.isEmpty(mac) || mac.equals(StringConstants.INVALID_MAC);
    }

    public String getMacAddress() {
        // Any cached result, even an empty string, skips all lookups; only null means not yet
        // read.
        if (macAddress != null) return macAddress;
        String mac = null;
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(StringConstants.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    mac = wifiInfo.getMacAddress();
                }
            }
        } catch (Throwable ignored) {
        }
        // The file is tried only when the Wi-Fi API gave nothing usable; an exception above leaves
        // mac null.
        if (!isInvalidMac(mac)) {
            this.macAddress = mac;
            return mac;
        }
        try {
            // Only the first line of the file is used; a missing or unreadable file leaves mac
            // unchanged.
            try (BufferedReader reader = new BufferedReader(new FileReader(new File(StringConstants.MAC_ADDRESS_PATH)))) {
                mac = reader.readLine();
            }
        } catch (Throwable ignored) {
        }
        if (!isInvalidMac(mac)) {
            this.macAddress = mac;
            return mac;
        }
        try {
            // Every interface whose name matches is examined, and each match with a hardware
            // address overwrites mac.
            for (NetworkInterface networkInterface
                    : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (StringConstants.WIFI_INTERFACE_NAME.equalsIgnoreCase(networkInterface.getName())) {
                    byte[] macAddressBytes = networkInterface.getHardwareAddress();
                    if (macAddressBytes != null) {
                        StringBuilder mca = new StringBuilder();
                        for (byte b : macAddressBytes) {
                            // Each byte becomes two uppercase hex digits and a colon, e.g. bytes
                            // 0x0A, 0x1B give "0A:1B:" before the trailing colon is cut.
                            mca.append(String.format("%02X:", b));
                        }
                        // Guards an empty address array, where there is no trailing colon to
                        // remove.
                        if (mca.length() > 0) {
                            mca.deleteCharAt(mca.length() - 1);
                        }
                        mac = mca.toString();
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        // When all three sources fail, the empty string is cached so the lookups are not repeated.
        if (isInvalidMac(mac)) return this.macAddress = "";
        return this.macAddress = mac;
    }

    @SuppressLint("HardwareIds")
    public String getImei() {
        if (imei != null) return imei;
        String id = null;
        // Without phone-state permission id stays null, and the empty string is cached.
        if (PermissionUtils.hasPhoneStatePermission(context)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                // getImei exists from API level 26 (O); older releases use getDeviceId.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    id = tm.getImei();
                } else {
                    id = tm.getDeviceId();
                }
            } catch (Throwable ignored) {
            }
        }
        // Stores and returns the result; an invalid or placeholder ID becomes the empty string.
        return imei = isInvalidImei(id) ? "" : id;
    }
}
