// Stand-in for Hyphenate's EaseUI: starts the local chat client and tracks the chat screens in the foreground.
package com.hyphenate.easeui;

import android.app.Activity;
import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;

import java.util.ArrayList;
import java.util.List;

public class EaseUI {
    private static final EaseUI sInstance = new EaseUI();

    private final List<Activity> mActivityList = new ArrayList<>();

    private EaseUI() {
    }

    public static EaseUI getInstance() {
        return sInstance;
    }

    public synchronized boolean init(Context context, EMOptions options) {
        EMClient.getInstance().init(context, options);
        return true;
    }

    public void pushActivity(Activity activity) {
        if (!mActivityList.contains(activity)) {
            mActivityList.add(0, activity);
        }
    }

    public void popActivity(Activity activity) {
        mActivityList.remove(activity);
    }
}
