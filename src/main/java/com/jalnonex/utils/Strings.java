package com.jalnonex.utils;

import java.util.Locale;

public class Strings {

    /**
     * Play time as mm:ss, or h:mm:ss from one hour on; e.g. 83000 gives "01:23".
     */
    public static String millisToString(long millis) {
        long totalSeconds = Math.max(0, millis) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
