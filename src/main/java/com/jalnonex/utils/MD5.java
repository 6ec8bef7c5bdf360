/*
 * Hashes text with MD5 and renders the digest as hex.
 */
package com.jalnonex.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * The 32 lower-case hex digits of the string's UTF-8 MD5; "" for null.
     */
    public static String string2MD5(String str) {
        if (str == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // b & 0xff widens the signed byte to 0..255, so -1 prints as "ff"; %02x pads 10 to
                // "0a", so each of the 16 bytes gives two digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
