/*
 * Recolors the positive, negative and neutral buttons of an AlertDialog with the color resource
 * alertDialog_color.
 */
package com.jalnonex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.widget.Button;

import com.jalnonex.R;

public class AlertDialogTextStyle {

    /**
     * Gives the buttons of a shown dialog the app's dialog text color.
     */
    public static void setAlertDialogTextStyle(Activity activity, AlertDialog alertDialog) {
        if (activity == null || alertDialog == null) {
            return;
        }
        int color = ContextCompat.getColor(activity, R.color.alertDialog_color);
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
        for (int which : buttons) {
            Button button = alertDialog.getButton(which);
            // getButton gives null for a button the dialog does not have, and those buttons are
            // skipped.
            if (button != null) {
                button.setTextColor(color);
            }
        }
    }
}
