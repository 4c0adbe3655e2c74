/*
 * Reads the first line of each sysfs address file in turn and returns the first non-empty one,
 * trimmed and upper-cased. A missing or unreadable file is logged and skipped. Only when both
 * files give nothing does it ask WifiManager, and it returns an empty string rather than null when
 * that has no address either.
 */
package com.example.sansatbox.util;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The box's MAC address: the wired interface first, then wireless, then what WifiManager reports.
 */
public class MacAddress {
    private static final String[] INTERFACES = {"/sys/class/net/eth0/address", "/sys/class/net/wlan0/address"};

    public static String getMacAddress(Context context) {
        for (String path : INTERFACES) {
            try {
                BufferedReader reader = new BufferedReader(new FileReader(path));
                String mac = reader.readLine();
                reader.close();
                if (mac != null && mac.trim().length() > 0) {
                    return mac.trim().toUpperCase();
                }
            } catch (Exception e) {
                // Any failure, such as a missing file for an absent interface, moves on to the
                // next path instead of ending the lookup.
                Logger.debug("tvbox", "no mac in " + path);
            }
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String mac = wifi == null ? null : wifi.getConnectionInfo().getMacAddress();
        return mac == null ? "" : mac.toUpperCase();
    }
}
