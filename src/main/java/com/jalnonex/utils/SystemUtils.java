/*
 * Gathers device facts: the IMEI, a local IPv4 address, the OS version, the SIM carrier name and
 * the screen size. The IMEI, carrier and screen lookups read the app-wide context from
 * UIUtils.getContext. The address lookup walks the network interfaces, and the OS version comes
 * straight from Build.
 */
package com.jalnonex.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class SystemUtils {

    /**
     * The IMEI, or "" without the phone permission or where the system refuses it.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI() {
        Context context = UIUtils.getContext();
        // Without the READ_PHONE_STATE grant the telephony call is skipped, so a missing
        // permission yields "" instead of an exception.
        if (context == null || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * The first IPv4 address of an interface other than loopback, or "".
     */
    public static String getLocalIpAddress() {
        try {
            // Interfaces and addresses are walked in the order the system lists them, so which
            // address comes first depends on that order; IPv6 addresses are passed over.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The carrier of the SIM: 中国移动, 中国联通, 中国电信, else the name the SIM gives, or "".
     */
    public static String getProvidersName() {
        Context context = UIUtils.getContext();
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "";
        }
        // getSimOperator gives the MCC followed by the MNC, and the prefixes map to carriers; for
        // example, an operator starting "46001" matches the second group and yields 中国联通.
        String operator = tm.getSimOperator();
        if (operator != null) {
            if (operator.startsWith("46000") || operator.startsWith("46002") || operator.startsWith("46004") || operator.startsWith("46007")) {
                return "中国移动";
            }
            if (operator.startsWith("46001") || operator.startsWith("46006") || operator.startsWith("46009")) {
                return "中国联通";
            }
            if (operator.startsWith("46003") || operator.startsWith("46005") || operator.startsWith("46011")) {
                return "中国电信";
            }
        }
        // Any other operator code, or a null one, falls back to the carrier name the SIM reports.
        String name = tm.getSimOperatorName();
        return name == null ? "" : name;
    }

    /**
     * Screen width and height in pixels.
     */
    public static int[] getResolution() {
        // Unlike the other lookups here, the context is not checked for null, so
        // UIUtils.getContext must be available when this runs.
        DisplayMetrics metrics = UIUtils.getContext().getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
