/*
 * String checks for user input: emptiness, mainland mobile numbers, Chinese characters, a display
 * length and emoji detection. Each method treats null as empty or false.
 */
package com.jalnonex.utils;

import java.util.regex.Pattern;

public class BdStringUtils {

    /**
     * The whole string must be a 1, a second digit from 3 to 9, then nine more digits.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Matches one character in the CJK range; find looks for any such character, while the length
     * loop tests one character at a time.
     */
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Also true for the text "null", which some answers carry for a missing value.
     */
    public static boolean isEmptyOrNull(String str) {
        // Because of trim, " NULL " also counts.
        return isEmpty(str) || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * An 11-digit mainland mobile number, e.g. 13800138000.
     */
    public static boolean isMobileNo(String str) {
        return str != null && MOBILE.matcher(str).matches();
    }

    public static boolean isChineseInput(String str) {
        return str != null && CHINESE.matcher(str).find();
    }

    /**
     * Length where a Chinese character counts as 2 and any other character as 1.
     */
    public static int getStringTrueLenght(String str) {
        if (str == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < str.length(); i++) {
            // e.g. "a中" gives 1 + 2 = 3; the loop works per char, so a surrogate pair counts as 2.
            length += CHINESE.matcher(String.valueOf(str.charAt(i))).matches() ? 2 : 1;
        }
        return length;
    }

    public static boolean containsEmoji(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); ) {
            // Walking by code point tests characters outside the Basic Multilingual Plane whole,
            // not as two surrogates.
            int codePoint = str.codePointAt(i);
            if (isEmojiCharacter(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    private static boolean isEmojiCharacter(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || codePoint == 0x200D || codePoint == 0xFE0F;
    }
}
