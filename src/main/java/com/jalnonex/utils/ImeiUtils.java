package com.jalnonex.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class ImeiUtils {

    /**
     * The device id for the logs: the IMEI where it may be read, else the Android id, else "".
     */
    public static String getIMEI(Context context) {
        String imei = SystemUtils.getIMEI();
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        if (context == null) {
            return "";
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }
}
