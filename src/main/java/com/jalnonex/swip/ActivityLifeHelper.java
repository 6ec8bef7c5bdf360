/*
 * Tracks live activities from lifecycle callbacks, so the last list entry is the one most recently
 * created or resumed, and getCurrentActivity reads that entry. Callbacks arrive only after
 * instance() has been passed to Application.registerActivityLifecycleCallbacks.
 */
package com.jalnonex.swip;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stack of live activities, registered with the application; the last one is on top.
 */
public class ActivityLifeHelper implements Application.ActivityLifecycleCallbacks {

    private static final ActivityLifeHelper INSTANCE = new ActivityLifeHelper();
    private final List<Activity> mActivities = new ArrayList<>();

    private ActivityLifeHelper() {
    }

    public static ActivityLifeHelper instance() {
        return INSTANCE;
    }

    /**
     * The activity on top of the stack, or null.
     */
    public Activity getCurrentActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Removing first keeps each activity in the list at most once, even if creation is
        // reported twice.
        mActivities.remove(activity);
        mActivities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Only activities already in the list move to the top; one resumed without a create
        // callback seen here is not added.
        if (mActivities.remove(activity)) {
            mActivities.add(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Dropping destroyed activities lets getCurrentActivity fall back to the one below.
        mActivities.remove(activity);
    }
}
