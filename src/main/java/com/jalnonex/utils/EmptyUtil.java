/*
 * Null-or-blank checks for strings and null-or-empty checks for lists.
 */
package com.jalnonex.utils;

import android.text.TextUtils;

import java.util.List;

public class EmptyUtil {
    public static boolean isStringEmpty(String announce) {
        // Whitespace-only text such as "  " also counts as empty, because of the trim check.
        return TextUtils.isEmpty(announce) || "".equals(announce) || announce.trim().isEmpty();
    }

    public static boolean isListEmpty(List list) {
        return list == null || list.size() == 0;
    }
}
