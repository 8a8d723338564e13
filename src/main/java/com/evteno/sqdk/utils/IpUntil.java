/*
 * Gives the device's IPv4 address as dotted text: the WiFi connection's address wins, then the
 * first non-loopback IPv4 address found on any network interface, and null when neither gives one
 * or the interfaces cannot be listed.
 */
package com.evteno.sqdk.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * IP地址工具
 */
public class IpUntil {

    /**
     * 获取设备的IPv4地址: 优先WiFi地址, 否则取第一个非回环网卡地址, 都没有时返回null
     *
     * @param context
     */
    public static String getIPAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // WifiInfo gives the address as an int in little-endian byte order, 0 when there is none.
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        if (ip != 0) {
            return (ip & 0xFF) + "." + (ip >> 8 & 0xFF) + "." + (ip >> 16 & 0xFF) + "." + (ip >>> 24);
        }
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }
}
