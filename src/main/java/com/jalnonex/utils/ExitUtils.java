/*
 * A singleton list filled by addActivity and emptied by removeActivity; finishAllActivity finishes
 * every listed activity, and exit also kills the process.
 */
package com.jalnonex.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens, so that all of them can be closed at once.
 */
public class ExitUtils {

    private static final ExitUtils INSTANCE = new ExitUtils();
    private final List<Activity> mActivities = new ArrayList<>();

    private ExitUtils() {
    }

    public static ExitUtils getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        // The contains check keeps each activity in the list only once.
        if (activity != null && !mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public void finishAllActivity() {
        // The loop runs over a copy and the list is cleared first, so a removeActivity call during
        // the loop does not change what is being walked.
        List<Activity> activities = new ArrayList<>(mActivities);
        mActivities.clear();
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Closes every screen and ends the process.
     */
    public void exit() {
        finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
