/*
 * Adjusts the status bar of an activity's window: its color, a transparent bar that content draws
 * under, dark icons, and whether the root view keeps clear of it. Each setter branches on API
 * level. From API 21 it uses window bar colors, on API 19 translucent flags with a hand-added
 * colored view, and from API 23 the light-bar flag. Below API 19 the color and translucency
 * setters do nothing. The status bar height, read from system resources, sizes the API 19 colored
 * view.
 */
package com.jalnonex.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.yixia.anti.compile_only.R;

public class StatusBarUtil {

    /**
     * Whether the first view of the content keeps clear of the status bar.
     */
    public static void setRootViewFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        // The first child of android.R.id.content is the root of the layout set by setContentView;
        // with no child, the content frame itself takes the flag.
        View root = content.getChildAt(0);
        if (root != null) {
            root.setFitsSystemWindows(fitSystemWindows);
        } else {
            content.setFitsSystemWindows(fitSystemWindows);
        }
    }

    /**
     * From API 21 the window paints the bar; on API 19 a bar-high view of the color is laid under
     * the translucent bar.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag is cleared because a translucent bar ignores the window's
            // status bar color.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            // The colored view is looked up by its id, so repeated calls recolor one view instead
            // of stacking new ones.
            View fakeView = decorView.findViewById(R.id.statusbarutil_fake_status_bar_view);
            if (fakeView == null) {
                fakeView = new View(activity);
                fakeView.setId(R.id.statusbarutil_fake_status_bar_view);
                decorView.addView(fakeView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)));
            }
            fakeView.setBackgroundColor(color);
        }
    }

    /**
     * Content runs under a transparent status bar.
     */
    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = window.getDecorView();
            // The layout flags let content extend under the bar, and OR-ing them in keeps the
            // visibility flags already set.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Dark status bar icons for a light bar (API 23 on); returns whether it could be set.
     */
    public static boolean setStatusBarDarkTheme(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // Clearing only the light-bar bit leaves the other visibility flags as they were.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
        return true;
    }

    public static int getStatusBarHeight(Context context) {
        // Reads the framework's status_bar_height dimension by name and gives 0 when the resource
        // id is not found.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
