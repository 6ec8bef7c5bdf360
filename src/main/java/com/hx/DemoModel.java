/*
 * Keeps chat settings in a private SharedPreferences file and writes the message-notification flag
 * with apply, which saves in the background without blocking the caller.
 */
package com.hx;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 聊天设置，保存在本地
 */
public class DemoModel {
    private static final String PREFERENCES_NAME = "hx_settings";
    private static final String KEY_SETTING_MSG_NOTIFICATION = "setting_msg_notification";

    private final SharedPreferences mPreferences;

    public DemoModel(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void setSettingMsgNotification(boolean paramBoolean) {
        mPreferences.edit().putBoolean(KEY_SETTING_MSG_NOTIFICATION, paramBoolean).apply();
    }
}
