/*
 * Text helpers for list items: one colors and bolds a range of a title, the other cuts long
 * nicknames and adds an ellipsis.
 */
package com.jalnonex.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

public class SpannerUtil {


    public static CharSequence buildHotCommentSpanner(CharSequence title, int mStart,
                                                      int mEnd, String title_c) {
        // A bad color string from Color.parseColor, or a range outside the text, makes setSpan or
        // parseColor throw; the catch then returns the plain title.
        try {
            SpannableString spannableString = new SpannableString(title);
            StyleSpan bold = new StyleSpan(Typeface.BOLD); // 粗体
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(title_c)), mStart, mEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(bold, mStart, mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        } catch (Exception e) {
            return title;
        }
    }

    /**
     * 名称过长，折叠处理
     */
    public static String formatNick(String nickName, int maxCount) {
        String nick = "";
        if (TextUtils.isEmpty(nickName)) {
            return nick;
        }

        // With maxCount 5, "abcdefg" becomes "abcde..."; a name exactly 5 long is returned
        // unchanged. Null or empty gives "".
        if (nickName.length() > maxCount) {
            nick = nickName.substring(0, maxCount) + "...";
        } else {
            nick = nickName;
        }

        return nick;
    }


}
