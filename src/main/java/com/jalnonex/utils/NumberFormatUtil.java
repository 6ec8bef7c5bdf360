package com.jalnonex.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberFormatUtil {

    /**
     * Counts for display: below 10000 as they are, then in 万 and 亿 with one decimal, e.g.
     * 12345 gives "1.2万" and 20000 gives "2万".
     */
    public static String amountConversion(long amount) {
        if (amount < 10000L) {
            return String.valueOf(amount);
        }
        if (amount < 100000000L) {
            return format(amount, 10000L) + "万";
        }
        return format(amount, 100000000L) + "亿";
    }

    private static String format(long amount, long unit) {
        BigDecimal value = BigDecimal.valueOf(amount).divide(BigDecimal.valueOf(unit), 1, RoundingMode.DOWN);
        return value.stripTrailingZeros().toPlainString();
    }
}
