/*
 * Shows or hides the soft keyboard for a given view through the input method service.
 */
package com.jalnonex.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftUtils {

    public static void showSoft(Context context, View view) {
        // The view takes focus first, since the keyboard is shown for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoft(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding is keyed to the window the view sits in, taken from its window token.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
