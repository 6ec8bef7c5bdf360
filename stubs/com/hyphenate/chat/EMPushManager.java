// Stand-in for the Hyphenate chat SDK's EMPushManager: the signed-in user's hours without offline push.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

public class EMPushManager {
    private final EMClient mClient;

    EMPushManager(EMClient client) {
        mClient = client;
    }

    public void enableOfflinePush() throws HyphenateException {
        String user = mClient.requireUser();
        mClient.prefs().edit().remove(user + ".no_push_hours").apply();
    }

    /**
     * This stub only saves the hours in shared preferences, while the SDK sends this push setting
     * to the chat server.
     */
    public void disableOfflinePush(int startHour, int endHour) throws HyphenateException {
        if (startHour < 0 || startHour > 24 || endHour < 0 || endHour > 24) {
            throw new HyphenateException(EMClient.ERROR_INVALID_ARGUMENT, "hours must be from 0 to 24");
        }
        String user = mClient.requireUser();
        mClient.prefs().edit().putString(user + ".no_push_hours", startHour + "," + endHour).apply();
    }
}
