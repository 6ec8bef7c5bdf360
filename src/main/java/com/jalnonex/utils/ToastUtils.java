/*
 * Shows short or long toasts with a custom layout, keeping the last toast in a static field so
 * that a new one cancels it. All public methods go through one private show, which ignores a null
 * context or empty text.
 */
package com.jalnonex.utils;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yixia.anti.compile_only.R;

public class ToastUtils {

    private static Toast mToast;

    public static void showToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            show(context, context.getString(resId), Toast.LENGTH_SHORT);
        }
    }

    public static void showLongToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    public static void showMessage(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * One toast at a time, drawn with the layout_toast layout; calls from other threads are posted
     * to the main thread.
     */
    private static void show(Context context, String msg, int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context is used so that the toast, and the static field holding it, do
        // not keep an activity alive.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Off the main thread the call posts itself to the main handler, where it passes the
            // looper check on the second pass.
            UIUtils.getHandler().post(() -> show(appContext, msg, duration));
            return;
        }
        // Cancelling first stops toasts from queuing one after another.
        if (mToast != null) {
            mToast.cancel();
        }
        Toast toast = Toast.makeText(appContext, msg, duration);
        View view = LayoutInflater.from(appContext).inflate(R.layout.layout_toast, null);
        ((TextView) view.findViewById(R.id.tvToastContent)).setText(msg);
        toast.setView(view);
        mToast = toast;
        toast.show();
    }
}
