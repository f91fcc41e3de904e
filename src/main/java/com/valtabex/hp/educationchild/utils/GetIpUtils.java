/*
 * Returns the first non-loopback IPv4 address found while walking all network interfaces. It
 * returns null when the network check fails, when a SocketException occurs, or when no such
 * address is found.
 */
package com.valtabex.hp.educationchild.utils;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 手机当前的 IPv4 地址，未联网时为 null
 */
public class GetIpUtils {

    public static String getIPAddress(Context context) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return null;
        }
        try {
            // Interface order comes from the system, so with several active interfaces the address
            // returned belongs to whichever one is listed first.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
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
