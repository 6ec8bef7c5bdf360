/*
 * Gathers app-wide helpers that work from the application context: main-thread posting, unit
 * conversion, screen and resource lookups, version info, string checks, keyboard and clipboard
 * access, and activity transition pairs. The context and preferred handler come from
 * BaseApplication. ToastUtils, SystemUtils and other helpers in this package call back into
 * getContext or getHandler, so those must be available before any of them run.
 */
package com.jalnonex.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jalnonex.R;
import com.jalnonex.base.BaseApplication;

import java.util.Random;

public class UIUtils {

    /**
     * A fallback handler on the main looper, created lazily and only when BaseApplication offers
     * none.
     */
    private static Handler mHandler;
    private static final Random mRandom = new Random();

    public static Context getContext() {
        return BaseApplication.getmContext();
    }

    public static Handler getHandler() {
        // The application's own handler is preferred; the local one is used only when it is null.
        Handler handler = BaseApplication.getmMainThreadHandler();
        if (handler != null) {
            return handler;
        }
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    /**
     * Returns the Handler's result, which is false when the runnable could not be queued.
     */
    public static boolean postDelayed(Runnable runnable, long delayMillis) {
        return getHandler().postDelayed(runnable, delayMillis);
    }

    public static void showToast(String msg) {
        ToastUtils.showToast(getContext(), msg);
    }

    public static void showToast(int resId) {
        ToastUtils.showToast(getContext(), resId);
    }

    public static int dip2px(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel; for example,
        // 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * density + 0.5f);
    }

    public static int px2dip(float px) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // The same rounding in reverse: 28px at density 2.75 gives 10.18 + 0.5, which casts to 10.
        return (int) (px / density + 0.5f);
    }

    public static int sp2px(float sp) {
        // scaledDensity includes the user's font size setting, so sp sizes follow it.
        float scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5f);
    }

    public static int px2sp(float px) {
        float scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (px / scaledDensity + 0.5f);
    }

    public static int getScreenWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        return StatusBarUtil.getStatusBarHeight(getContext());
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }

    public static int getInteger(int resId) {
        return getContext().getResources().getInteger(resId);
    }

    public static String getSafeString(String str) {
        return str == null ? "" : str;
    }

    public static String getSafeString(String str, String defaultStr) {
        // Unlike the one-argument form, an empty string also yields the default.
        return TextUtils.isEmpty(str) ? defaultStr : str;
    }

    public static boolean isBlank(String str) {
        // trim strips every character up to the space, so a string of only spaces, tabs or
        // newlines counts as blank.
        return str == null || str.trim().length() == 0;
    }

    /**
     * A random int from min to max, both included.
     */
    public static int getRandom(int min, int max) {
        // The bound max - min + 1 makes max reachable; for example, min 3 and max 5 give bound 3
        // and results 3, 4 or 5. max must be at least min, or nextInt rejects the bound.
        return min + mRandom.nextInt(max - min + 1);
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        // Missing package info reads as version code 0.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo() {
        try {
            Context context = getContext();
            // Flags of 0 are enough, since only the version name and code are read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void showInputKeybord(View view) {
        // Focus comes first because the keyboard attaches to the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideInputKeybord(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The keyboard counts as shown when it hides more than a quarter of the window.
     */
    public static boolean isInputKeybordVisiable(View view) {
        View root = view.getRootView();
        Rect rect = new Rect();
        root.getWindowVisibleDisplayFrame(rect);
        // rect.bottom is the lowest visible row of the window, and the rows below it down to the
        // root's height count as covered. For example, a 2000 px root with bottom 1200 leaves 800
        // hidden, which is more than 500, so the keyboard counts as visible.
        int hidden = root.getHeight() - rect.bottom;
        return hidden > root.getHeight() / 4;
    }

    public static void onClickCopy(String text) {
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // The clip label "text" is only a description; the copied content is the string
            // itself.
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static String getPasterText() {
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null || !cm.hasPrimaryClip()) {
            return "";
        }
        ClipData clip = cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // coerceToText turns a non-text first item, such as a URI, into text instead of returning
        // null.
        CharSequence text = clip.getItemAt(0).coerceToText(getContext());
        return text == null ? "" : text.toString();
    }

    public static void start2LeftActivityAnimation(Activity activity) {
        // Each pair below passes the enter and then the exit animation to
        // overridePendingTransition, so it must be called right after startActivity or finish.
        activity.overridePendingTransition(R.anim.fragment_right_in, R.anim.bottom_silent);
    }

    public static void startRight2LeftActivityAnimation(Activity activity) {
        activity.overridePendingTransition(R.anim.fragment_right_in, R.anim.fragment_left_out);
    }

    public static void startBottom2TopActivityAnimation(Activity activity) {
        activity.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
    }

    public static void startAlphaActivityAnimation(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void back2RightActivityAnimation(Activity activity) {
        activity.overridePendingTransition(R.anim.bottom_silent, R.anim.fragment_right_out);
    }

    public static void backLeft2RightActivityAnimation(Activity activity) {
        activity.overridePendingTransition(R.anim.fragment_left_in, R.anim.fragment_right_out);
    }

    public static void backTop2BottomActivityAnimation(Activity activity) {
        activity.overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }
}
