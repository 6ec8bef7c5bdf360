/*
 * Reports storage and memory sizes in bytes and turns byte counts into short text. Internal
 * storage sizes come from StatFs on the data directory. External storage sizes use StatFs on
 * external storage only when it is mounted, and are ERROR_SIZE otherwise. Total RAM is parsed from
 * the first line of /proc/meminfo, and available RAM comes from ActivityManager. formatFileSize
 * renders any of these byte counts with a B, KB, M or G suffix.
 */
package com.jalnonex.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * 获取存储空间的工具类
 */

public class DiskCacheUtil {
    /**
     * Returned when external storage is not mounted or /proc/meminfo cannot be read, so callers
     * get 0 and cannot tell "unavailable" from "empty".
     */
    private static final long ERROR_SIZE = 0L;

    /**
     * 检查外部存储
     */
    public static boolean isExternalMemoryAvailable() {
        return android.os.Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取内部存储可用大小
     */
    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Both values are widened to long before multiplying, so large volumes don't overflow int:
        // 4096-byte blocks × 1,000,000 blocks = 4,096,000,000, which is above Integer.MAX_VALUE.
        long blockSize = (long) stat.getBlockSize();
        long availableBlocks = (long) stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * 获取内部存储总大小
     */
    public static long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = (long) stat.getBlockSize();
        long totalBlocks = (long) stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    /**
     * 获取外部可用存储大小
     */
    public static long getAvailableExternalMemorySize() {
        // StatFs is only built on external storage after the mount state reads MEDIA_MOUNTED.
        if (isExternalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = (long) stat.getBlockSize();
            long availableBlocks = (long) stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        } else {
            return ERROR_SIZE;
        }
    }

    /**
     * 获取外部存储总大小
     */
    public static long getTotalExternalMemorySize() {
        if (isExternalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = (long) stat.getBlockSize();
            long totalBlocks = (long) stat.getBlockCount();
            return totalBlocks * blockSize;
        } else {
            return ERROR_SIZE;
        }
    }

    /**
     * 获取手机内存总大小
     */
    public static long getTotalMemorySize() {
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(fileReader, 2048);
            // Only the first line is read, so the code depends on MemTotal being on that line.
            String meminfo = localBufferedReader.readLine();
            // 获得系统总内存，单位是KB，乘以1024转换为Byte
            int startPosition = meminfo.indexOf("MemTotal:");
            meminfo = meminfo.substring(startPosition);
            localBufferedReader.close();
            // Every non-digit run is stripped, then the KB value is scaled with a long multiply:
            // "MemTotal:  3882344 kB" gives 3882344, and 3882344 × 1024 = 3,975,520,256 bytes.
            int totalMemorySize = Integer.parseInt(meminfo.replaceAll("\\D+", ""));
            return totalMemorySize * 1024L;
        } catch (IOException e) {
            e.printStackTrace();
            return ERROR_SIZE;
        }
    }

    /**
     * 获取可用内存大小
     *
     * @param context context
     * @return 返回long值：可用内存大小，单位：byte
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager localActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo localMemoryInfo = new ActivityManager.MemoryInfo();
        localActivityManager.getMemoryInfo(localMemoryInfo);
        // availMem is already in bytes, so no scaling is applied.
        return localMemoryInfo.availMem;
    }

    /**
     * 格式化单位
     *
     * @param size 大小值
     */
    // 调用 formatFileSize(size,true):计算结果为整数
    // 调用 formatFileSize(size,false)：计算结果为小数点后两位
    public static String formatFileSize(long size, boolean interger) {
        // "#0" rounds to a whole number and "#.00" keeps two decimals. DecimalFormat rounds
        // half-even, so 1,572,864 bytes (1.5 MB) gives "2M" with interger true and "1.50M" with
        // false.
        DecimalFormat df = null;
        if (interger) {
            df = new DecimalFormat("#0");
        } else {
            df = new DecimalFormat("#.00");
        }
        String fileSizeString = "";
        // Zero is shown as "0M", not "0B".
        if (size == 0) {
            fileSizeString = "0M";
        } else if (size < 1024 && size > 0) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1024 * 1024) {
            fileSizeString = df.format((double) size / 1024) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            // Each branch divides by the next power of 1024. 1024³ = 1,073,741,824 still fits in
            // int, so the divisors don't overflow.
            fileSizeString = df.format((double) size / (1024 * 1024)) + "M";
        } else {
            fileSizeString = df.format((double) size / (1024 * 1024 * 1024))
                    + "G";
        }
        return fileSizeString;
    }
}
