package com.jalnonex.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FilePathUtil {

    private static FilePathUtil instance;

    // 获得类实例，保证只有一份实例
    public static FilePathUtil getInstance() {
        if (instance == null) {
            synchronized (FilePathUtil.class) {
                if (instance == null) {
                    instance = new FilePathUtil();
                }
            }
        }
        return instance;
    }

    public Uri getFileUri(Context context, File file) {
        Uri uri;
        // Brand and fingerprint are lowercased, so the "lenovo" match ignores case. Any device
        // that matches takes the Uri.fromFile branch, even on API 24 and later.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                && !Build.FINGERPRINT.toLowerCase().contains("lenovo")
                && !Build.BRAND.toLowerCase().contains("lenovo")) {
            // Android 7.0以上使用FileProvider，联想设备除外
            uri = FileProvider.getUriForFile(context, "com.jalnonex.provider", file);
        } else {
            System.out.println("!!! 联想.");
            uri = Uri.fromFile(file);
        }
        return uri;
    }
}
