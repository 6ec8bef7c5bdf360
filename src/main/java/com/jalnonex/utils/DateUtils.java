package com.jalnonex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Parses the text with the pattern; text that does not parse gives the current time.
     */
    public static Date formatDate(String date, String pattern) {
        try {
            Date parsed = new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
            return parsed != null ? parsed : new Date();
        } catch (ParseException | NullPointerException e) {
            return new Date();
        }
    }

    public static String stampToDate(long millis, String pattern) {
        return formatDate(new Date(millis), pattern);
    }

    /**
     * How long ago a time was, for lists: 刚刚, N分钟前, N小时前, then MM-dd in this year and
     * yyyy-MM-dd before. The backend sends Unix seconds; values in milliseconds are taken too.
     */
    public static String parseMill(long time) {
        long millis = time < 100000000000L ? time * 1000L : time;
        long diff = System.currentTimeMillis() - millis;
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        if (diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return stampToDate(millis, "MM-dd");
        }
        return stampToDate(millis, "yyyy-MM-dd");
    }
}
